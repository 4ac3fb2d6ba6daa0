/*
 * Encodes and decodes ApplicationLogDto through kotlinx.serialization. A static descriptor lists
 * the two elements by index. deserialize walks the decoder's element indices into locals and
 * records which ones arrived in a bit mask, while serialize delegates the element writes to the
 * DTO's writeSelf. The same descriptor instance is passed to every beginStructure and endStructure
 * call, which keeps the element indices consistent.
 */
package serializers;

import diagnostics.dto.ApplicationLogDto;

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

/**
 * Maps ApplicationLogDto to two string elements, version_code and package_id.
 */
public final class ApplicationLogDtoSerializer implements GeneratedSerializer<ApplicationLogDto> {
    /**
     * Static fields are initialised in textual order, so INSTANCE exists before the static block
     * passes it to the descriptor.
     */
    public static final ApplicationLogDtoSerializer INSTANCE = new ApplicationLogDtoSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The order of the addElement calls fixes version_code at index 0 and package_id at index
        // 1, which deserialize and childSerializers rely on.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.melnenix.obbetor.data.remote.request.ApplicationLogDto", INSTANCE, 2);
        serialDescriptor.addElement("version_code", false);
        serialDescriptor.addElement("package_id", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final ApplicationLogDto deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        CompositeDecoder input = decoder.beginStructure(descriptor);
        // Bit mask of the elements that were read
        int seen = 0;
        String versionCode = null;
        String packageID = null;
        // The loop runs until the decoder reports DECODE_DONE; elements may arrive in any order,
        // and an absent element is simply never visited.
        while (true) {
            int index = input.decodeElementIndex(descriptor);
            if (index == CompositeDecoder.DECODE_DONE) {
                break;
            } else if (index == 0) {
                versionCode = input.decodeStringElement(descriptor, 0);
                // Bit 0 marks version_code and bit 1 marks package_id. An input holding only
                // package_id leaves seen at 2 with versionCode null, and both present give 3.
                seen |= 1;
            } else if (index == 1) {
                packageID = input.decodeStringElement(descriptor, 1);
                seen |= 2;
            } else {
                // Any index other than 0 or 1 aborts decoding.
                throw new UnknownFieldException(index);
            }
        }
        input.endStructure(descriptor);
        // The mask goes to the constructor along with both values, and an element that was never
        // read reaches it as null.
        return new ApplicationLogDto(seen, versionCode, packageID, null);
    }

    @Override
    public final void serialize(Encoder encoder, ApplicationLogDto value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        CompositeEncoder output = encoder.beginStructure(descriptor);
        // writeSelf does the per-element writes between beginStructure and endStructure, and those
        // two calls must stay paired around it.
        ApplicationLogDto.writeSelf(value, output, descriptor);
        output.endStructure(descriptor);
    }

    @Override
    public final KSerializer<?>[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        // There is one StringSerializer per element, in descriptor order.
        return new KSerializer<?>[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
    }
}
