/*
 * Accessor that returns the single TabMainPreferencesSerializer instance.
 */
package preferences;

public final class TabMainPreferencesSerializerHolder {
   public final kotlinx.serialization.KSerializer serializer() {
      return TabMainPreferencesSerializer.INSTANCE;
   }
}
