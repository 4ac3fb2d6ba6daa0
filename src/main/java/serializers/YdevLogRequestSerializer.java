/*
 * Encodes and decodes YdevLogRequest, a structure with one string element, through
 * kotlinx.serialization. Unlike the other serializers here it keeps no bit mask: deserialize
 * treats a null local as a missing element and fails. serialize writes the element itself instead
 * of calling a writeSelf method.
 */
package serializers;

import diagnostics.dto.YdevLogRequest;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Maps YdevLogRequest to its one string element, log.
 */
public final class YdevLogRequestSerializer implements GeneratedSerializer<YdevLogRequest> {
    public static final YdevLogRequestSerializer INSTANCE = new YdevLogRequestSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The single element, log, sits at index 0.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.melnenix.obbetor.data.remote.request.YdevLogRequest", INSTANCE, 1);
        serialDescriptor.addElement("log", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final YdevLogRequest deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        CompositeDecoder input = decoder.beginStructure(descriptor);
        String log = null;
        // Elements are read until DECODE_DONE, and a repeated log key keeps the last value.
        while (true) {
            int index = input.decodeElementIndex(descriptor);
            if (index == CompositeDecoder.DECODE_DONE) {
                break;
            } else if (index == 0) {
                log = input.decodeStringElement(descriptor, 0);
            } else {
                throw new UnknownFieldException(index);
            }
        }
        input.endStructure(descriptor);
        // decodeStringElement yields only strings, so null here means log never arrived. The call
        // reports a seen mask of 0 against a required mask of 1, which makes the library throw a
        // MissingFieldException for element 0 after the structure is closed.
        if (log == null) PluginExceptionsKt.throwMissingFieldException(0, 1, descriptor);
        return new YdevLogRequest(log);
    }

    @Override
    public final void serialize(Encoder encoder, YdevLogRequest value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        CompositeEncoder output = encoder.beginStructure(descriptor);
        // The log string is written directly at index 0, and the begin and end calls around it
        // must stay paired.
        output.encodeStringElement(descriptor, 0, value.getLog());
        output.endStructure(descriptor);
    }

    @Override
    public final KSerializer<?>[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        // One string serializer covers the one element.
        return new KSerializer<?>[]{StringSerializer.INSTANCE};
    }
}
