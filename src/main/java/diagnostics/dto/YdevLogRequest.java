package diagnostics.dto;

import Kh.t;

import request.BaseRequest;

import serializers.YdevLogRequestCompanion;

@hi.g_2
public final class YdevLogRequest extends BaseRequest {
	private final String log;

	public static final YdevLogRequestCompanion Companion = new YdevLogRequestCompanion();

	public YdevLogRequest(String log) {
		super(null, null, null, null, null, null, null, null, 255, null);
		t.f(log, "log");
		this.log = log;
	}

	/**
	 * Only log takes part in equals and hashCode; values held by BaseRequest are not compared.
	 */
	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof YdevLogRequest)) return false;
		else {
			YdevLogRequest other = (YdevLogRequest) o;
			return t.a(log, other.log);
		}
	}

	public int hashCode() {
		return log.hashCode();
	}

	public String toString() {
		return "YdevLogRequest(log=" + log + ")";
	}
}
