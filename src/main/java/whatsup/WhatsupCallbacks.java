/*
 * Receives the what's-up answer after WhatsupHelper has shown any dialog for it.
 */
package whatsup;

import com.valtevel.brasarex.dto.response.ResponseWhatsup;

/**
 * Told by WhatsupHelper once the what's-up data has been shown.
 */
public interface WhatsupCallbacks {
    void onWhatsupLoaded(ResponseWhatsup data);
}
