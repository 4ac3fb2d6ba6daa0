package deeplogstorage;

/**
 * Companion of ObbetorLocalDataModule; it holds no members.
 */
public final class ObbetorLocalDataModuleCompanion {
}
