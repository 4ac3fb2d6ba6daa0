/*
 * Holds one create-user submission in final fields: the chosen option (1, 0 or -1, as the
 * presenter builds it) and the list of selected entries.
 */
package app.createuser;

import java.util.List;

public class CreateUserFormData {
    private final int selectedOption;
    private final List selectedItems;

    public CreateUserFormData(int selectedOption, List selectedItems) {
        this.selectedOption = selectedOption;
        this.selectedItems = selectedItems;
    }

    public int getSelectedOption() {
        return selectedOption;
    }

    public List getSelectedItems() {
        return selectedItems;
    }
}
