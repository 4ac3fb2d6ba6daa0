/*
 * Builds a padded layout holding one full-width button, which opens ProfileCardActivity through
 * the ProfileCardView. The constructor sets up the button once and then calls update(). Callers
 * can call update() again with fresh profile and login data; it re-decides only the button's
 * visibility.
 */
package headercard;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.valtevel.brasarex.customviews.ColorButton;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.ui.profile.detail_option.detail_card.ProfileCardActivity;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import profile.view.ProfileCardView;

/**
 * The first card of the profile: on the user's own profile, the button to the user's cards.
 */
public class HeaderCardView extends LinearLayout {
    private final ColorButton cardsButton;

    public HeaderCardView(Context context, ResponseProfile profile, ResponseLogin login, ProfileCardView cardView) {
        super(context);
        int padding = DeviceInfo.dpToPx(12);
        setPadding(padding, padding, padding, padding);
        cardsButton = new ColorButton(context);
        cardsButton.setText(LocalizedStrings.get("MY_CARDS"));
        cardsButton.setColorButton(AppUtils.primaryColor);
        cardsButton.setOnButtonClickListener(v -> cardView.startIntent(new Intent(context, ProfileCardActivity.class)));
        addView(cardsButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        update(profile, login);
    }

    public void update(ResponseProfile profile, ResponseLogin login) {
        // Shown only when a login exists, its id equals the profile's id, and the profile has at
        // least one card. For example, login id "12" on profile "12" with no cards gives GONE.
        cardsButton.setVisibility(login != null && login.getId().equals(profile.getId()) && !profile.getCards().isEmpty()
                ? VISIBLE : GONE);
    }
}
