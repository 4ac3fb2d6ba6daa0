/*
 * Adds the two operands chosen by toPairOrDefault after comma-to-dot parsing; with no inputs that
 * is totalRemuneration plus value, or plus 0 when value is null.
 */
package app.formula;

import java.util.ArrayList;

import expression.FormulaInput;

public class AddOperation extends FormulaOperation {
    @Override
    public float evaluate(ArrayList<FormulaInput> formulaInputs, Float value, float totalRemuneration) {
        float result = 0;
        FormulaPair pair = toPairOrDefault(formulaInputs, value, totalRemuneration);
        if(pair != null) {
            result = parseLocaleFloat(pair.getFirst()) + parseLocaleFloat(pair.getSecond());
        }
        return result;
    }
}
