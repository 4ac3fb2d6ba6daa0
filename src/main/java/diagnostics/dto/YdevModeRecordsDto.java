package diagnostics.dto;

import Kh.t;

import java.util.List;

import serializers.ApplicationLogDtoSerializer;
import jg.DeviceLogDtoSerializer;
import jg.ManualLogDtoSerializer;
import jg.NetworkLogDtoSerializer;
import serializers.ServiceLogDtoSerializer;
import serializers.YdevModeRecordsDtoCompanion;
import serializers.YdevModeRecordsDtoSerializer;

import li.H0_2;
import li.w0_2;

@hi.g_2
public final class YdevModeRecordsDto {
	private final ApplicationLogDto application;
	private final DeviceLogDto device;
	private final NetworkLogDto network;
	private final List servicesHistory;
	private final List manualLogs;

	/**
	 * Indexed by field number. Entries 0 to 2 are null because writeSelf names those serializers
	 * directly. Entries 3 and 4 wrap the element serializer in li.f_2 for the two lists.
	 */
	private static final hi.b_2[] serializers = new hi.b_2[] { null, null, null, new li.f_2(ServiceLogDtoSerializer.INSTANCE), new li.f_2(ManualLogDtoSerializer.INSTANCE) };

	public static final YdevModeRecordsDtoCompanion Companion = new YdevModeRecordsDtoCompanion();

	public static final hi.b_2[] getSerializers() {
		return serializers;
	}

	public YdevModeRecordsDto(int seen, ApplicationLogDto application, DeviceLogDto device, NetworkLogDto network, List servicesHistory, List manualLogs, H0_2 serializationConstructorMarker) {
		// 31 requires all five fields, bits 0 to 4.
		if (31 != (seen & 31)) w0_2.a(seen, 31, YdevModeRecordsDtoSerializer.descriptor);
		this.application = application;
		this.device = device;
		this.network = network;
		this.servicesHistory = servicesHistory;
		this.manualLogs = manualLogs;
	}

	/**
	 * Only the two lists go to t.f. application, device and network may be null, which hashCode
	 * guards against.
	 */
	public YdevModeRecordsDto(ApplicationLogDto application, DeviceLogDto device, NetworkLogDto network, List servicesHistory, List manualLogs) {
		t.f(servicesHistory, "servicesHistory");
		t.f(manualLogs, "manualLogs");
		this.application = application;
		this.device = device;
		this.network = network;
		this.servicesHistory = servicesHistory;
		this.manualLogs = manualLogs;
	}

	public static final void writeSelf(YdevModeRecordsDto self, ki.d_2 output, ji.f_2 serialDesc) {
		// The three records use output.l and the lists use output.e with the array entries.
		// Indices must match the seen bits.
		hi.b_2[] childSerializers = serializers;
		output.l(serialDesc, 0, ApplicationLogDtoSerializer.INSTANCE, self.application);
		output.l(serialDesc, 1, DeviceLogDtoSerializer.INSTANCE, self.device);
		output.l(serialDesc, 2, NetworkLogDtoSerializer.INSTANCE, self.network);
		output.e(serialDesc, 3, childSerializers[3], self.servicesHistory);
		output.e(serialDesc, 4, childSerializers[4], self.manualLogs);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof YdevModeRecordsDto)) return false;
		else {
			YdevModeRecordsDto other = (YdevModeRecordsDto) o;
			if (!t.a(application, other.application)) return false;
			else if (!t.a(device, other.device)) return false;
			else if (!t.a(network, other.network)) return false;
			else if (!t.a(servicesHistory, other.servicesHistory)) return false;
			else return t.a(manualLogs, other.manualLogs);
		}
	}

	public int hashCode() {
		int result = application == null ? 0 : application.hashCode();
		result = result * 31 + (device == null ? 0 : device.hashCode());
		result = result * 31 + (network == null ? 0 : network.hashCode());
		result = result * 31 + servicesHistory.hashCode();
		return result * 31 + manualLogs.hashCode();
	}

	public String toString() {
		return "YdevModeRecordsDto(application=" + application + ", device=" + device + ", network=" + network + ", servicesHistory=" + servicesHistory + ", manualLogs=" + manualLogs + ")";
	}
}
