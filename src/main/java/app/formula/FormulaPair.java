package app.formula;

/**
 * The two operands of a formula operation, as text.
 */
public class FormulaPair {
    private final String first;
    private final String second;

    public FormulaPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
