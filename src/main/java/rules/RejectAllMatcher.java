/*
 * Matcher that returns false for every value. Its factory ignores both arguments and hands back
 * one shared instance, so every create call returns the same object.
 */
package rules;

public class RejectAllMatcher implements Matcher {
   private static final MatcherFactory provider = new RejectAllProvider();
   static final RejectAllMatcher INSTANCE = new RejectAllMatcher();

   public static MatcherFactory getProvider() {
      return provider;
   }

   @Override
   public boolean matches(Object value, Matcher.MatchContext context) {
      return false;
   }

   public static class RejectAllProvider implements MatcherFactory {
      @Override
      public Matcher create(M3.a_2 source, boolean first) {
         return RejectAllMatcher.INSTANCE;
      }
   }
}
