/*
 * The three modes for when videos in lists start playing on their own.
 */
package autoplay;

/**
 * When videos in lists start by themselves: automatically (on Wi-Fi), always, or never.
 */
public enum AutoplayStatus {
    AUTOPLAY_STATE_AUTO,
    AUTOPLAY_STATE_FOREVER,
    AUTOPLAY_STATE_NEVER
}
