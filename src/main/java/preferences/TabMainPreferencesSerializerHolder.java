package preferences;

public final class TabMainPreferencesSerializerHolder {
   /**
    * Returns the shared serializer; DecorationItemDto exposes this holder as Companion.
    */
   public final hi.b_2 serializer() {
      return TabMainPreferencesSerializer.INSTANCE;
   }
}
