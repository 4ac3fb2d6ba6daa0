/*
 * Shares operand selection and parsing among the formula operations: toPair reads the first two
 * inputs, while toPairOrDefault combines the last input with value or totalRemuneration.
 */
package app.formula;

import android.text.TextUtils;

import java.util.ArrayList;

import expression.FormulaInput;

public abstract class FormulaOperation {

    public abstract float evaluate(ArrayList<FormulaInput> formulaInputs, Float value, float totalRemuneration);

    protected float parseLocaleFloat(String value) {
        // Swaps every comma for a dot so "1,5" parses as 1.5; null throws NullPointerException and
        // non-numeric text throws NumberFormatException.
        return Float.parseFloat(value.replace(",", "."));
    }

    protected FormulaPair toPair(ArrayList<FormulaInput> inputs) {
        FormulaPair result = null;
        // Null with fewer than two inputs or when either of the first two values is empty; any
        // further inputs are ignored.
        if (inputs.size() >= 2) {
            String first = inputs.get(0).getOperand().getValue();
            String second = inputs.get(1).getOperand().getValue();
            if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                result = new FormulaPair(first, second);
            }
        }
        return result;
    }

    protected FormulaPair toPairOrDefault(ArrayList<FormulaInput> formulaInputs, Float value, float totalRemuneration) {
        FormulaPair result = null;
        if (formulaInputs.size() > 0) {
            // Only the pair built from the last input is kept
            for (FormulaInput formulaInput : formulaInputs) {
                String formulaValue = "0";
                // A null input or empty operand counts as "0"; since the else branch always builds
                // a pair too, the result is never null.
                if (formulaInput != null && !TextUtils.isEmpty(formulaInput.getOperand().getValue())) {
                    formulaValue = formulaInput.getOperand().getValue();
                }
                // Value present gives (input, value), absent gives (totalRemuneration, input), so
                // subtract and divide swap operand order, e.g. "3" with value 2 versus total 100.
                if (value != null) {
                    result = new FormulaPair(formulaValue, String.valueOf(value));
                } else {
                    result = new FormulaPair(String.valueOf(totalRemuneration), formulaValue);
                }
            }
        } else {
            // A null value counts as "0" here, like an empty input.
            result = new FormulaPair(String.valueOf(totalRemuneration), value != null ? String.valueOf(value) : "0");
        }
        return result;
    }
}
