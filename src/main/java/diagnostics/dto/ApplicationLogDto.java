package diagnostics.dto;

import Kh.t;

import serializers.ApplicationLogDtoCompanion;
import serializers.ApplicationLogDtoSerializer;

import li.H0_2;
import li.w0_2;

@hi.g_2
public final class ApplicationLogDto {
	private final String versionCode;
	private final String packageID;

	public static final ApplicationLogDtoCompanion Companion = new ApplicationLogDtoCompanion();

	/**
	 * Mask 3 means bits 0 and 1, so both fields were read; any other mask goes to w0_2.a. Field
	 * values are not passed to t.f here.
	 */
	public ApplicationLogDto(int seen, String versionCode, String packageID, H0_2 serializationConstructorMarker) {
		if (3 != (seen & 3)) w0_2.a(seen, 3, ApplicationLogDtoSerializer.descriptor);
		this.versionCode = versionCode;
		this.packageID = packageID;
	}

	/**
	 * Indices 0 and 1 must match the seen bits and the descriptor.
	 */
	public static final void writeSelf(ApplicationLogDto self, ki.d_2 output, ji.f_2 serialDesc) {
		output.s(serialDesc, 0, self.versionCode);
		output.s(serialDesc, 1, self.packageID);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof ApplicationLogDto)) return false;
		else {
			ApplicationLogDto other = (ApplicationLogDto) o;
			if (!t.a(versionCode, other.versionCode)) return false;
			else return t.a(packageID, other.packageID);
		}
	}

	/**
	 * Dereferences both fields, so neither may be null.
	 */
	public int hashCode() {
		int result = versionCode.hashCode();
		return result * 31 + packageID.hashCode();
	}

	public String toString() {
		return "ApplicationLogDto(versionCode=" + versionCode + ", packageID=" + packageID + ")";
	}

	public ApplicationLogDto(String versionCode, String packageID) {
		t.f(versionCode, "versionCode");
		t.f(packageID, "packageID");
		this.versionCode = versionCode;
		this.packageID = packageID;
	}
}
