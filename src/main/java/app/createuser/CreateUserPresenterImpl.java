/*
 * Drives the create-user screen. On setup it reads the area id from the intent, fills the view,
 * and closes the screen when the client code is 0. A submit click turns the form's answers into
 * CreateUserFormData and asks for confirmation only when entries were picked. submit then sends
 * that data with the area id to the data source, whose callbacks end loading and show either
 * success or the error.
 */
package app.createuser;

import android.content.Intent;

import com.valtevel.brasarex.beans.GenericField;
import com.valtevel.brasarex.beans.GenericFieldAnswer;
import com.valtevel.brasarex.ui.create_user.CreateUserActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import model.UserEntry;

import app.util.LocalizedStrings;

import java.util.ArrayList;

public class CreateUserPresenterImpl implements CreateUserPresenter {

    private final CreateUserView view;
    private final CreateUserDataSource dataSource;
    /**
     * Stays -1 when the intent has no area_id extra.
     */
    private int areaId = -1;

    public CreateUserPresenterImpl(CreateUserView view) {
        this.view = view;
        this.dataSource = new CreateUserDataSourceImpl(view.getContext());
        dataSource.setPresenter(this);
    }

    /**
     * Scans every answer and keeps the last one whose field id equals key, or returns null when
     * none match.
     */
    private GenericFieldAnswer findAnswer(ArrayList answers, String key) {
        GenericFieldAnswer chosenAnswer = null;
        for (GenericFieldAnswer answer : (ArrayList<GenericFieldAnswer>) answers) {
            if (key.equals(answer.getFieldId())) {
                chosenAnswer = answer;
            }
        }
        return chosenAnswer;
    }

    /**
     * Returns every answer with the given field id, in their original order, or an empty list when
     * none match.
     */
    private ArrayList filterAnswers(ArrayList answers, String key) {
        ArrayList filteredAnswers = new ArrayList();
        for (GenericFieldAnswer answer : (ArrayList<GenericFieldAnswer>) answers) {
            if (key.equals(answer.getFieldId())) {
                filteredAnswers.add(answer);
            }
        }
        return filteredAnswers;
    }

    /**
     * A non-numeric area_id string makes parseInt throw NumberFormatException.
     */
    private void readAreaId(Intent intent) {
        if (intent.hasExtra("area_id")) {
            areaId = Integer.parseInt(intent.getStringExtra("area_id"));
        }
    }

    /**
     * The data source also returns 0 when there is no login, when parsing fails, or when no code
     * is stored, so the screen closes in all of those cases.
     */
    private void handleClientCode(int clientCode) {
        if (clientCode == 0) {
            view.finishScreen();
        }
    }

    public void onSuccess() {
        // The success text's placeholder is filled with a string read from the app resources by
        // id.
        view.showDialog(LocalizedStrings.get("WARNING"),
                AppUtils.fillPlaceholder(LocalizedStrings.get("CREATE_USER_SUCCESSFUL"), view.getContext().getResources().getString(2131951648)));
    }

    public void handleIntent(Intent intent) {
        readAreaId(intent);
        view.showInviteMessage(AppUtils.fillPlaceholder(LocalizedStrings.get("INVITE_TO_MELNENIX"), view.getContext().getResources().getString(2131951648)));
        view.showSubmitButton();
        view.showForm();
        handleClientCode(dataSource.getClientCode());
    }

    public void showMessage(String msg) {
        view.showLoading(msg);
    }

    public void submit(CreateUserFormData formData) {
        dataSource.submitUser(areaId, formData);
    }

    public Intent createIntent(GenericField genericField) {
        return new Intent(view.getContext(), CreateUserActivity.class);
    }

    /**
     * Example: a type answer with option "1" gives selectedOption 1, any other option gives 0, and
     * no type answer gives -1. Each answer under the company field adds its data, cast to
     * UserEntry, to the selected list.
     */
    public CreateUserFormData buildFormData() {
        ArrayList selectedItems = new ArrayList();
        final String TYPE_USER = "15165656";
        final String COMPANY_USER = "15165657";
        ArrayList<GenericFieldAnswer> answers = view.getFormValidation().getGenericFieldAnswers();

        GenericFieldAnswer answer;
        int selectedOption;
        answer = findAnswer(answers, TYPE_USER);
        ArrayList items = filterAnswers(answers, COMPANY_USER);
        if (answer != null) {
            selectedOption = "1".equals(answer.getOptionId()) ? 1 : 0;
        } else {
            selectedOption = -1;
        }
        if (items.size() != 0) {
            for (GenericFieldAnswer item : (ArrayList<GenericFieldAnswer>) items) {
                selectedItems.add((UserEntry) item.getData());
            }
        }
        return new CreateUserFormData(selectedOption, selectedItems);
    }

    public void finishLoading() {
        view.finishLoading();
    }

    /**
     * The confirmation dialog receives the built form data. An empty selection gets a warning
     * instead, and nothing is sent.
     */
    public void onSubmitClicked() {
        CreateUserFormData formData = buildFormData();
        if(formData.getSelectedItems().size() != 0) {
            view.showConfirmation(LocalizedStrings.get("WARNING"), LocalizedStrings.get("CREATE_USER_CONFIRMATION_MSG"), formData);
        } else {
            view.showWarning(LocalizedStrings.get("WARNING"), LocalizedStrings.get("CREATE_USERS_EMPTY_LIST_ERROR"));
        }
    }

    public void onError(HappyException ex) {
        view.errorService(ex);
    }
}
