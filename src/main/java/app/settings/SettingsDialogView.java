package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import base.BaseView;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * Dialog-level view for settings. Each method sets one part of the dialog's state, so callers set
 * the states they need in turn.
 */
public interface SettingsDialogView extends BaseView {
    void showDebugOptions(boolean visible, int hostPosition);

    void setSecurityVisible(boolean visible);

    void setAddSessionVisible(boolean visible);

    void clearSessions();

    void showLanguageOptions(String[] labels);

    void tintHeaders();

    /**
     * position and visible are passed separately from options, so they are not derived from it
     * here.
     */
    void showLoginReminder(int position, ArrayList<String> options, boolean visible);

    void setChangePinVisible(boolean visible);

    void showLanguageLoaded(String languageLabel);

    void setDevModeSwitchVisible(boolean visible);

    void setNotificationsVisible(boolean visible);

    /**
     * visible and checked are independent flags, not mutually exclusive choices.
     */
    void showFingerprintSwitch(boolean visible, boolean checked);

    void showTextState(boolean visible, String text);

    void setHelpVisible(boolean visible);

    void setBlockedUsersVisible(boolean visible);

    void setContentHomeVisible(boolean visible);

    void reportHostSelected(int position);

    void setGalleryVisible(boolean visible);

    /**
     * login is passed alongside imageUrl and label so the account row can refer to the full login
     * response.
     */
    void showAccount(String imageUrl, String label, boolean selectable, ResponseLogin login);

    void showBatteryOptimization(boolean visible, boolean warningVisible, boolean dividerVisible, String text);

    void showNotice(String message);

    void startIntent(Intent intent);

    void showDeleteAccountText(String text);

    void showFailure(HappyException exception);

    void showPrivateChatSwitch(boolean visible, boolean privateChatEnabled);

    /**
     * onClick is the listener that runs when the language row is pressed.
     */
    void showLanguage(String label, View.OnClickListener onClick);

    void setMultimediaVisible(boolean visible);

    void setDevModeSwitchChecked(boolean checked);

    void setMultiAccountEnabled(boolean enabled);

    Activity getActivity();

    void showMessage(String message);

    void finishLoading();

    void showErrorDialog(String title, String message);

    void bindClearCache();

    void setFavouritesVisible(boolean visible);

    void showLegal();

    void bindAppSettings();
}
