/*
 * Checks one named field value under an integer mode.
 */
package app.validation;

public interface Validator {
	public boolean validate(String fieldName, String value, int mode);
}
