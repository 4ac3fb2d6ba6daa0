/*
 * Answers, from the system fingerprint service, whether the device has a reader and whether any
 * fingerprints are enrolled.
 */
package biometric;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

/**
 * What the device offers for a fingerprint login.
 */
public class BiometricChecker {
    /**
     * Null when the system provides no fingerprint service; both checks then answer false.
     */
    private final FingerprintManager manager;

    public BiometricChecker(Context context) {
        this.manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /** The device has a reader with at least one fingerprint enrolled. */
    public boolean hasEnrolledFingerprints() {
        // Enrolment implies a reader, so true here means canUseBiometric is true as well.
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /** The device has a reader, enrolled or not. */
    public boolean canUseBiometric() {
        return manager != null && manager.isHardwareDetected();
    }
}
