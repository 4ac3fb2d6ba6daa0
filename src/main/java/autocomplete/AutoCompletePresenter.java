/*
 * Drives mention suggestions for a text field within the set group.
 */
package autocomplete;

public interface AutoCompletePresenter {
    void afterTextChanged();

    void setGroup(String group);

    void setTextChange(TextChangeListener listener);
}
