package versioninfo;

import uh.j_2;

public abstract class KotlinVersionDetector {
   /**
    * Returns null when the runtime is missing, so callers must accept null.
    */
   public static String getKotlinVersion() {
      String version;
      try {
         version = j_2.z.toString();
      } catch (NoClassDefFoundError e) {
         // The Kotlin runtime may be absent
         version = null;
      }

      return version;
   }
}
