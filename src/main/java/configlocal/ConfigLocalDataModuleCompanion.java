package configlocal;

/**
 * Companion of ConfigLocalDataModule; it holds no members.
 */
public final class ConfigLocalDataModuleCompanion {
}
