package diagnostics.dto;

import Kh.t;

import serializers.ServiceLogDtoCompanion;
import serializers.ServiceLogDtoSerializer;

import li.H0_2;
import li.w0_2;

import mi.j_2;
import mi.m_2;

@hi.g_2
public final class ServiceLogDto {
	private final String reqType;
	private final String datetime;
	private final String endpoint;
	private final j_2 request;
	private final j_2 response;

	public static final ServiceLogDtoCompanion Companion = new ServiceLogDtoCompanion();

	public ServiceLogDto(int seen, String reqType, String datetime, String endpoint, j_2 request, j_2 response, H0_2 serializationConstructorMarker) {
		// 31 sets bits 0 to 4, one per field, so all five must be present.
		if (31 != (seen & 31)) w0_2.a(seen, 31, ServiceLogDtoSerializer.descriptor);
		this.reqType = reqType;
		this.datetime = datetime;
		this.endpoint = endpoint;
		this.request = request;
		this.response = response;
	}

	public ServiceLogDto(String reqType, String datetime, String endpoint, j_2 request, j_2 response) {
		t.f(reqType, "reqType");
		t.f(datetime, "datetime");
		t.f(endpoint, "endpoint");
		t.f(request, "request");
		t.f(response, "response");
		this.reqType = reqType;
		this.datetime = datetime;
		this.endpoint = endpoint;
		this.request = request;
		this.response = response;
	}

	// each bit set in mask keeps the current value of the matching field
	public static ServiceLogDto copyWithDefaults(ServiceLogDto self, String reqType, String datetime, String endpoint, j_2 request, j_2 response, int mask, Object marker) {
		// Bits 1, 2, 4, 8 and 16 follow field order. Example: mask 6 keeps datetime and endpoint
		// from self and takes the other three from the arguments.
		if ((mask & 1) != 0) reqType = self.reqType;
		if ((mask & 2) != 0) datetime = self.datetime;
		if ((mask & 4) != 0) endpoint = self.endpoint;
		if ((mask & 8) != 0) request = self.request;
		if ((mask & 16) != 0) response = self.response;
		// The merged values pass through t.f again in copy.
		return self.copy(reqType, datetime, endpoint, request, response);
	}

	public static final void writeSelf(ServiceLogDto self, ki.d_2 output, ji.f_2 serialDesc) {
		output.s(serialDesc, 0, self.reqType);
		output.s(serialDesc, 1, self.datetime);
		output.s(serialDesc, 2, self.endpoint);
		// request and response are j_2 values, encoded with m_2.a_5 through output.e rather than
		// output.s.
		m_2 serializer = m_2.a_5;
		output.e(serialDesc, 3, serializer, self.request);
		output.e(serialDesc, 4, serializer, self.response);
	}

	public final ServiceLogDto copy(String reqType, String datetime, String endpoint, j_2 request, j_2 response) {
		t.f(reqType, "reqType");
		t.f(datetime, "datetime");
		t.f(endpoint, "endpoint");
		t.f(request, "request");
		t.f(response, "response");
		return new ServiceLogDto(reqType, datetime, endpoint, request, response);
	}

	public final String getEndpoint() {
		return this.endpoint;
	}

	public final j_2 getRequest() {
		return this.request;
	}

	public final j_2 getResponse() {
		return this.response;
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof ServiceLogDto)) return false;
		else {
			ServiceLogDto other = (ServiceLogDto) o;
			if (!t.a(reqType, other.reqType)) return false;
			else if (!t.a(datetime, other.datetime)) return false;
			else if (!t.a(endpoint, other.endpoint)) return false;
			else if (!t.a(request, other.request)) return false;
			else return t.a(response, other.response);
		}
	}

	/**
	 * All five fields are dereferenced, so none may be null.
	 */
	public int hashCode() {
		int result = reqType.hashCode();
		result = result * 31 + datetime.hashCode();
		result = result * 31 + endpoint.hashCode();
		result = result * 31 + request.hashCode();
		return result * 31 + response.hashCode();
	}

	public String toString() {
		return "ServiceLogDto(reqType=" + reqType + ", datetime=" + datetime + ", endpoint=" + endpoint + ", request=" + request + ", response=" + response + ")";
	}
}
