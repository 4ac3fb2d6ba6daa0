/*
 * Gives the typed text and the context, and takes the adapter of suggestions to show under the
 * field.
 */
package autocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * A text field that suggests completions for what is being typed.
 */
public interface AutoCompleteView {
    String getValue();

    void setAdapterAutoComplete(ArrayAdapter<String> adapter);

    Context getContext();
}
