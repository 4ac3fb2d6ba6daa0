/*
 * Three requirement levels, declared from required through recommended to optional.
 */
package requirement;

public enum RequirementLevel {
  REQUIRED,
  RECOMMENDED,
  OPTIONAL
}
