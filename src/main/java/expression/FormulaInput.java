/*
 * Nothing here assigns the operand, so getOperand returns null until the field is filled.
 */
package expression;

/**
 * One input of a formula as the server sends it: the operand that holds the typed value.
 */
public class FormulaInput {
    private FormulaOperand operand;

    public FormulaOperand getOperand() {
        return operand;
    }
}
