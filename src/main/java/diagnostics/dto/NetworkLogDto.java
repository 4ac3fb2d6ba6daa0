package diagnostics.dto;

import serializers.NetworkLogDtoCompanion;
import jg.NetworkLogDtoSerializer;

import li.H0_2;
import li.w0_2;

@hi.g_2
public final class NetworkLogDto {
	private final boolean wifiEnabled;
	private final boolean dataEnabled;

	public static final NetworkLogDtoCompanion Companion = new NetworkLogDtoCompanion();

	public NetworkLogDto(int seen, boolean wifiEnabled, boolean dataEnabled, H0_2 serializationConstructorMarker) {
		// 3 requires both flags, bits 0 and 1.
		if (3 != (seen & 3)) w0_2.a(seen, 3, NetworkLogDtoSerializer.descriptor);
		this.wifiEnabled = wifiEnabled;
		this.dataEnabled = dataEnabled;
	}

	/**
	 * Booleans go through output.o, where the string DTOs use output.s.
	 */
	public static final void writeSelf(NetworkLogDto self, ki.d_2 output, ji.f_2 serialDesc) {
		output.o(serialDesc, 0, self.wifiEnabled);
		output.o(serialDesc, 1, self.dataEnabled);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof NetworkLogDto)) return false;
		else {
			NetworkLogDto other = (NetworkLogDto) o;
			if (wifiEnabled != other.wifiEnabled) return false;
			else return dataEnabled == other.dataEnabled;
		}
	}

	public int hashCode() {
		int result = Boolean.hashCode(wifiEnabled);
		return result * 31 + Boolean.hashCode(dataEnabled);
	}

	public String toString() {
		return "NetworkLogDto(wifiEnabled=" + wifiEnabled + ", dataEnabled=" + dataEnabled + ")";
	}

	/**
	 * Both fields are primitives, so unlike the other DTOs nothing is passed to t.f.
	 */
	public NetworkLogDto(boolean wifiEnabled, boolean dataEnabled) {
		this.wifiEnabled = wifiEnabled;
		this.dataEnabled = dataEnabled;
	}
}
