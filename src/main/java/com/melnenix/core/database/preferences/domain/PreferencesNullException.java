package com.melnenix.core.database.preferences.domain;

/**
 * A preference read gave null.
 */
public final class PreferencesNullException extends Exception {
}
