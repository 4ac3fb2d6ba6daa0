package app.util;

/**
 * Date and number helpers shared by the screens.
 */
public class DateUtils {

    /** Parses a decimal typed with a comma or a point as separator. */
    public static float parseDecimal(String value) {
        return Float.parseFloat(value.trim().replace(",", "."));
    }

    public static float divide(float dividend, float divisor) {
        return dividend / divisor;
    }

    public static float roundUp(float value) {
        return (float) Math.ceil(value);
    }

    public static float roundDown(float value) {
        return (float) Math.floor(value);
    }
}
