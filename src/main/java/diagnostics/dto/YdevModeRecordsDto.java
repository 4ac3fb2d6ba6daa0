/*
 * Groups one snapshot of diagnostic records: optional application, device and network records,
 * plus lists of service exchanges and manual log entries. writeSelf writes the three records with
 * their own serializers and the two lists with the list serializers held in the static array. The
 * marker constructor requires all five elements to have been read. equals, hashCode and toString
 * cover all five fields, treating a null record as a valid value.
 */
package diagnostics.dto;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import serializers.ApplicationLogDtoSerializer;
import jg.DeviceLogDtoSerializer;
import jg.ManualLogDtoSerializer;
import jg.NetworkLogDtoSerializer;
import serializers.ServiceLogDtoSerializer;
import serializers.YdevModeRecordsDtoCompanion;
import serializers.YdevModeRecordsDtoSerializer;

import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.PluginExceptionsKt;

@kotlinx.serialization.Serializable
public final class YdevModeRecordsDto {
	private final ApplicationLogDto application;
	private final DeviceLogDto device;
	private final NetworkLogDto network;
	/**
	 * These are raw List types. writeSelf encodes servicesHistory with an ArrayListSerializer of
	 * ServiceLogDto and manualLogs with one of ManualLogDto, so their elements must be of those
	 * types.
	 */
	private final List servicesHistory;
	private final List manualLogs;

	/**
	 * Indexed by field number. Entries 0 to 2 are null because writeSelf names those serializers
	 * directly. Entries 3 and 4 wrap the element serializer in kotlinx.serialization.internal.ArrayListSerializer for the two lists.
	 */
	private static final kotlinx.serialization.KSerializer[] serializers = new kotlinx.serialization.KSerializer[] { null, null, null, new kotlinx.serialization.internal.ArrayListSerializer(ServiceLogDtoSerializer.INSTANCE), new kotlinx.serialization.internal.ArrayListSerializer(ManualLogDtoSerializer.INSTANCE) };

	public static final YdevModeRecordsDtoCompanion Companion = new YdevModeRecordsDtoCompanion();

	/**
	 * Returns the static array itself, the same one writeSelf reads entries 3 and 4 from.
	 */
	public static final kotlinx.serialization.KSerializer[] getSerializers() {
		return serializers;
	}

	public YdevModeRecordsDto(int seen, ApplicationLogDto application, DeviceLogDto device, NetworkLogDto network, List servicesHistory, List manualLogs, SerializationConstructorMarker serializationConstructorMarker) {
		// 31 is binary 11111: bit values 1, 2 and 4 are the three records, and 8 and 16 are the
		// lists. Every bit must be set even though the records are nullable.
		if (31 != (seen & 31)) PluginExceptionsKt.throwMissingFieldException(seen, 31, YdevModeRecordsDtoSerializer.descriptor);
		this.application = application;
		this.device = device;
		this.network = network;
		this.servicesHistory = servicesHistory;
		this.manualLogs = manualLogs;
	}

	/**
	 * Only the two lists go to checkNotNullParameter. application, device and network may be null, which hashCode
	 * guards against.
	 */
	public YdevModeRecordsDto(ApplicationLogDto application, DeviceLogDto device, NetworkLogDto network, List servicesHistory, List manualLogs) {
		Intrinsics.checkNotNullParameter(servicesHistory, "servicesHistory");
		Intrinsics.checkNotNullParameter(manualLogs, "manualLogs");
		this.application = application;
		this.device = device;
		this.network = network;
		this.servicesHistory = servicesHistory;
		this.manualLogs = manualLogs;
	}

	public static final void writeSelf(YdevModeRecordsDto self, kotlinx.serialization.encoding.CompositeEncoder output, kotlinx.serialization.descriptors.SerialDescriptor serialDesc) {
		// The three records use encodeNullableSerializableElement and the lists use encodeSerializableElement with the array entries.
		// Indices must match the seen bits.
		kotlinx.serialization.KSerializer[] childSerializers = serializers;
		// The nullable variant accepts a null record and writes it as a null element.
		output.encodeNullableSerializableElement(serialDesc, 0, ApplicationLogDtoSerializer.INSTANCE, self.application);
		output.encodeNullableSerializableElement(serialDesc, 1, DeviceLogDtoSerializer.INSTANCE, self.device);
		output.encodeNullableSerializableElement(serialDesc, 2, NetworkLogDtoSerializer.INSTANCE, self.network);
		output.encodeSerializableElement(serialDesc, 3, childSerializers[3], self.servicesHistory);
		output.encodeSerializableElement(serialDesc, 4, childSerializers[4], self.manualLogs);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof YdevModeRecordsDto)) return false;
		else {
			YdevModeRecordsDto other = (YdevModeRecordsDto) o;
			// areEqual treats two null records as equal. The lists compare through List.equals, so
			// element order matters.
			if (!Intrinsics.areEqual(application, other.application)) return false;
			else if (!Intrinsics.areEqual(device, other.device)) return false;
			else if (!Intrinsics.areEqual(network, other.network)) return false;
			else if (!Intrinsics.areEqual(servicesHistory, other.servicesHistory)) return false;
			else return Intrinsics.areEqual(manualLogs, other.manualLogs);
		}
	}

	public int hashCode() {
		// A null record contributes 0. For example, with all three records null the result is
		// servicesHistory.hashCode() * 31 + manualLogs.hashCode().
		int result = application == null ? 0 : application.hashCode();
		result = result * 31 + (device == null ? 0 : device.hashCode());
		result = result * 31 + (network == null ? 0 : network.hashCode());
		result = result * 31 + servicesHistory.hashCode();
		return result * 31 + manualLogs.hashCode();
	}

	public String toString() {
		// Nested records print through their own toString, and a null record prints as null.
		return "YdevModeRecordsDto(application=" + application + ", device=" + device + ", network=" + network + ", servicesHistory=" + servicesHistory + ", manualLogs=" + manualLogs + ")";
	}
}
