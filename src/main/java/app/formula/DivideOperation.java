/*
 * Divides the first operand of the toPairOrDefault pair by the second; float division by zero
 * yields Infinity or NaN rather than throwing, e.g. 100 / 0 gives Infinity.
 */
package app.formula;

import java.util.ArrayList;

import expression.FormulaInput;

public class DivideOperation extends FormulaOperation {
    @Override
    public float evaluate(ArrayList<FormulaInput> formulaInputs, Float value, float totalRemuneration) {
        float result = 0;
        FormulaPair pair = toPairOrDefault(formulaInputs, value, totalRemuneration);
        if(pair != null) {
            result = parseLocaleFloat(pair.getFirst()) / parseLocaleFloat(pair.getSecond());
        }
        return result;
    }
}
