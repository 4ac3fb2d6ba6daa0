/*
 * Checks OperationRegistry.calculate(type, inputs, value, total) by operation type, with inputs
 * parsed from JSON. Types 0 to 3 combine the first input with the total or the given value, and
 * types 4 and 5 round the quotient of the first two inputs.
 */
package app.formula;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.Test;

import expression.FormulaInput;

public class OperationRegistryTest {

    private final OperationRegistry registry = new OperationRegistry();

    /**
     * A TypeToken keeps the generic element type, so Gson builds FormulaInput objects and not
     * maps.
     */
    private static ArrayList<FormulaInput> inputs(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<FormulaInput>>() { }.getType());
    }

    @Test
    public void eachOperationTypeWorksOnTheTotalOrTheValue() {
        ArrayList<FormulaInput> five = inputs("[{\"operand\":{\"value\":\"5\"}}]");
        // The operand is 5 and the total is 100. Type 0 adds (105), type 1 subtracts (95), type 2
        // multiplies the value 2.5 (12.5), and type 3 divides the total (100 / 5 = 20).
        assertEquals(105f, registry.calculate(0, five, null, 100f), 0.001f);
        assertEquals(95f, registry.calculate(1, five, null, 100f), 0.001f);
        assertEquals(12.5f, registry.calculate(2, inputs("[{\"operand\":{\"value\":\"5\"}}]"), 2.5f, 100f), 0.001f);
        assertEquals(20f, registry.calculate(3, five, null, 100f), 0.001f);
        // an empty input counts as 0
        assertEquals(100f, registry.calculate(0, inputs("[{\"operand\":{\"value\":\"\"}}]"), null, 100f), 0.001f);
        // an unknown type leaves the total unchanged
        assertEquals(100f, registry.calculate(9, five, null, 100f), 0.001f);
    }

    @Test
    public void roundingDividesTheFirstTwoInputs() {
        // "7,5" is read with a comma as the decimal mark, so 7.5 / 2 = 3.75. Type 4 gives 4 and
        // type 5 gives 3, and the total of 0 plays no part.
        ArrayList<FormulaInput> pair = inputs("[{\"operand\":{\"value\":\"7,5\"}},{\"operand\":{\"value\":\"2\"}}]");
        assertEquals(4f, registry.calculate(4, pair, null, 0f), 0.001f);
        assertEquals(3f, registry.calculate(5, pair, null, 0f), 0.001f);
        // fewer than two usable inputs give 0
        assertEquals(0f, registry.calculate(4, inputs("[{\"operand\":{\"value\":\"7\"}}]"), null, 50f), 0.001f);
    }
}
