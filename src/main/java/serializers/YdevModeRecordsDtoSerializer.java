/*
 * Encodes and decodes YdevModeRecordsDto, which bundles three optional log records and two lists,
 * through kotlinx.serialization. The three records are read with their serializers wrapped for
 * null. The two lists use serializers taken from YdevModeRecordsDto.getSerializers(), so the DTO
 * decides the element types of those lists. deserialize collects elements into locals and a bit
 * mask before building the DTO, and serialize delegates to writeSelf. childSerializers must list
 * the same serializers, in the same order, as deserialize uses.
 */
package serializers;

import diagnostics.dto.ApplicationLogDto;
import diagnostics.dto.DeviceLogDto;
import diagnostics.dto.NetworkLogDto;
import diagnostics.dto.YdevModeRecordsDto;

import java.util.List;

import jg.DeviceLogDtoSerializer;
import jg.NetworkLogDtoSerializer;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * Maps YdevModeRecordsDto to the three optional records and the two lists.
 */
public final class YdevModeRecordsDtoSerializer implements GeneratedSerializer<YdevModeRecordsDto> {
    /**
     * INSTANCE must exist before the static block, which passes it to the descriptor.
     */
    public static final YdevModeRecordsDtoSerializer INSTANCE = new YdevModeRecordsDtoSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The index order is application 0, device 1, network 2, services_history 3 and
        // manual_logs 4.
        PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.melnenix.obbetor.data.remote.request.YdevModeRecordsDto", INSTANCE, 5);
        serialDescriptor.addElement("application", false);
        serialDescriptor.addElement("device", false);
        serialDescriptor.addElement("network", false);
        serialDescriptor.addElement("services_history", false);
        serialDescriptor.addElement("manual_logs", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final YdevModeRecordsDto deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // The DTO's serializer array is indexed by element index, and only entries 3 and 4 are
        // used here, for the two lists.
        KSerializer[] serializers = YdevModeRecordsDto.getSerializers();
        CompositeDecoder input = decoder.beginStructure(descriptor);
        // Bit mask of the elements that were read
        int seen = 0;
        ApplicationLogDto application = null;
        DeviceLogDto device = null;
        NetworkLogDto network = null;
        // The lists are held as raw List types because their serializers come from an untyped
        // array, which is also why the unchecked warning is suppressed.
        List servicesHistory = null;
        List manualLogs = null;
        while (true) {
            int index = input.decodeElementIndex(descriptor);
            if (index == CompositeDecoder.DECODE_DONE) {
                break;
            }
            switch (index) {
                case 0:
                    // An element encoded as null decodes to null here instead of failing, and an
                    // element that is absent also leaves the local null.
                    application = input.decodeNullableSerializableElement(descriptor, 0, ApplicationLogDtoSerializer.INSTANCE, application);
                    break;
                case 1:
                    device = input.decodeNullableSerializableElement(descriptor, 1, DeviceLogDtoSerializer.INSTANCE, device);
                    break;
                case 2:
                    network = input.decodeNullableSerializableElement(descriptor, 2, NetworkLogDtoSerializer.INSTANCE, network);
                    break;
                case 3:
                    // The list is decoded with the DTO's serializer at position 3, the same one
                    // that childSerializers reports.
                    servicesHistory = input.decodeSerializableElement(descriptor, 3, serializers[3], servicesHistory);
                    break;
                case 4:
                    manualLogs = input.decodeSerializableElement(descriptor, 4, serializers[4], manualLogs);
                    break;
                default:
                    throw new UnknownFieldException(index);
            }
            // This marks the key as read: application (0) and manual_logs (4) give 1 | 16 = 17. A
            // record decoded as null still sets its bit, because the bit records the key and not a
            // value.
            seen |= 1 << index;
        }
        input.endStructure(descriptor);
        // Elements that were never read arrive as null alongside the mask.
        return new YdevModeRecordsDto(seen, application, device, network, servicesHistory, manualLogs, null);
    }

    @Override
    public final void serialize(Encoder encoder, YdevModeRecordsDto value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        CompositeEncoder output = encoder.beginStructure(descriptor);
        // writeSelf writes all five elements between the paired begin and end calls.
        YdevModeRecordsDto.writeSelf(value, output, descriptor);
        output.endStructure(descriptor);
    }

    @Override
    public final KSerializer<?>[] typeParametersSerializers() {
        return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public final KSerializer<?>[] childSerializers() {
        // The DTO's array is read again so that positions 3 and 4 match the ones deserialize uses.
        KSerializer<?>[] serializers = YdevModeRecordsDto.getSerializers();
        // getNullable wraps each record serializer so that it accepts null, matching the nullable
        // decode calls in deserialize.
        return new KSerializer<?>[]{
                BuiltinSerializersKt.getNullable(ApplicationLogDtoSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(DeviceLogDtoSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(NetworkLogDtoSerializer.INSTANCE),
                serializers[3],
                serializers[4]};
    }
}
