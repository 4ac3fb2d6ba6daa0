/*
 * Holds three display strings and a duration, and can be built in two ways.
 * DecorationPreferencesSerializer.deserialize uses the constructor that checks a bitmask of fields
 * read. Direct callers use the one that null-checks the strings. equals, hashCode and toString
 * each cover all four fields in the same order.
 */
package preferences;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.internal.PluginExceptionsKt;

@kotlinx.serialization.Serializable
public final class DecorationDto {
   public static final DecorationPreferencesSerializerHolder Companion = new DecorationPreferencesSerializerHolder();
   public final String menuApp;
   public final String backgroudApp;
   public final String splashApp;
   public final int splashAppDuration;

   public DecorationDto(int readMask, String menuApp, String backgroudApp, String splashApp, int splashAppDuration) {
      // All four fields are required
      if (15 != (readMask & 15)) {
         // Any missing bit, such as mask 7 when splashAppDuration is absent, is handed to throwMissingFieldException
         // along with the expected mask 15.
         PluginExceptionsKt.throwMissingFieldException(readMask, 15, DecorationPreferencesSerializer.descriptor);
      }

      // This path does no null checks of its own; it relies only on the mask check above.
      this.menuApp = menuApp;
      this.backgroudApp = backgroudApp;
      this.splashApp = splashApp;
      this.splashAppDuration = splashAppDuration;
   }

   /**
    * For direct construction. The three strings go through checkNotNullParameter, and hashCode dereferences them
    * with no null check.
    */
   public DecorationDto(String menuApp, String backgroudApp, String splashApp, int splashAppDuration) {
      Intrinsics.checkNotNullParameter(menuApp, "menuApp");
      Intrinsics.checkNotNullParameter(backgroudApp, "backgroudApp");
      Intrinsics.checkNotNullParameter(splashApp, "splashApp");
      this.menuApp = menuApp;
      this.backgroudApp = backgroudApp;
      this.splashApp = splashApp;
      this.splashAppDuration = splashAppDuration;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DecorationDto)) {
         return false;
      } else {
         DecorationDto that = (DecorationDto)other;
         // Each string goes through Intrinsics.areEqual, which treats two nulls as equal and
         // otherwise calls String.equals.
         if (!Intrinsics.areEqual(this.menuApp, that.menuApp)) {
            return false;
         } else if (!Intrinsics.areEqual(this.backgroudApp, that.backgroudApp)) {
            return false;
         } else if (!Intrinsics.areEqual(this.splashApp, that.splashApp)) {
            return false;
         } else {
            return this.splashAppDuration == that.splashAppDuration;
         }
      }
   }

   @Override
   public int hashCode() {
      // The duration is the last term and is added without multiplying. Two objects that differ
      // only in duration, for example 3000 and 2000, therefore get hashes exactly 1000 apart.
      return ((this.menuApp.hashCode() * 31 + this.backgroudApp.hashCode()) * 31 + this.splashApp.hashCode()) * 31 + Integer.hashCode(this.splashAppDuration);
   }

   @Override
   public String toString() {
      // The prefix matches the last segment of the serial name set in
      // DecorationPreferencesSerializer, not the class name.
      return "DecorationPreferences(menuApp=" + this.menuApp + ", backgroudApp=" + this.backgroudApp + ", splashApp=" + this.splashApp + ", splashAppDuration=" + this.splashAppDuration + ")";
   }
}
