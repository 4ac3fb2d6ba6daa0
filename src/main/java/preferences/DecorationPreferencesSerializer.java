/*
 * Converts DecorationDto to and from a four-element kotlinx.serialization structure. serialize
 * writes the elements in index order between beginStructure and endStructure. deserialize reads
 * them in that order when the decoder allows sequential decoding. Otherwise it loops over the
 * indices the decoder reports, in any order, and builds a bitmask of fields read. It passes the
 * mask to DecorationDto's mask constructor, which throws if any bit is missing. The descriptor is
 * built once, in the static initializer.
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
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Field indices are 0 menuApp, 1 backgroudApp, 2 splashApp and 3 splashAppDuration. They are
 * shared by the descriptor, serialize, deserialize and childSerializers.
 */
public final class DecorationPreferencesSerializer implements GeneratedSerializer {
   /**
    * Must come before the static block, which passes INSTANCE to the descriptor; declared below
    * it, the descriptor would receive null.
    */
   public static final DecorationPreferencesSerializer INSTANCE = new DecorationPreferencesSerializer();
   public static final PluginGeneratedSerialDescriptor descriptor;

   static {
      // The count 4 must match the addElement calls below. The names, including the spelling backgroudApp,
      // are the encoded keys.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.melnenix.core.config.data.local.model.DecorationPreferences", INSTANCE, 4);
      // false marks each element as required, which matches the full mask 15 that DecorationDto
      // demands.
      serialDescriptor.addElement("menuApp", false);
      serialDescriptor.addElement("backgroudApp", false);
      serialDescriptor.addElement("splashApp", false);
      serialDescriptor.addElement("splashAppDuration", false);
      descriptor = serialDescriptor;
   }

   @Override
   public SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public void serialize(Encoder encoder, Object value) {
      DecorationDto decoration = (DecorationDto)value;
      // These checks run after the cast, so a value of another type fails with ClassCastException
      // before them.
      Intrinsics.checkNotNullParameter(encoder, "encoder");
      Intrinsics.checkNotNullParameter(decoration, "value");
      PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
      CompositeEncoder output = encoder.beginStructure(serialDescriptor);
      output.encodeStringElement(serialDescriptor, 0, decoration.menuApp);
      output.encodeStringElement(serialDescriptor, 1, decoration.backgroudApp);
      output.encodeStringElement(serialDescriptor, 2, decoration.splashApp);
      output.encodeIntElement(serialDescriptor, 3, decoration.splashAppDuration);
      // Closes the structure opened by beginStructure; each begin needs its matching end.
      output.endStructure(serialDescriptor);
   }

   @Override
   public Object deserialize(Decoder decoder) {
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
      CompositeDecoder input = decoder.beginStructure(serialDescriptor);
      String menuApp;
      String backgroudApp;
      String splashApp;
      int splashAppDuration;
      // One bit per field that has been read
      int readMask;
      // In sequential mode all four elements are read in index order, so the mask is set straight
      // to 15 without tracking each one.
      if (input.decodeSequentially()) {
         menuApp = input.decodeStringElement(serialDescriptor, 0);
         backgroudApp = input.decodeStringElement(serialDescriptor, 1);
         splashApp = input.decodeStringElement(serialDescriptor, 2);
         splashAppDuration = input.decodeIntElement(serialDescriptor, 3);
         readMask = 15;
      } else {
         // Defaults for fields that never arrive; a default left in place means a missing bit, and
         // DecorationDto then throws, so these never reach a built object.
         menuApp = null;
         backgroudApp = null;
         splashApp = null;
         boolean reading = true;
         splashAppDuration = 0;
         readMask = 0;

         while(reading) {
            // -1 ends the loop. Indices 0 to 3 pick a field, and any other index throws
            // UnknownFieldException. A repeated index overwrites the earlier value and sets the
            // same bit again.
            int index = input.decodeElementIndex(serialDescriptor);
            if (index != -1) {
               if (index != 0) {
                  if (index != 1) {
                     if (index != 2) {
                        if (index != 3) {
                           throw new UnknownFieldException(index);
                        }

                        splashAppDuration = input.decodeIntElement(serialDescriptor, 3);
                        readMask |= 8;
                     } else {
                        splashApp = input.decodeStringElement(serialDescriptor, 2);
                        readMask |= 4;
                     }
                  } else {
                     backgroudApp = input.decodeStringElement(serialDescriptor, 1);
                     readMask |= 2;
                  }
               } else {
                  menuApp = input.decodeStringElement(serialDescriptor, 0);
                  // Example: input with only menuApp and splashApp leaves the mask at 1 | 4 = 5,
                  // and DecorationDto reports the missing fields.
                  readMask |= 1;
               }
            } else {
               reading = false;
            }
         }
      }

      // endStructure runs before the mask check, so missing fields are reported only after the
      // whole structure has been consumed.
      input.endStructure(serialDescriptor);
      return new DecorationDto(readMask, menuApp, backgroudApp, splashApp, splashAppDuration);
   }

   @Override
   public KSerializer[] typeParametersSerializers() {
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
   }

   @Override
   public KSerializer[] childSerializers() {
      // The order must match the element indices: three strings, then the int.
      KSerializer stringSerializer = StringSerializer.INSTANCE;
      KSerializer[] serializers = new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, IntSerializer.INSTANCE};
      return serializers;
   }
}
