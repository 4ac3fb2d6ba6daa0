package networksupport;

/**
 * Companion of HttpClientFactory; it holds no members.
 */
public final class HttpClientFactoryCompanion {
}
