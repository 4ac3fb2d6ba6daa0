/*
 * On each edit it first reports the text to the listener. Then, if the text ends in a mention, it
 * asks the server for matching group members and puts their names in the field's dropdown.
 */
package autocomplete;

import android.widget.ArrayAdapter;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.dto.response.ResponseCoworkers;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.util.ApiUrls;
import app.util.Logger;
import network.HttpTransport;

/**
 * Suggests the members of the field's group while a mention ("@" and at least one letter) is
 * typed, and passes every change on to the text listener.
 */
public class AutoCompletePresenterImpl implements AutoCompletePresenter {
    private final AutoCompleteView view;
    private String group;
    private TextChangeListener textChange;

    public AutoCompletePresenterImpl(AutoCompleteView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged() {
        String text = view.getValue();
        if (textChange != null) {
            textChange.onTextChanged(text);
        }
        int at = text.lastIndexOf('@');
        // Skips the lookup when there is no group, no "@", an "@" as the last character, or a
        // space after the last "@". Example: "hi @jo" gives at 3 and query "jo", while "hi @jo x"
        // and "hi @" do nothing.
        if (group == null || at < 0 || at == text.length() - 1 || text.substring(at).contains(" ")) {
            return;
        }
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        // Without a saved login there is no session id for the request.
        if (login == null) {
            return;
        }
        String query = text.substring(at + 1);
        String url = ApiUrls.mentionsUrl(login.getSessionId(), group, query);
        HttpTransport.get(url, ResponseCoworkers.class, new HttpTransport.Result<ResponseCoworkers>() {
            @Override
            public void onSuccess(ResponseCoworkers response, String body) {
                ArrayList<String> names = new ArrayList<>();
                for (Object user : response.getUsers()) {
                    names.add(((Coworker) user).getName());
                }
                // The text must still end with the query, so an answer for "jo" is dropped once
                // the user has typed "hi @joh". An empty answer leaves the old dropdown in place.
                if (!names.isEmpty() && view.getValue().endsWith(query)) {
                    view.setAdapterAutoComplete(new ArrayAdapter<>(view.getContext(),
                            android.R.layout.simple_dropdown_item_1line, names));
                }
            }

            @Override
            public void onError(HappyException error) {
                Logger.error("AutoComplete", "mentions", error);
            }
        });
    }

    @Override
    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public void setTextChange(TextChangeListener listener) {
        this.textChange = listener;
    }
}
