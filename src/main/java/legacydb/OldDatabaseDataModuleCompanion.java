package legacydb;

/**
 * Companion of OldDatabaseDataModule; it holds no members.
 */
public final class OldDatabaseDataModuleCompanion {
}
