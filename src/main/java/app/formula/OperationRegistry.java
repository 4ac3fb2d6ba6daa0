/*
 * Maps integer operation codes to one shared operation instance each and dispatches calculate to
 * them; the same instances are reused for every call.
 */
package app.formula;

import java.util.ArrayList;
import java.util.HashMap;

import expression.FormulaInput;

public class OperationRegistry {

    private HashMap<Integer, FormulaOperation> operations;

    public OperationRegistry() {
        registerOperations();
    }

    private void registerOperations() {
        operations = new HashMap<>();
        operations.put(0, new AddOperation());
        operations.put(1, new SubtractOperation());
        operations.put(2, new MultiplyOperation());
        operations.put(3, new DivideOperation());
        operations.put(4, new RoundUpOperation());
        operations.put(5, new RoundDownOperation());
    }

    public float calculate(int operationType, ArrayList<FormulaInput> inputs, Float value, float totalRemuneration) {
        // Codes 0 to 5 are add, subtract, multiply, divide, round up and round down; any other
        // code returns totalRemuneration unchanged, e.g. code 9 with 100 gives 100.
        FormulaOperation operation = operations.get(operationType);
        return operation != null ? operation.evaluate(inputs, value, totalRemuneration) : totalRemuneration;
    }
}
