/*
 * Checks that ValidatorRegistry.validateAll returns true only when every registered validator
 * passes, that it still calls each validator after one has failed, and that unregister drops a
 * validator from later checks.
 */
package app.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorRegistryTest {

    @Test
    public void oneFailureFailsTheFieldUntilItsValidatorIsRemoved() {
        // A one-element array, because the lambda can only capture an effectively final local; it
        // counts how many times the second validator runs.
        int[] calls = new int[1];
        Validator notEmpty = (field, value, mode) -> !value.isEmpty();
        Validator counting = (field, value, mode) -> ++calls[0] > 0;
        ValidatorRegistry.register(notEmpty);
        ValidatorRegistry.register(counting);
        try {
            assertTrue(ValidatorRegistry.validateAll("name", "Ana", 0));
            assertFalse(ValidatorRegistry.validateAll("name", "", 0));
            // every validator runs, also after a failure
            assertTrue(calls[0] == 2);
            ValidatorRegistry.unregister(notEmpty);
            assertTrue(ValidatorRegistry.validateAll("name", "", 0));
        } finally {
            // The registry is static, so both validators are removed here even when an assertion
            // fails; otherwise they would stay registered for later tests.
            ValidatorRegistry.unregister(notEmpty);
            ValidatorRegistry.unregister(counting);
        }
    }
}
