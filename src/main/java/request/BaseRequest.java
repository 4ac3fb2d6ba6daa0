package request;

/**
 * Base of the request bodies sent to the diagnostics endpoint; it adds no fields of its own.
 */
public abstract class BaseRequest {
}
