/*
 * Predicate contract: matches decides whether a value passes, given an empty context type.
 */
package rules;

public interface Matcher {
   boolean matches(Object value, MatchContext context);

   public interface MatchContext {
   }
}
