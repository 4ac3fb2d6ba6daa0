/*
 * Wraps one log string in a request type derived from BaseRequest, serializable through its
 * companion, with value equality on that string.
 */
package diagnostics.dto;

import kotlin.jvm.internal.Intrinsics;

import request.BaseRequest;

import serializers.YdevLogRequestCompanion;

@kotlinx.serialization.Serializable
public final class YdevLogRequest extends BaseRequest {
	private final String log;

	public static final YdevLogRequestCompanion Companion = new YdevLogRequestCompanion();

	public YdevLogRequest(String log) {
		super();
		// super() runs before this check, so BaseRequest's constructor executes even when log
		// turns out to be null.
		Intrinsics.checkNotNullParameter(log, "log");
		this.log = log;
	}

	public final String getLog() {
		return log;
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof YdevLogRequest)) return false;
		else {
			YdevLogRequest other = (YdevLogRequest) o;
			return Intrinsics.areEqual(log, other.log);
		}
	}

	public int hashCode() {
		return log.hashCode();
	}

	public String toString() {
		return "YdevLogRequest(log=" + log + ")";
	}
}
