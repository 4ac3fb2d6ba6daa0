package preferencesupport;

/**
 * Companion of PreferencesHappyDefault; it holds no members.
 */
public final class PreferencesHappyDefaultCompanion {
}
