/*
 * Wraps a multi-token auto-complete field that reports each edit to an AutoCompletePresenter and
 * accepts images committed from the soft keyboard. The presenter is created in init and is told
 * after every text change, and it can hand an adapter back through setAdapterAutoComplete.
 * Keyboard content arrives through the wrapped InputConnection and goes to the CommentListener set
 * by configure, with mode choosing which URI is passed.
 */
package com.valtevel.brasarex.customviews.multi_auto_complete;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.core.os.BuildCompat;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.valtevel.brasarex.customviews.CommentView;
import com.valtevel.brasarex.customviews.TextTokenizer;

import autocomplete.AutoCompletePresenter;
import autocomplete.AutoCompletePresenterImpl;
import autocomplete.AutoCompleteView;
import autocomplete.TextChangeListener;

public class MultiAutoCompleteTextViewCF extends AppCompatMultiAutoCompleteTextView implements AutoCompleteView {

    private CommentView.CommentListener listener;
    /**
     * Chooses which URI onCommitContent passes: 0, the default, gives the content URI and any
     * other value gives the link URI.
     */
    private int mode = 0;
    private AutoCompletePresenter presenter;

    public MultiAutoCompleteTextViewCF(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The presenter must exist before the watcher is attached, since afterTextChanged calls it on
     * the first edit. Text the superclass constructor applies from XML attributes is set before
     * the watcher exists, so it does not reach the presenter.
     */
    private void init() {
        presenter = new AutoCompletePresenterImpl(this);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                presenter.afterTextChanged();
            }
        });
    }

    /**
     * Must be called before keyboard content arrives: with no listener the call in onCommitContent
     * throws, the exception is caught and the commit reports false.
     */
    public void configure(CommentView.CommentListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public String getValue() {
        return getText().toString();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        final InputConnection ic = super.onCreateInputConnection(editorInfo);
        EditorInfoCompat.setContentMimeTypes(editorInfo, new String[]{"image/*"});
        final InputConnection finalIc = InputConnectionCompat.createWrapper(ic, editorInfo, commitContentListener);
        return finalIc;
    }

    InputConnectionCompat.OnCommitContentListener commitContentListener = new InputConnectionCompat.OnCommitContentListener() {
        @Override
        public boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {

            // The content is handed to the listener whether or not the keyboard grants read
            // permission on the content URI (a keyboard can grant it from Android 7.1 on).
            try {
                // When it grants it, the permission is requested before the URI is handed to the
                // listener; any failure here or in the listener makes the commit report false to
                // the keyboard.
                if (BuildCompat.isAtLeastNMR1() && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
                    inputContentInfo.requestPermission();
                }
                // mode 0 hands over a(), any other mode hands over c()
                if(mode == 0) {
                    listener.onMediaSelected(inputContentInfo.getContentUri());
                } else {
                    listener.onMediaSelected(inputContentInfo.getLinkUri());
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    };

    @Override
    public void setAdapterAutoComplete(ArrayAdapter<String> adapter) {
        this.setAdapter(adapter);
        // The tokenizer makes completion work on single tokens rather than the whole text, and the
        // dropdown is shown at once instead of waiting for the next typed character.
        this.setTokenizer(new TextTokenizer());
        this.showDropDown();
    }

    public void setGroup(String g) {
        presenter.setGroup(g);
    }

    public void setTextChange(TextChangeListener tc) {
        presenter.setTextChange(tc);
    }
}
