/*
 * Multiplies the two operands from toPairOrDefault; with inputs and a null value the pair is
 * totalRemuneration and the last input, so 100 and "3" give 300.
 */
package app.formula;

import java.util.ArrayList;

import expression.FormulaInput;

public class MultiplyOperation extends FormulaOperation {
    @Override
    public float evaluate(ArrayList<FormulaInput> formulaInputs, Float value, float totalRemuneration) {
        float result = 0;
        FormulaPair pair = toPairOrDefault(formulaInputs, value, totalRemuneration);
        if(pair != null) {
            result = parseLocaleFloat(pair.getFirst()) * parseLocaleFloat(pair.getSecond());
        }
        return result;
    }
}
