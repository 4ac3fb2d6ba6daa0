/*
 * Called when the profile must be reloaded, with count passed straight through.
 */
package events;

/**
 * The screen that shows a profile, told to load it again (with the number of its posts to show).
 */
public interface ProfileEventListener {
    void onRefresh(int count);
}
