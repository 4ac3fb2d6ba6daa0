/*
 * Keeps a global list of validators that callers register and unregister, then runs a field value
 * through all of them.
 */
package app.validation;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ValidatorRegistry {

    /**
     * Shared by all callers; duplicates are allowed, and unregister removes only the first equal
     * entry.
     */
    private static final ArrayList validators = new ArrayList();

    public static void register(Validator validator) {
        validators.add(validator);
    }

    public static void unregister(Validator validator) {
        validators.remove(validator);
    }

    // Every validator is run; the result is the first failure, or true if none failed.
    public static boolean validateAll(String fieldName, String value, int mode) {
        boolean allValid = true;
        Iterator iterator = validators.iterator();

        while (iterator.hasNext()) {
            Validator v = (Validator) iterator.next();
            boolean result = v.validate(fieldName, value, mode);
            if (allValid) {
                allValid = result;
            }
        }

        return allValid;
    }
}
