package diagnostics.dto;

import Kh.t;

import serializers.DeviceLogDtoCompanion;
import jg.DeviceLogDtoSerializer;

import li.H0_2;
import li.w0_2;

/**
 * All ten values are strings, sizes and counts included, so they are stored and compared as text.
 */
@hi.g_2
public final class DeviceLogDto {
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

	public DeviceLogDto(int seen, String model, String manufacturer, String androidVersion, String sdk, String density, String widthPixels, String heightPixels, String totalRam, String freeRam, String storage, H0_2 serializationConstructorMarker) {
		// 1023 sets bits 0 to 9, one per field in writeSelf order, so all ten must be present.
		if (1023 != (seen & 1023)) w0_2.a(seen, 1023, DeviceLogDtoSerializer.descriptor);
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

	/**
	 * Indices 0 to 9 follow declaration order. A new field needs a new index, a wider mask, and
	 * matching equals, hashCode and toString.
	 */
	public static final void writeSelf(DeviceLogDto self, ki.d_2 output, ji.f_2 serialDesc) {
		output.s(serialDesc, 0, self.model);
		output.s(serialDesc, 1, self.manufacturer);
		output.s(serialDesc, 2, self.androidVersion);
		output.s(serialDesc, 3, self.sdk);
		output.s(serialDesc, 4, self.density);
		output.s(serialDesc, 5, self.widthPixels);
		output.s(serialDesc, 6, self.heightPixels);
		output.s(serialDesc, 7, self.totalRam);
		output.s(serialDesc, 8, self.freeRam);
		output.s(serialDesc, 9, self.storage);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof DeviceLogDto)) return false;
		else {
			DeviceLogDto other = (DeviceLogDto) o;
			if (!t.a(model, other.model)) return false;
			else if (!t.a(manufacturer, other.manufacturer)) return false;
			else if (!t.a(androidVersion, other.androidVersion)) return false;
			else if (!t.a(sdk, other.sdk)) return false;
			else if (!t.a(density, other.density)) return false;
			else if (!t.a(widthPixels, other.widthPixels)) return false;
			else if (!t.a(heightPixels, other.heightPixels)) return false;
			else if (!t.a(totalRam, other.totalRam)) return false;
			else if (!t.a(freeRam, other.freeRam)) return false;
			else return t.a(storage, other.storage);
		}
	}

	/**
	 * Same field order as equals. Every field is dereferenced, so none may be null.
	 */
	public int hashCode() {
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
		return "DeviceLogDto(model=" + model + ", manufacturer=" + manufacturer + ", androidVersion=" + androidVersion + ", sdk=" + sdk + ", density=" + density + ", widthPixels=" + widthPixels + ", heightPixels=" + heightPixels + ", totalRam=" + totalRam + ", freeRam=" + freeRam + ", storage=" + storage + ")";
	}

	/**
	 * t.f receives each argument with its own parameter name.
	 */
	public DeviceLogDto(String model, String manufacturer, String androidVersion, String sdk, String density, String widthPixels, String heightPixels, String totalRam, String freeRam, String storage) {
		t.f(model, "model");
		t.f(manufacturer, "manufacturer");
		t.f(androidVersion, "androidVersion");
		t.f(sdk, "sdk");
		t.f(density, "density");
		t.f(widthPixels, "widthPixels");
		t.f(heightPixels, "heightPixels");
		t.f(totalRam, "totalRam");
		t.f(freeRam, "freeRam");
		t.f(storage, "storage");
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
