/*
 * Converts NetworkLogDto to and from kotlinx.serialization formats through a descriptor of two
 * required boolean elements: wifi at index 0 and cellular at index 1. Decoding reads both in order
 * or loops over indices, building a two-bit mask of what arrived. The mask and both flags go to
 * the DTO constructor, and encoding delegates element writing to the DTO between beginStructure
 * and endStructure.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import diagnostics.dto.NetworkLogDto;

public final class NetworkLogDtoSerializer implements GeneratedSerializer<NetworkLogDto> {
    /**
     * Created before the static block runs, so the descriptor below can reference it.
     */
    public static final NetworkLogDtoSerializer INSTANCE = new NetworkLogDtoSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The count 2 must match the addElement calls, and their order sets the indices checked in
        // deserialize.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.melnenix.obbetor.data.remote.request.NetworkLogDto", INSTANCE, 2);
        serialDescriptor.addElement("wifi_enabled", false);
        serialDescriptor.addElement("cellular_enabled", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final NetworkLogDto deserialize(Decoder decoder) {
        // Bit mask of the elements that were read
        int seen;
        boolean wifiEnabled;
        boolean cellularEnabled;
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        if (input.decodeSequentially()) {
            wifiEnabled = input.decodeBooleanElement(serialDescriptor, 0);
            cellularEnabled = input.decodeBooleanElement(serialDescriptor, 1);
            // Both elements are read, so the mask is 1 | 2 = 3.
            seen = 3;
        } else {
            boolean reading = true;
            // A flag absent from the input keeps false and leaves its bit clear; if only wifi is
            // present, seen = 1.
            wifiEnabled = false;
            cellularEnabled = false;
            seen = 0;
            while (reading) {
                int index = input.decodeElementIndex(serialDescriptor);
                // -1 marks the end of the structure.
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    wifiEnabled = input.decodeBooleanElement(serialDescriptor, 0);
                    seen |= 1;
                } else if (index != 1) {
                    throw new UnknownFieldException(index);
                } else {
                    cellularEnabled = input.decodeBooleanElement(serialDescriptor, 1);
                    seen |= 2;
                }
            }
        }
        input.endStructure(serialDescriptor);
        // The mask tells the DTO constructor which flags were really read, since a missing flag
        // and a false one both hold false here.
        return new NetworkLogDto(seen, wifiEnabled, cellularEnabled, null);
    }

    @Override
    public final void serialize(Encoder encoder, NetworkLogDto value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        NetworkLogDto.writeSelf(value, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }

    @Override
    public final KSerializer<?>[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        KSerializer<?> booleanSerializer = BooleanSerializer.INSTANCE;
        // Index order matches the descriptor, and both elements use the boolean serializer.
        return new KSerializer<?>[]{booleanSerializer, booleanSerializer};
    }
}
