/*
 * Carries ten string fields about a device as an immutable serializable value. The serializer
 * builds it through the marker constructor, and writeSelf writes it back. Callers use the
 * ten-argument constructor. Every field is a String, so every value, including widthPixels and
 * heightPixels, is carried exactly as given, with no parsing here. Declaration order is the one
 * order shared by the element indices, the seen bits, equals, hashCode and toString.
 */
package diagnostics.dto;

import kotlin.jvm.internal.Intrinsics;

import serializers.DeviceLogDtoCompanion;
import jg.DeviceLogDtoSerializer;

import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.PluginExceptionsKt;

@kotlinx.serialization.Serializable
public final class DeviceLogDto {
	/**
	 * The position of each field in this list fixes its element index in writeSelf and its bit in
	 * the seen mask, so reordering fields changes the wire layout.
	 */
	private final String model;
	private final String manufacturer;
	private final String androidVersion;
	private final String sdk;
	private final String density;
	private final String widthPixels;
	private final String heightPixels;
	private final String totalRam;
	private final String freeRam;
	private final String storage;

	public static final DeviceLogDtoCompanion Companion = new DeviceLogDtoCompanion();

	public DeviceLogDto(int seen, String model, String manufacturer, String androidVersion, String sdk, String density, String widthPixels, String heightPixels, String totalRam, String freeRam, String storage, SerializationConstructorMarker serializationConstructorMarker) {
		// 1023 is binary 1111111111, one bit per field for indices 0 to 9. If storage at index 9
		// were absent, seen would be 511, the masked value would not match, and
		// throwMissingFieldException would run before any field is assigned.
		if (1023 != (seen & 1023)) PluginExceptionsKt.throwMissingFieldException(seen, 1023, DeviceLogDtoSerializer.descriptor);
		this.model = model;
		this.manufacturer = manufacturer;
		this.androidVersion = androidVersion;
		this.sdk = sdk;
		this.density = density;
		this.widthPixels = widthPixels;
		this.heightPixels = heightPixels;
		this.totalRam = totalRam;
		this.freeRam = freeRam;
		this.storage = storage;
	}

	public static final void writeSelf(DeviceLogDto self, kotlinx.serialization.encoding.CompositeEncoder output, kotlinx.serialization.descriptors.SerialDescriptor serialDesc) {
		// All ten elements are written in index order on every call, since no field has a default
		// that could be skipped.
		output.encodeStringElement(serialDesc, 0, self.model);
		output.encodeStringElement(serialDesc, 1, self.manufacturer);
		output.encodeStringElement(serialDesc, 2, self.androidVersion);
		output.encodeStringElement(serialDesc, 3, self.sdk);
		output.encodeStringElement(serialDesc, 4, self.density);
		output.encodeStringElement(serialDesc, 5, self.widthPixels);
		output.encodeStringElement(serialDesc, 6, self.heightPixels);
		output.encodeStringElement(serialDesc, 7, self.totalRam);
		output.encodeStringElement(serialDesc, 8, self.freeRam);
		output.encodeStringElement(serialDesc, 9, self.storage);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof DeviceLogDto)) return false;
		else {
			DeviceLogDto other = (DeviceLogDto) o;
			// Fields are compared one by one, and the method returns false at the first mismatch;
			// areEqual treats two nulls as equal.
			if (!Intrinsics.areEqual(model, other.model)) return false;
			else if (!Intrinsics.areEqual(manufacturer, other.manufacturer)) return false;
			else if (!Intrinsics.areEqual(androidVersion, other.androidVersion)) return false;
			else if (!Intrinsics.areEqual(sdk, other.sdk)) return false;
			else if (!Intrinsics.areEqual(density, other.density)) return false;
			else if (!Intrinsics.areEqual(widthPixels, other.widthPixels)) return false;
			else if (!Intrinsics.areEqual(heightPixels, other.heightPixels)) return false;
			else if (!Intrinsics.areEqual(totalRam, other.totalRam)) return false;
			else if (!Intrinsics.areEqual(freeRam, other.freeRam)) return false;
			else return Intrinsics.areEqual(storage, other.storage);
		}
	}

	public int hashCode() {
		// The ten field hashes are folded as result = result * 31 + next. Each field is
		// dereferenced here, so every field must be non-null, which the checked constructor
		// ensures.
		int result = model.hashCode();
		result = result * 31 + manufacturer.hashCode();
		result = result * 31 + androidVersion.hashCode();
		result = result * 31 + sdk.hashCode();
		result = result * 31 + density.hashCode();
		result = result * 31 + widthPixels.hashCode();
		result = result * 31 + heightPixels.hashCode();
		result = result * 31 + totalRam.hashCode();
		result = result * 31 + freeRam.hashCode();
		return result * 31 + storage.hashCode();
	}

	public String toString() {
		// The output names all ten fields in declaration order.
		return "DeviceLogDto(model=" + model + ", manufacturer=" + manufacturer + ", androidVersion=" + androidVersion + ", sdk=" + sdk + ", density=" + density + ", widthPixels=" + widthPixels + ", heightPixels=" + heightPixels + ", totalRam=" + totalRam + ", freeRam=" + freeRam + ", storage=" + storage + ")";
	}

	/**
	 * checkNotNullParameter receives each argument with its own parameter name.
	 */
	public DeviceLogDto(String model, String manufacturer, String androidVersion, String sdk, String density, String widthPixels, String heightPixels, String totalRam, String freeRam, String storage) {
		Intrinsics.checkNotNullParameter(model, "model");
		Intrinsics.checkNotNullParameter(manufacturer, "manufacturer");
		Intrinsics.checkNotNullParameter(androidVersion, "androidVersion");
		Intrinsics.checkNotNullParameter(sdk, "sdk");
		Intrinsics.checkNotNullParameter(density, "density");
		Intrinsics.checkNotNullParameter(widthPixels, "widthPixels");
		Intrinsics.checkNotNullParameter(heightPixels, "heightPixels");
		Intrinsics.checkNotNullParameter(totalRam, "totalRam");
		Intrinsics.checkNotNullParameter(freeRam, "freeRam");
		Intrinsics.checkNotNullParameter(storage, "storage");
		// Fields are assigned only after all ten checks pass, so a null argument fails before any
		// state is stored.
		this.model = model;
		this.manufacturer = manufacturer;
		this.androidVersion = androidVersion;
		this.sdk = sdk;
		this.density = density;
		this.widthPixels = widthPixels;
		this.heightPixels = heightPixels;
		this.totalRam = totalRam;
		this.freeRam = freeRam;
		this.storage = storage;
	}
}
