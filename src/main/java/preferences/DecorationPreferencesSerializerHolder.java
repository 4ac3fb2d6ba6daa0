/*
 * Accessor that returns the single DecorationPreferencesSerializer instance.
 */
package preferences;

public final class DecorationPreferencesSerializerHolder {
   public final kotlinx.serialization.KSerializer serializer() {
      return DecorationPreferencesSerializer.INSTANCE;
   }
}
