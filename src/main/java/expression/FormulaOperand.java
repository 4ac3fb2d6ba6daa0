/*
 * Holds the value as text, and nothing here parses or converts it.
 */
package expression;

/**
 * The value of one formula input, as text (a comma may be the decimal separator).
 */
public class FormulaOperand {
    private String value;

    public String getValue() {
        return value;
    }
}
