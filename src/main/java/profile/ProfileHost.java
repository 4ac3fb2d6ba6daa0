/*
 * Implemented by screens; receives the profile to open as ProfileArgs.
 */
package profile;

/**
 * A screen that can open a user's profile in place.
 */
public interface ProfileHost {
    void openUserProfile(ProfileArgs args);
}
