/*
 * Converts DeviceLogDto to and from any kotlinx.serialization format using a fixed descriptor of
 * ten required string elements. Decoding fills ten locals, either in declaration order or by
 * looping over element indices. It records which elements were read in a bit mask and passes the
 * mask with the values to the DTO constructor. Encoding brackets the DTO's own writeSelf between
 * beginStructure and endStructure, and childSerializers supplies one string serializer per element
 * in the same index order as the descriptor.
 */
package jg;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import diagnostics.dto.DeviceLogDto;

public final class DeviceLogDtoSerializer implements GeneratedSerializer<DeviceLogDto> {
    /**
     * The instance is created before the static block runs, so the descriptor can already name it
     * as its owning serializer.
     */
    public static final DeviceLogDtoSerializer INSTANCE = new DeviceLogDtoSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The final argument declares ten elements, and the addElement calls below must match that
        // count. Their order fixes indices 0 to 9, which the decode switch and childSerializers
        // rely on; the false flag marks each element as not optional.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.melnenix.obbetor.data.remote.request.DeviceLogDto", INSTANCE, 10);
        serialDescriptor.addElement("model", false);
        serialDescriptor.addElement("manufacturer", false);
        serialDescriptor.addElement("android_version", false);
        serialDescriptor.addElement("sdk", false);
        serialDescriptor.addElement("density", false);
        serialDescriptor.addElement("width_pixels", false);
        serialDescriptor.addElement("height_pixels", false);
        serialDescriptor.addElement("total_ram_in_MB", false);
        serialDescriptor.addElement("free_ram_in_MB", false);
        serialDescriptor.addElement("free_storage_in_MB", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final DeviceLogDto deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        // Bit mask of the elements that were read
        int seen = 0;
        String model;
        String manufacturer;
        String androidVersion;
        String sdk;
        String density;
        String widthPixels;
        String heightPixels;
        String totalRam;
        String freeRam;
        String freeStorage;
        // When the format promises elements in declaration order, all ten are read by index with
        // no loop. The mask is then set to 1023, which is the ten low bits all set (2^10 - 1).
        if (input.decodeSequentially()) {
            model = input.decodeStringElement(serialDescriptor, 0);
            manufacturer = input.decodeStringElement(serialDescriptor, 1);
            androidVersion = input.decodeStringElement(serialDescriptor, 2);
            sdk = input.decodeStringElement(serialDescriptor, 3);
            density = input.decodeStringElement(serialDescriptor, 4);
            widthPixels = input.decodeStringElement(serialDescriptor, 5);
            heightPixels = input.decodeStringElement(serialDescriptor, 6);
            totalRam = input.decodeStringElement(serialDescriptor, 7);
            freeRam = input.decodeStringElement(serialDescriptor, 8);
            freeStorage = input.decodeStringElement(serialDescriptor, 9);
            seen = 1023;
        } else {
            // In the looped path, an element that never arrives stays null and its bit stays
            // clear.
            model = null;
            manufacturer = null;
            androidVersion = null;
            sdk = null;
            density = null;
            widthPixels = null;
            heightPixels = null;
            totalRam = null;
            freeRam = null;
            freeStorage = null;
            boolean reading = true;
            while (reading) {
                // Returns -1 at the end of the structure, otherwise the index of the next element
                // present, in whatever order the input holds them.
                int index = input.decodeElementIndex(serialDescriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        model = input.decodeStringElement(serialDescriptor, 0);
                        // Each case sets bit 1 << index; for example, if only model and sdk
                        // arrive, seen ends as 1 | 8 = 9. A repeated key overwrites the earlier
                        // value and leaves the mask unchanged.
                        seen |= 1;
                        break;
                    case 1:
                        manufacturer = input.decodeStringElement(serialDescriptor, 1);
                        seen |= 2;
                        break;
                    case 2:
                        androidVersion = input.decodeStringElement(serialDescriptor, 2);
                        seen |= 4;
                        break;
                    case 3:
                        sdk = input.decodeStringElement(serialDescriptor, 3);
                        seen |= 8;
                        break;
                    case 4:
                        density = input.decodeStringElement(serialDescriptor, 4);
                        seen |= 16;
                        break;
                    case 5:
                        widthPixels = input.decodeStringElement(serialDescriptor, 5);
                        seen |= 32;
                        break;
                    case 6:
                        heightPixels = input.decodeStringElement(serialDescriptor, 6);
                        seen |= 64;
                        break;
                    case 7:
                        totalRam = input.decodeStringElement(serialDescriptor, 7);
                        seen |= 128;
                        break;
                    case 8:
                        freeRam = input.decodeStringElement(serialDescriptor, 8);
                        seen |= 256;
                        break;
                    case 9:
                        freeStorage = input.decodeStringElement(serialDescriptor, 9);
                        seen |= 512;
                        break;
                    default:
                        // Any index outside 0 to 9 fails the whole decode instead of being
                        // skipped.
                        throw new UnknownFieldException(index);
                }
            }
        }
        // Runs after the last element has been read, so the decoder can close the structure it
        // opened.
        input.endStructure(serialDescriptor);
        // The mask goes first so the DTO constructor can tell which of the ten values were
        // actually read and which were left null.
        return new DeviceLogDto(seen, model, manufacturer, androidVersion, sdk, density, widthPixels, heightPixels, totalRam, freeRam, freeStorage, null);
    }

    @Override
    public final void serialize(Encoder encoder, DeviceLogDto value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        // The DTO writes its own elements into the composite encoder, using this descriptor's
        // indices.
        DeviceLogDto.writeSelf(value, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }

    @Override
    public final KSerializer<?>[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        // Slot i holds the serializer for element i. All ten elements are strings, so the same
        // StringSerializer instance fills every slot.
        KSerializer<?>[] serializers = new KSerializer<?>[10];
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        serializers[0] = stringSerializer;
        serializers[1] = stringSerializer;
        serializers[2] = stringSerializer;
        serializers[3] = stringSerializer;
        serializers[4] = stringSerializer;
        serializers[5] = stringSerializer;
        serializers[6] = stringSerializer;
        serializers[7] = stringSerializer;
        serializers[8] = stringSerializer;
        serializers[9] = stringSerializer;
        return serializers;
    }
}
