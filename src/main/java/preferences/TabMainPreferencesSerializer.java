/*
 * Converts DecorationItemDto to and from a two-element kotlinx.serialization structure, writing
 * type and then menuIsVisible. deserialize reads both in order when the decoder allows sequential
 * decoding. Otherwise it loops over indices, sets bit 1 for type and bit 2 for menuIsVisible, and
 * passes the mask to DecorationItemDto's mask constructor, which throws unless both bits are set.
 * AppConfigDto's childSerializers wraps this serializer in a list serializer for its tabs field.
 */
package preferences;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class TabMainPreferencesSerializer implements GeneratedSerializer {
   /**
    * Must come before the static block, which hands INSTANCE to the descriptor.
    */
   public static final TabMainPreferencesSerializer INSTANCE = new TabMainPreferencesSerializer();
   public static final PluginGeneratedSerialDescriptor descriptor;

   static {
      // There are two fields: index 0 is type and index 1 is menuIsVisible. These names are the
      // encoded keys and must stay in step with serialize, deserialize and childSerializers.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.melnenix.core.config.data.local.model.TabMainPreferences", INSTANCE, 2);
      serialDescriptor.addElement("type", false);
      // Both elements are marked required, which matches the full mask 3 checked by
      // DecorationItemDto.
      serialDescriptor.addElement("menuIsVisible", false);
      descriptor = serialDescriptor;
   }

   @Override
   public SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public void serialize(Encoder encoder, Object value) {
      DecorationItemDto item = (DecorationItemDto)value;
      Intrinsics.checkNotNullParameter(encoder, "encoder");
      // The cast above runs first, so a value of another type fails with ClassCastException before
      // this check.
      Intrinsics.checkNotNullParameter(item, "value");
      PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
      CompositeEncoder output = encoder.beginStructure(serialDescriptor);
      output.encodeIntElement(serialDescriptor, 0, item.type);
      output.encodeBooleanElement(serialDescriptor, 1, item.menuIsVisible);
      output.endStructure(serialDescriptor);
   }

   @Override
   public Object deserialize(Decoder decoder) {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
      CompositeDecoder input = decoder.beginStructure(serialDescriptor);
      int type;
      boolean menuIsVisible;
      // One bit per field that has been read
      int readMask;
      if (input.decodeSequentially()) {
         type = input.decodeIntElement(serialDescriptor, 0);
         menuIsVisible = input.decodeBooleanElement(serialDescriptor, 1);
         // Sequential mode reads both elements in index order, so the full mask is set directly.
         readMask = 3;
      } else {
         boolean reading = true;
         // These defaults survive only when a field is missing, and then DecorationItemDto throws,
         // so they never reach a built object.
         type = 0;
         menuIsVisible = false;
         readMask = 0;

         while(reading) {
            int index = input.decodeElementIndex(serialDescriptor);
            // -1 ends the loop. Any index other than 0 or 1 throws UnknownFieldException, and a
            // repeated index overwrites the earlier value.
            if (index == -1) {
               reading = false;
            } else if (index != 0) {
               if (index != 1) {
                  throw new UnknownFieldException(index);
               }

               menuIsVisible = input.decodeBooleanElement(serialDescriptor, 1);
               readMask |= 2;
            } else {
               type = input.decodeIntElement(serialDescriptor, 0);
               // Example: input holding only menuIsVisible leaves the mask at 2, and
               // DecorationItemDto reports type as missing.
               readMask |= 1;
            }
         }
      }

      input.endStructure(serialDescriptor);
      return new DecorationItemDto(readMask, type, menuIsVisible);
   }

   @Override
   public KSerializer[] typeParametersSerializers() {
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
   }

   @Override
   public KSerializer[] childSerializers() {
      // The order matches index 0, type, and index 1, menuIsVisible.
      return new KSerializer[]{IntSerializer.INSTANCE, BooleanSerializer.INSTANCE};
   }
}
