/*
 * Passes the first two inputs through DateUtils.divide and then DateUtils.roundDown, ignoring
 * value and totalRemuneration; fewer than two inputs, or an empty one, gives 0.
 */
package app.formula;

import java.util.ArrayList;

import expression.FormulaInput;
import app.util.DateUtils;

public class RoundDownOperation extends FormulaOperation {
    @Override
    public float evaluate(ArrayList<FormulaInput> formulaInputs, Float value, float totalRemuneration) {
        float result = 0;
        FormulaPair pair = toPair(formulaInputs);
        if (pair != null) {
            float division = DateUtils.divide(DateUtils.parseDecimal(pair.getFirst()), DateUtils.parseDecimal(pair.getSecond()));
            result = DateUtils.roundDown(division);
        }
        return result;
    }
}
