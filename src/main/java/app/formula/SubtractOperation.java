/*
 * Subtracts the second operand from the first; the order flips with value, e.g. input "3" with
 * value 2 gives 1, but with value null and total 100 gives 97.
 */
package app.formula;

import java.util.ArrayList;

import expression.FormulaInput;

public class SubtractOperation extends FormulaOperation {
    @Override
    public float evaluate(ArrayList<FormulaInput> formulaInputs, Float value, float totalRemuneration) {
        float result = 0;
        FormulaPair pair = toPairOrDefault(formulaInputs, value, totalRemuneration);
        if(pair != null) {
            result = parseLocaleFloat(pair.getFirst()) - parseLocaleFloat(pair.getSecond());
        }
        return result;
    }
}
