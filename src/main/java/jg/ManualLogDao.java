package jg;

/**
 * Declares no members of its own.
 */
public interface ManualLogDao {
}
