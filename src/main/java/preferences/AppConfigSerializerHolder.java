package preferences;

/**
 * AppConfigDto's companion. The first commit holds no serializer for AppConfigDto, and nothing asks
 * this holder for one.
 */
public final class AppConfigSerializerHolder {
}
