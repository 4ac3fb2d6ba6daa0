/*
 * Builds one padded TextView and fills it through update(), which callers can call again with new
 * data.
 */
package infocard;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseProfile;

import app.util.DeviceInfo;
import profile.view.ProfileCardView;

/**
 * The profile's information card: the user's name and the company they work in.
 */
public class InfoCardView extends LinearLayout {
    private final TextView text;

    public InfoCardView(Context context, Activity activity, ResponseProfile profile, ResponseLogin login,
                        ProfileCardView cardView) {
        super(context);
        int padding = DeviceInfo.dpToPx(12);
        setPadding(padding, padding, padding, padding);
        text = new TextView(context);
        addView(text);
        update(profile, login);
    }

    public void update(ResponseProfile profile, ResponseLogin login) {
        // Without a login the company line is empty, but the newline is still added.
        String company = login != null ? login.getCompany().getName() : "";
        // Name "N", surname "S" and company "C" give "N S" on one line and "C" on the next.
        text.setText(profile.getName() + " " + profile.getSurname() + "\n" + company);
    }
}
