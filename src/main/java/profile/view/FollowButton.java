/*
 * Button that shows follow state through its translated text and its selected flag.
 */
package profile.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import app.util.LocalizedStrings;

/**
 * The profile's follow button: says whether the user follows the profile's owner.
 */
public class FollowButton extends AppCompatButton {
    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
    }

    /**
     * Selected mirrors followed, so a state-list background can style the following state
     * differently.
     */
    public void setFollowed(boolean followed) {
        setText(LocalizedStrings.get(followed ? "FOLLOWING_BUTTON" : "FOLLOW"));
        setSelected(followed);
    }
}
