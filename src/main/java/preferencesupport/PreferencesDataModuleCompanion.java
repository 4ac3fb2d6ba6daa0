package preferencesupport;

/**
 * Companion of PreferencesDataModule; it holds no members.
 */
public final class PreferencesDataModuleCompanion {
}
