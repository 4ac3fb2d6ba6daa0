/*
 * Returns the current Kotlin runtime version as text, or null when the Kotlin classes cannot be
 * loaded.
 */
package versioninfo;

import kotlin.KotlinVersion;

public abstract class KotlinVersionDetector {
   public static String getKotlinVersion() {
      String version;
      try {
         version = KotlinVersion.CURRENT.toString();
      } catch (NoClassDefFoundError e) {
         // The Kotlin runtime may be absent
         version = null;
      }

      return version;
   }
}
