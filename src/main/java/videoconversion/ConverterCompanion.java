package videoconversion;

/**
 * Companion of VideoConverterImpl; it holds no members.
 */
public final class ConverterCompanion {
}
