package app.whatsup;

import android.content.Intent;

/**
 * The screen that WhatsupChecker opens the what's-up popup from; it hears the popup's result.
 */
public interface WhatsupView {

    /** Request 149: optional "post_condition" message and "working_hours_status". */
    void handleActivityResult(int requestCode, Intent data);
}
