/*
 * Converts ManualLogDto to and from kotlinx.serialization formats using a descriptor of three
 * required string elements at indices 0, 1 and 2. Decoding reads them either in order or through
 * an index loop, records which ones arrived in a bit mask, and passes the mask and the values to
 * the DTO constructor. Encoding lets the DTO write itself between beginStructure and endStructure.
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

import diagnostics.dto.ManualLogDto;

public final class ManualLogDtoSerializer implements GeneratedSerializer<ManualLogDto> {
    /**
     * Created before the static block, so the descriptor can name this instance as its owner.
     */
    public static final ManualLogDtoSerializer INSTANCE = new ManualLogDtoSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // Three elements are declared. The order of the addElement calls below fixes the indices
        // used by deserialize and childSerializers.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.melnenix.obbetor.data.remote.request.ManualLogDto", INSTANCE, 3);
        serialDescriptor.addElement("tag", false);
        serialDescriptor.addElement("datetime", false);
        serialDescriptor.addElement("msg", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final ManualLogDto deserialize(Decoder decoder) {
        String tag;
        String datetime;
        String msg;
        // Bit mask of the elements that were read
        int seen;
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeDecoder input = decoder.beginStructure(serialDescriptor);
        if (input.decodeSequentially()) {
            tag = input.decodeStringElement(serialDescriptor, 0);
            datetime = input.decodeStringElement(serialDescriptor, 1);
            msg = input.decodeStringElement(serialDescriptor, 2);
            // Sequential formats deliver all three elements in order, so every bit is set: 1 | 2 |
            // 4 = 7.
            seen = 7;
        } else {
            boolean reading = true;
            seen = 0;
            // Elements missing from the input stay null with their bit clear; for example, input
            // with only tag and msg gives seen = 1 | 4 = 5.
            tag = null;
            datetime = null;
            msg = null;
            while (reading) {
                int index = input.decodeElementIndex(serialDescriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        // continue returns to the loop test, which now sees reading as false and
                        // exits; the effect here is the same as break.
                        continue;
                    case 0:
                        tag = input.decodeStringElement(serialDescriptor, 0);
                        seen |= 1;
                        break;
                    case 1:
                        datetime = input.decodeStringElement(serialDescriptor, 1);
                        seen |= 2;
                        break;
                    case 2:
                        msg = input.decodeStringElement(serialDescriptor, 2);
                        seen |= 4;
                        break;
                    // An index beyond 2 ends decoding with an exception instead of skipping the
                    // element.
                    default:
                        throw new UnknownFieldException(index);
                }
            }
        }
        input.endStructure(serialDescriptor);
        // The mask lets the DTO constructor see which of the three values were actually read.
        return new ManualLogDto(seen, tag, datetime, msg, null);
    }

    @Override
    public final void serialize(Encoder encoder, ManualLogDto value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        PluginGeneratedSerialDescriptor serialDescriptor = descriptor;
        CompositeEncoder output = encoder.beginStructure(serialDescriptor);
        ManualLogDto.writeSelf(value, output, serialDescriptor);
        output.endStructure(serialDescriptor);
    }

    @Override
    public final KSerializer<?>[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Array positions match element indices, and all three elements are strings.
        return new KSerializer<?>[]{stringSerializer, stringSerializer, stringSerializer};
    }
}
