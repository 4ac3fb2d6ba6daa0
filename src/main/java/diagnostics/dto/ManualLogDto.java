package diagnostics.dto;

import Kh.t;

import serializers.ManualLogDtoCompanion;
import jg.ManualLogDtoSerializer;

import li.H0_2;
import li.w0_2;

@hi.g_2
public final class ManualLogDto {
	private final String tag;
	private final String datetime;
	/**
	 * datetime is kept as given text; nothing here parses it.
	 */
	private final String msg;

	public static final ManualLogDtoCompanion Companion = new ManualLogDtoCompanion();

	public ManualLogDto(int seen, String tag, String datetime, String msg, H0_2 serializationConstructorMarker) {
		// 7 sets bits 0 to 2, so tag, datetime and msg must all be present.
		if (7 != (seen & 7)) w0_2.a(seen, 7, ManualLogDtoSerializer.descriptor);
		this.tag = tag;
		this.datetime = datetime;
		this.msg = msg;
	}

	/**
	 * Indices 0 to 2 must stay aligned with the seen mask.
	 */
	public static final void writeSelf(ManualLogDto self, ki.d_2 output, ji.f_2 serialDesc) {
		output.s(serialDesc, 0, self.tag);
		output.s(serialDesc, 1, self.datetime);
		output.s(serialDesc, 2, self.msg);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof ManualLogDto)) return false;
		else {
			ManualLogDto other = (ManualLogDto) o;
			if (!t.a(tag, other.tag)) return false;
			else if (!t.a(datetime, other.datetime)) return false;
			else return t.a(msg, other.msg);
		}
	}

	/**
	 * Dereferences all three fields, so none may be null.
	 */
	public int hashCode() {
		int result = tag.hashCode();
		result = result * 31 + datetime.hashCode();
		return result * 31 + msg.hashCode();
	}

	public String toString() {
		return "ManualLogDto(tag=" + tag + ", datetime=" + datetime + ", msg=" + msg + ")";
	}

	public ManualLogDto(String tag, String datetime, String msg) {
		t.f(tag, "tag");
		t.f(datetime, "datetime");
		t.f(msg, "msg");
		this.tag = tag;
		this.datetime = datetime;
		this.msg = msg;
	}
}
