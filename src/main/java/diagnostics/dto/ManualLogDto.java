/*
 * Holds a tag, a datetime and a message as an immutable serializable value of three strings. The
 * serializer constructs it through the marker constructor after checking that all three elements
 * were read, and writeSelf emits them at indices 0 to 2. The public constructor rejects null
 * arguments.
 */
package diagnostics.dto;

import kotlin.jvm.internal.Intrinsics;

import serializers.ManualLogDtoCompanion;
import jg.ManualLogDtoSerializer;

import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.PluginExceptionsKt;

@kotlinx.serialization.Serializable
public final class ManualLogDto {
	private final String tag;
	private final String datetime;
	private final String msg;

	public static final ManualLogDtoCompanion Companion = new ManualLogDtoCompanion();

	public ManualLogDto(int seen, String tag, String datetime, String msg, SerializationConstructorMarker serializationConstructorMarker) {
		// 7 is binary 111, one bit each for tag, datetime and msg. For example, seen 5 means tag
		// and msg were read but datetime was not, so 5 & 7 is not 7 and the missing-field
		// exception is raised.
		if (7 != (seen & 7)) PluginExceptionsKt.throwMissingFieldException(seen, 7, ManualLogDtoSerializer.descriptor);
		this.tag = tag;
		this.datetime = datetime;
		this.msg = msg;
	}

	public static final void writeSelf(ManualLogDto self, kotlinx.serialization.encoding.CompositeEncoder output, kotlinx.serialization.descriptors.SerialDescriptor serialDesc) {
		// Indices 0, 1 and 2 must match bit values 1, 2 and 4 of the seen mask.
		output.encodeStringElement(serialDesc, 0, self.tag);
		output.encodeStringElement(serialDesc, 1, self.datetime);
		output.encodeStringElement(serialDesc, 2, self.msg);
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof ManualLogDto)) return false;
		else {
			ManualLogDto other = (ManualLogDto) o;
			if (!Intrinsics.areEqual(tag, other.tag)) return false;
			else if (!Intrinsics.areEqual(datetime, other.datetime)) return false;
			else return Intrinsics.areEqual(msg, other.msg);
		}
	}

	public int hashCode() {
		// The hash is (tag * 31 + datetime) * 31 + msg, using each field's hashCode.
		int result = tag.hashCode();
		result = result * 31 + datetime.hashCode();
		return result * 31 + msg.hashCode();
	}

	public String toString() {
		return "ManualLogDto(tag=" + tag + ", datetime=" + datetime + ", msg=" + msg + ")";
	}

	public ManualLogDto(String tag, String datetime, String msg) {
		Intrinsics.checkNotNullParameter(tag, "tag");
		Intrinsics.checkNotNullParameter(datetime, "datetime");
		Intrinsics.checkNotNullParameter(msg, "msg");
		this.tag = tag;
		this.datetime = datetime;
		this.msg = msg;
	}
}
