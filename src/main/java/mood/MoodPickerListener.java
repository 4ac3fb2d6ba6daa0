/*
 * Callbacks a MoodPicker uses to fade, restore or close its host and report the mood.
 */
package mood;

/**
 * The view a MoodPicker sits in: it fades its content while a mood is sent and closes once it is.
 */
public interface MoodPickerListener {
    void showContent();

    void hideContent();

    void close();

    void onMoodSelected(MoodPicker.MoodItem mood);
}
