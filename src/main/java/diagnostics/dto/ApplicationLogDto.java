/*
 * Holds two strings, versionCode and packageID, as an immutable value that kotlinx.serialization
 * can read and write. On read, the serializer calls the marker constructor with a bitmask of the
 * elements it saw. On write, writeSelf emits the elements at indices 0 and 1. Code that builds one
 * directly uses the two-argument constructor, which rejects nulls.
 */
package diagnostics.dto;

import kotlin.jvm.internal.Intrinsics;

import serializers.ApplicationLogDtoCompanion;
import serializers.ApplicationLogDtoSerializer;

import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.PluginExceptionsKt;

@kotlinx.serialization.Serializable
public final class ApplicationLogDto {
	private final String versionCode;
	private final String packageID;

	public static final ApplicationLogDtoCompanion Companion = new ApplicationLogDtoCompanion();

	/**
	 * Mask 3 means bits 0 and 1, so both fields were read; any other mask goes to throwMissingFieldException. Field
	 * values are not passed to checkNotNullParameter here.
	 */
	public ApplicationLogDto(int seen, String versionCode, String packageID, SerializationConstructorMarker serializationConstructorMarker) {
		if (3 != (seen & 3)) PluginExceptionsKt.throwMissingFieldException(seen, 3, ApplicationLogDtoSerializer.descriptor);
		this.versionCode = versionCode;
		this.packageID = packageID;
	}

	public static final void writeSelf(ApplicationLogDto self, kotlinx.serialization.encoding.CompositeEncoder output, kotlinx.serialization.descriptors.SerialDescriptor serialDesc) {
		// Element indices must stay in step with the seen bits: index 0 is bit value 1 and index 1
		// is bit value 2.
		output.encodeStringElement(serialDesc, 0, self.versionCode);
		output.encodeStringElement(serialDesc, 1, self.packageID);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof ApplicationLogDto)) return false;
		else {
			ApplicationLogDto other = (ApplicationLogDto) o;
			// equals compares both fields in declaration order, and hashCode combines the same two
			// fields, so equal objects hash equally.
			if (!Intrinsics.areEqual(versionCode, other.versionCode)) return false;
			else return Intrinsics.areEqual(packageID, other.packageID);
		}
	}

	public int hashCode() {
		// The hash is versionCode.hashCode() * 31 + packageID.hashCode(), and int overflow simply
		// wraps.
		int result = versionCode.hashCode();
		return result * 31 + packageID.hashCode();
	}

	public String toString() {
		return "ApplicationLogDto(versionCode=" + versionCode + ", packageID=" + packageID + ")";
	}

	public ApplicationLogDto(String versionCode, String packageID) {
		Intrinsics.checkNotNullParameter(versionCode, "versionCode");
		Intrinsics.checkNotNullParameter(packageID, "packageID");
		this.versionCode = versionCode;
		this.packageID = packageID;
	}
}
