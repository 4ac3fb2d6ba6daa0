package preferences;

public final class DecorationPreferencesSerializerHolder {
   /**
    * Returns the shared serializer; DecorationDto exposes this holder as Companion.
    */
   public final hi.b_2 serializer() {
      return DecorationPreferencesSerializer.INSTANCE;
   }
}
