/*
 * Holds one tab entry: a type code and a visibility flag. TabMainPreferencesSerializer.deserialize
 * builds it through the mask-checking constructor, and other code uses the plain one. equals,
 * hashCode and toString all cover both fields.
 */
package preferences;

import kotlinx.serialization.internal.PluginExceptionsKt;

@kotlinx.serialization.Serializable
public final class DecorationItemDto {
   public static final TabMainPreferencesSerializerHolder Companion = new TabMainPreferencesSerializerHolder();
   public final int type;
   public final boolean menuIsVisible;

   /**
    * Deserializer path. A mask missing either bit, such as 2 when type is absent, goes to throwMissingFieldException
    * with the expected mask 3.
    */
   public DecorationItemDto(int readMask, int type, boolean menuIsVisible) {
      // Both fields are required
      if (3 != (readMask & 3)) {
         PluginExceptionsKt.throwMissingFieldException(readMask, 3, TabMainPreferencesSerializer.descriptor);
      }

      this.type = type;
      this.menuIsVisible = menuIsVisible;
   }

   /**
    * Direct path; both values are primitives, so there is nothing to null-check.
    */
   public DecorationItemDto(int type, boolean menuIsVisible) {
      this.type = type;
      this.menuIsVisible = menuIsVisible;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DecorationItemDto)) {
         return false;
      } else {
         DecorationItemDto that = (DecorationItemDto)other;
         // type is compared first, then the flag; either mismatch makes the objects unequal.
         if (this.type != that.type) {
            return false;
         } else {
            return this.menuIsVisible == that.menuIsVisible;
         }
      }
   }

   @Override
   public int hashCode() {
      // Example: type 2 and menuIsVisible true give 2 * 31 + 1231 = 1293; false would add 1237
      // instead.
      return Integer.hashCode(this.type) * 31 + Boolean.hashCode(this.menuIsVisible);
   }

   @Override
   public String toString() {
      // The prefix matches the serial name's last segment, TabMainPreferences, not the class name.
      return "TabMainPreferences(type=" + this.type + ", menuIsVisible=" + this.menuIsVisible + ")";
   }
}
