/*
 * Builds a Matcher from an M3.a_2 source and a boolean flag.
 */
package rules;

public interface MatcherFactory {
   Matcher create(M3.a_2 source, boolean first);
}
