/*
 * Reports, through the system biometric manager, whether a strong biometric can be used right now.
 */
package biometrics;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;

/**
 * Whether the device can check the user's fingerprint (a strong biometric is enrolled).
 */
public class BiometricHelper {
    private final Context context;

    public BiometricHelper(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        // Before Android 11 (API 30), the answer is always false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return false;
        }
        BiometricManager manager = context.getSystemService(BiometricManager.class);
        // Any result other than success, such as no hardware or nothing enrolled, gives false.
        return manager != null && manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
