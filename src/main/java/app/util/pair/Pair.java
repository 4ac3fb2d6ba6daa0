/*
 * Holds a string key with an object value, both set only in the constructor and exposed through
 * getters.
 */
package app.util.pair;

public class Pair {
    private String key;
    private Object value;

    public Pair(String chiave, Object valore) {
        super();
        this.key = chiave;
        this.value = valore;
    }

    public Object getValue() {
        return this.value;
    }

    public String getKey() {
        return this.key;
    }


}
