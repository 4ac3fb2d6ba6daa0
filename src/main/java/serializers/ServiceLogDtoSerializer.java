/*
 * Encodes and decodes ServiceLogDto with kotlinx.serialization. A static five-element descriptor
 * fixes indices 0 to 4. deserialize reads whatever elements the decoder yields into locals and
 * records them in a bit mask, and serialize hands the element writes to the DTO's writeSelf. The
 * first three elements are plain strings, while request and response are kept as JsonElement
 * trees, so their content is not bound to any class.
 */
package serializers;

import diagnostics.dto.ServiceLogDto;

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
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementSerializer;

/**
 * Maps ServiceLogDto to three strings and the request and response as JSON elements.
 */
public final class ServiceLogDtoSerializer implements GeneratedSerializer<ServiceLogDto> {
    /**
     * INSTANCE is created first, because the static block below passes it to the descriptor.
     */
    public static final ServiceLogDtoSerializer INSTANCE = new ServiceLogDtoSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The element order defines the indices: req_type 0, datetime 1, endpoint 2, request 3 and
        // response 4. The switch below and childSerializers must follow this order.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.melnenix.obbetor.data.remote.request.ServiceLogDto", INSTANCE, 5);
        serialDescriptor.addElement("req_type", false);
        serialDescriptor.addElement("datetime", false);
        serialDescriptor.addElement("endpoint", false);
        serialDescriptor.addElement("request", false);
        serialDescriptor.addElement("response", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final ServiceLogDto deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        CompositeDecoder input = decoder.beginStructure(descriptor);
        // Bit mask of the elements that were read
        int seen = 0;
        String reqType = null;
        String datetime = null;
        String endpoint = null;
        JsonElement request = null;
        JsonElement response = null;
        while (true) {
            int index = input.decodeElementIndex(descriptor);
            if (index == CompositeDecoder.DECODE_DONE) {
                break;
            }
            // Each case stores one element, and the shared mask update after the switch marks it
            // as read.
            switch (index) {
                case 0:
                    reqType = input.decodeStringElement(descriptor, 0);
                    break;
                case 1:
                    datetime = input.decodeStringElement(descriptor, 1);
                    break;
                case 2:
                    endpoint = input.decodeStringElement(descriptor, 2);
                    break;
                case 3:
                    // The decoded tree replaces the local, so a request key that appears twice
                    // ends with the later tree.
                    request = input.decodeSerializableElement(descriptor, 3, JsonElementSerializer.INSTANCE, request);
                    break;
                case 4:
                    response = input.decodeSerializableElement(descriptor, 4, JsonElementSerializer.INSTANCE, response);
                    break;
                default:
                    // An index outside 0 to 4 aborts the decode before the mask is touched.
                    throw new UnknownFieldException(index);
            }
            // The bit at position index marks that element as read: reading endpoint (2) and
            // response (4) gives 4 | 16 = 20. Because the default case throws first, no bit above
            // 4 is ever set.
            seen |= 1 << index;
        }
        input.endStructure(descriptor);
        // The mask and all five values go to the constructor; any element that was never read is
        // null here.
        return new ServiceLogDto(seen, reqType, datetime, endpoint, request, response, null);
    }

    @Override
    public final void serialize(Encoder encoder, ServiceLogDto value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        CompositeEncoder output = encoder.beginStructure(descriptor);
        // The element writes are delegated to writeSelf, between the paired begin and end calls.
        ServiceLogDto.writeSelf(value, output, descriptor);
        output.endStructure(descriptor);
    }

    @Override
    public final KSerializer<?>[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        // These serializers are in descriptor order, three strings and then JsonElement for
        // request and response, matching the decode calls above.
        return new KSerializer<?>[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, JsonElementSerializer.INSTANCE, JsonElementSerializer.INSTANCE};
    }
}
