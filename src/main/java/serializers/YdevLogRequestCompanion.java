package serializers;

import diagnostics.dto.YdevLogRequest;

import kotlinx.serialization.KSerializer;

/**
 * Companion of YdevLogRequest: hands out its serializer.
 */
public final class YdevLogRequestCompanion {
    /**
     * Returns the shared YdevLogRequestSerializer instance, so every YdevLogRequest is encoded and
     * decoded with one descriptor.
     */
    public final KSerializer<YdevLogRequest> serializer() {
        return serializers.YdevLogRequestSerializer.INSTANCE;
    }
}
