/*
 * render() clears and rebuilds the views and fills inputs with one entry per field, in field
 * order: a Spinner, an EditText, or, for type 999, the field's name as a plain string with no
 * view. getValidation() walks the same fields and reads inputs by index, so render() must have run
 * on this form first. It turns each entry into a GenericFieldAnswer and names the first required
 * field left empty.
 */
package forms;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtevel.brasarex.beans.GenericField;
import com.valtevel.brasarex.beans.GenericFieldAnswer;
import com.valtevel.brasarex.beans.GenericFormValidation;
import com.valtevel.brasarex.dto.response.ResponseGenericFields;

import app.util.LocalizedStrings;

import java.util.ArrayList;

/**
 * Renders the fields of a generic form (text inputs, choices, hidden values) and collects their
 * answers. Earlier answers, when given, fill the fields; a title, when given, heads the form.
 */
public class GenericFormView extends LinearLayout {
    private final ResponseGenericFields form;
    private final ArrayList<GenericFieldAnswer> answers;
    private final String title;
    /**
     * Parallel to form.getGenericFields(): index i holds the input for field i, which
     * getValidation() relies on.
     */
    private final ArrayList<Object> inputs = new ArrayList<>();
    /**
     * Label text color. Labels read it only while render() builds them, so it must be set before
     * render(); it stays 0 if never set.
     */
    private int color;

    public GenericFormView(Context context, ResponseGenericFields form, ArrayList<GenericFieldAnswer> answers, String title) {
        super(context);
        this.form = form;
        this.answers = answers;
        this.title = title;
        setOrientation(VERTICAL);
    }

    public void setColorView(int color) {
        this.color = color;
    }

    /**
     * Linear search of the earlier answers by field id. Returns the first match, or null when
     * there are no answers or none match.
     */
    private String previousAnswer(String fieldId) {
        if (answers != null) {
            for (GenericFieldAnswer answer : answers) {
                if (fieldId.equals(answer.getFieldId())) {
                    return answer.getValue();
                }
            }
        }
        return null;
    }

    public void render() {
        removeAllViews();
        // Cleared together with the views, so a second render() leaves no stale entries ahead of
        // the new ones.
        inputs.clear();
        // 16 dp converted to pixels for this display; used for the form padding and for the gap
        // above each label.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(title)) {
            TextView header = new TextView(getContext());
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            header.setText(title);
            addView(header);
        }
        for (Object item : form.getGenericFields()) {
            GenericField field = (GenericField) item;
            String previous = previousAnswer(field.getId());
            // No view is built. The name takes this field's slot in inputs and comes back later as
            // the field's answer value.
            if (field.getType() == 999) {
                inputs.add(field.getName());
                continue;
            }
            TextView label = new TextView(getContext());
            // Required fields get a trailing " *", so "Email" becomes "Email *".
            label.setText(field.isRequired() ? field.getName() + " *" : field.getName());
            label.setTextColor(color);
            label.setPadding(0, padding, 0, 0);
            addView(label);
            if (field.getType() == 5 || field.getType() == 7) {
                Spinner spinner = new Spinner(getContext());
                ArrayAdapter<Object> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, field.getOptions());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                // indexOf matches the earlier answer against the options. With no earlier answer,
                // or one not among the options, the spinner stays on its first entry.
                int index = previous != null ? field.getOptions().indexOf(previous) : -1;
                if (index >= 0) {
                    spinner.setSelection(index);
                }
                spinner.setEnabled(field.isEditable());
                addView(spinner);
                inputs.add(spinner);
            } else {
                EditText input = new EditText(getContext());
                input.setHint(field.getHint());
                input.setText(previous != null ? previous : field.getValue());
                input.setEnabled(field.isEditable());
                addView(input);
                inputs.add(input);
            }
        }
    }

    /** The answers in field order; invalid when a required field is empty. */
    public GenericFormValidation getValidation() {
        ArrayList<GenericFieldAnswer> result = new ArrayList<>();
        String missing = null;
        int i = 0;
        for (Object item : form.getGenericFields()) {
            GenericField field = (GenericField) item;
            Object input = inputs.get(i++);
            String value;
            String optionId = null;
            if (input instanceof Spinner) {
                Spinner spinner = (Spinner) input;
                int position = spinner.getSelectedItemPosition();
                // The option id is the selected position as text, so the third entry gives "2".
                // With no selection the position is -1 and the id is null.
                optionId = position >= 0 ? String.valueOf(position) : null;
                value = spinner.getSelectedItem() != null ? spinner.getSelectedItem().toString() : "";
            } else if (input instanceof EditText) {
                // Trimmed, so input made only of spaces counts as empty for a required field.
                value = ((EditText) input).getText().toString().trim();
            } else {
                value = (String) input;
            }
            // Only the first empty required field is named; every field still gets an answer in
            // result.
            if (field.isRequired() && TextUtils.isEmpty(value) && missing == null) {
                missing = field.getName();
            }
            result.add(new GenericFieldAnswer(field.getId(), optionId, value, null));
        }
        return new GenericFormValidation(missing == null,
                missing == null ? "" : LocalizedStrings.get("REQUIRED_FIELD") + ": " + missing, result);
    }
}
