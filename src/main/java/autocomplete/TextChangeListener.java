/*
 * Receives the field's full current text after every edit.
 */
package autocomplete;

/**
 * Told the text of an autocomplete field after each change.
 */
public interface TextChangeListener {
    void onTextChanged(String text);
}
