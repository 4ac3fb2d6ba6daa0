/*
 * Holds two boolean flags, wifiEnabled and dataEnabled, as an immutable serializable value. The
 * serializer builds it through the marker constructor only when both elements were read, and
 * writeSelf writes them back at indices 0 and 1. equals and hashCode depend on both flags.
 */
package diagnostics.dto;

import serializers.NetworkLogDtoCompanion;
import jg.NetworkLogDtoSerializer;

import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.PluginExceptionsKt;

@kotlinx.serialization.Serializable
public final class NetworkLogDto {
	private final boolean wifiEnabled;
	private final boolean dataEnabled;

	public static final NetworkLogDtoCompanion Companion = new NetworkLogDtoCompanion();

	public NetworkLogDto(int seen, boolean wifiEnabled, boolean dataEnabled, SerializationConstructorMarker serializationConstructorMarker) {
		// A boolean parameter cannot be null, so this bit check is the only place that detects a
		// flag that was never read.
		if (3 != (seen & 3)) PluginExceptionsKt.throwMissingFieldException(seen, 3, NetworkLogDtoSerializer.descriptor);
		this.wifiEnabled = wifiEnabled;
		this.dataEnabled = dataEnabled;
	}

	/**
	 * Booleans go through encodeBooleanElement, where the string DTOs use encodeStringElement.
	 */
	public static final void writeSelf(NetworkLogDto self, kotlinx.serialization.encoding.CompositeEncoder output, kotlinx.serialization.descriptors.SerialDescriptor serialDesc) {
		output.encodeBooleanElement(serialDesc, 0, self.wifiEnabled);
		output.encodeBooleanElement(serialDesc, 1, self.dataEnabled);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof NetworkLogDto)) return false;
		else {
			NetworkLogDto other = (NetworkLogDto) o;
			// Primitive flags are compared with != directly, with no areEqual call.
			if (wifiEnabled != other.wifiEnabled) return false;
			else return dataEnabled == other.dataEnabled;
		}
	}

	public int hashCode() {
		// Boolean.hashCode is 1231 for true and 1237 for false. With both flags true the result is
		// 1231 * 31 + 1231 = 39392.
		int result = Boolean.hashCode(wifiEnabled);
		return result * 31 + Boolean.hashCode(dataEnabled);
	}

	public String toString() {
		return "NetworkLogDto(wifiEnabled=" + wifiEnabled + ", dataEnabled=" + dataEnabled + ")";
	}

	/**
	 * Both fields are primitives, so unlike the other DTOs nothing is passed to checkNotNullParameter.
	 */
	public NetworkLogDto(boolean wifiEnabled, boolean dataEnabled) {
		this.wifiEnabled = wifiEnabled;
		this.dataEnabled = dataEnabled;
	}
}
