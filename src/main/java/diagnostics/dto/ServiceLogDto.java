/*
 * Records one service exchange as an immutable serializable value: request type, datetime,
 * endpoint, and the request and response bodies as JSON trees. The serializer builds it through
 * the marker constructor, and writeSelf writes the three strings followed by the two JSON
 * elements. copy and copyWithDefaults produce new instances with some fields replaced. Every
 * creation path except the marker constructor rejects nulls.
 */
package diagnostics.dto;

import kotlin.jvm.internal.Intrinsics;

import serializers.ServiceLogDtoCompanion;
import serializers.ServiceLogDtoSerializer;

import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementSerializer;

@kotlinx.serialization.Serializable
public final class ServiceLogDto {
	private final String reqType;
	private final String datetime;
	private final String endpoint;
	/**
	 * request and response are JsonElement trees rather than strings, so a body keeps its JSON
	 * structure when the record is encoded again.
	 */
	private final JsonElement request;
	private final JsonElement response;

	public static final ServiceLogDtoCompanion Companion = new ServiceLogDtoCompanion();

	public ServiceLogDto(int seen, String reqType, String datetime, String endpoint, JsonElement request, JsonElement response, SerializationConstructorMarker serializationConstructorMarker) {
		// 31 is binary 11111, one bit per field, so all five elements must have been read.
		if (31 != (seen & 31)) PluginExceptionsKt.throwMissingFieldException(seen, 31, ServiceLogDtoSerializer.descriptor);
		this.reqType = reqType;
		this.datetime = datetime;
		this.endpoint = endpoint;
		this.request = request;
		this.response = response;
	}

	public ServiceLogDto(String reqType, String datetime, String endpoint, JsonElement request, JsonElement response) {
		Intrinsics.checkNotNullParameter(reqType, "reqType");
		Intrinsics.checkNotNullParameter(datetime, "datetime");
		Intrinsics.checkNotNullParameter(endpoint, "endpoint");
		Intrinsics.checkNotNullParameter(request, "request");
		Intrinsics.checkNotNullParameter(response, "response");
		this.reqType = reqType;
		this.datetime = datetime;
		this.endpoint = endpoint;
		this.request = request;
		this.response = response;
	}

	// each bit set in mask keeps the current value of the matching field
	public static ServiceLogDto copyWithDefaults(ServiceLogDto self, String reqType, String datetime, String endpoint, JsonElement request, JsonElement response, int mask, Object marker) {
		// For example, mask 24 (8 + 16) keeps request and response from self and takes the first
		// three arguments as passed. Mask 31 yields a value equal to self.
		if ((mask & 1) != 0) reqType = self.reqType;
		if ((mask & 2) != 0) datetime = self.datetime;
		if ((mask & 4) != 0) endpoint = self.endpoint;
		if ((mask & 8) != 0) request = self.request;
		if ((mask & 16) != 0) response = self.response;
		// The merged values pass through checkNotNullParameter again in copy.
		return self.copy(reqType, datetime, endpoint, request, response);
	}

	public static final void writeSelf(ServiceLogDto self, kotlinx.serialization.encoding.CompositeEncoder output, kotlinx.serialization.descriptors.SerialDescriptor serialDesc) {
		output.encodeStringElement(serialDesc, 0, self.reqType);
		output.encodeStringElement(serialDesc, 1, self.datetime);
		output.encodeStringElement(serialDesc, 2, self.endpoint);
		// request and response are JsonElement values, encoded with JsonElementSerializer.INSTANCE through encodeSerializableElement rather than
		// encodeStringElement.
		JsonElementSerializer serializer = JsonElementSerializer.INSTANCE;
		output.encodeSerializableElement(serialDesc, 3, serializer, self.request);
		output.encodeSerializableElement(serialDesc, 4, serializer, self.response);
	}

	/**
	 * copy builds a new instance rather than changing this one. The same JsonElement references
	 * are handed to the new object.
	 */
	public final ServiceLogDto copy(String reqType, String datetime, String endpoint, JsonElement request, JsonElement response) {
		Intrinsics.checkNotNullParameter(reqType, "reqType");
		Intrinsics.checkNotNullParameter(datetime, "datetime");
		Intrinsics.checkNotNullParameter(endpoint, "endpoint");
		Intrinsics.checkNotNullParameter(request, "request");
		Intrinsics.checkNotNullParameter(response, "response");
		return new ServiceLogDto(reqType, datetime, endpoint, request, response);
	}

	/**
	 * Only endpoint, request and response have getters; reqType and datetime are read only by
	 * equals, hashCode, toString and writeSelf.
	 */
	public final String getEndpoint() {
		return this.endpoint;
	}

	public final JsonElement getRequest() {
		return this.request;
	}

	public final JsonElement getResponse() {
		return this.response;
	}

	public boolean equals(Object o) {
		if (this == o) return true;
		else if (!(o instanceof ServiceLogDto)) return false;
		else {
			ServiceLogDto other = (ServiceLogDto) o;
			// Fields are compared in declaration order. The two JsonElement fields compare through
			// their own equals.
			if (!Intrinsics.areEqual(reqType, other.reqType)) return false;
			else if (!Intrinsics.areEqual(datetime, other.datetime)) return false;
			else if (!Intrinsics.areEqual(endpoint, other.endpoint)) return false;
			else if (!Intrinsics.areEqual(request, other.request)) return false;
			else return Intrinsics.areEqual(response, other.response);
		}
	}

	public int hashCode() {
		// The five field hashes are folded with multiplier 31 in declaration order, matching the
		// fields equals compares.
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
