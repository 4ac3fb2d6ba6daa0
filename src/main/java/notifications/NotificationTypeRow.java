/*
 * Builds one NotificationType's row in code as a vertical layout of tinted switches. render and
 * setup each empty the row before rebuilding it, so calling either again replaces the switches and
 * their change handlers. bind stores the three reference settings that switching on passes to the
 * listener. It reaches the sound switch only after setup has created that switch.
 */
package notifications;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.valtevel.brasarex.beans.NotificationType;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.LocalizedStrings;

/**
 * One kind of notification with its switches. render() draws the working-hours reminder row (one
 * switch: on while the type is not disabled); setup() draws a settings row (notifications on, sound
 * on) and bind() gives it the settings its changes are judged against.
 */
public class NotificationTypeRow extends LinearLayout {
    private final NotificationType type;
    private OnNotificationCheckedListener listener;
    private NotificationType parent;
    private NotificationType global;
    private NotificationType own;
    private Switch pushSwitch;
    private Switch soundSwitch;

    public NotificationTypeRow(Context context, NotificationType type) {
        super(context);
        this.type = type;
        setOrientation(VERTICAL);
        // Converts 12dp to pixels for the screen density and truncates the result; at density 1.5
        // that gives 18 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
    }

    public void setOnCheckedChanged(OnNotificationCheckedListener listener) {
        this.listener = listener;
    }

    private Switch addSwitch(String text, boolean checked) {
        Switch view = new Switch(getContext());
        view.setText(text);
        view.setChecked(checked);
        AppUtils.tintSwitch(view, AppUtils.primaryColor);
        addView(view);
        return view;
    }

    public void render() {
        removeAllViews();
        // A null type or an empty name falls back to the localized working-hours reminder label.
        String name = type != null && !TextUtils.isEmpty(type.getName()) ? type.getName() : LocalizedStrings.get("WORKING_HOURS_REMINDER");
        pushSwitch = addSwitch(name, type != null && type.getDisabled() == 0);
        // With a null type the switch shows as off and the user cannot toggle it.
        pushSwitch.setEnabled(type != null);
        pushSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) {
                // This row always reports 0 and null for daysNotice and hourAmPm.
                listener.onNotificationChecked(type, checked, 0, null);
            }
        });
    }

    public void setup() {
        removeAllViews();
        TextView title = new TextView(getContext());
        // Unlike render, setup reads the type without a null check, so it needs a non-null type.
        title.setText(type.getName());
        title.setTextColor(AppUtils.primaryColor);
        addView(title);
        pushSwitch = addSwitch(LocalizedStrings.get("NOTIFICATIONS"), type.getDisabled() == 0);
        soundSwitch = addSwitch(LocalizedStrings.get("SOUND"), type.getMuted() == 0);
        pushSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (listener == null) {
                return;
            }
            // Switching on defers to the listener with the bound settings, which stay null until
            // bind runs. Switching off saves at once and keeps the type's muted value and
            // expiration date.
            if (checked) {
                listener.onPushToggle(parent, global, own, type);
            } else {
                listener.saveSetting(type, false, type.getMuted(), type.getExpirationDate());
            }
        });
        soundSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (listener == null) {
                return;
            }
            if (checked) {
                listener.onMutedToggle(parent, global, own, type);
            } else {
                // Muting saves muted as 1 and keeps the push state read from the type, not from
                // the push switch.
                listener.saveSetting(type, type.getDisabled() == 0, 1, type.getExpirationDate());
            }
        });
    }

    /** parent: the general override of all types; global: the general setting; own: this type's general override. */
    public void bind(NotificationType parent, NotificationType global, NotificationType own) {
        this.parent = parent;
        this.global = global;
        this.own = own;
        // the sound can only be set while the notifications are on
        if (soundSwitch != null) {
            // Uses the type's stored disabled flag, so toggling the push switch leaves this
            // unchanged until bind runs again.
            soundSwitch.setEnabled(type.getDisabled() == 0);
        }
    }
}
