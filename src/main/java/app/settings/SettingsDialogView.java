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
    void showStatusCount(boolean visible, int count);

    void setBadge(boolean visible);

    void setExpanded(boolean expanded);

    void showEmptyList();

    void showOptions(String[] labels);

    void hideDialog();

    /**
     * visibleCount and isEmpty are passed separately from list, so they are not derived from it
     * here.
     */
    void showList(int visibleCount, ArrayList<String> list, boolean isEmpty);

    void setVisibleState(boolean visible);

    void showPrompt(String message);

    void setEnabledFlag(boolean enabled);

    void setDimmed(boolean dimmed);

    /**
     * leftChecked and rightChecked are independent flags, not mutually exclusive choices.
     */
    void setDualState(boolean leftChecked, boolean rightChecked);

    void showTextState(boolean visible, String text);

    void setLocked(boolean locked);

    void setToggleState(boolean checked);

    void setActionsEnabled(boolean enabled);

    void showCode(int code);

    void setSelected(boolean selected);

    /**
     * login is passed alongside label and value so the account row can refer to the full login
     * response.
     */
    void showAccount(String label, String value, boolean active, ResponseLogin login);

    void showCombinedState(boolean leftChecked, boolean rightChecked, boolean altState, String text);

    void showNotice(String message);

    void startIntent(Intent intent);

    void showHeading(String heading);

    void showFailure(HappyException exception);

    void setPairState(boolean first, boolean second);

    /**
     * onClick is the listener that runs when the action button is pressed.
     */
    void showActionButton(String label, View.OnClickListener onClick);

    void setHighlight(boolean active);

    void setOptionChecked(boolean checked);

    void setCheckState(boolean checked);

    Activity getActivity();

    void showMessage(String message);

    void finishLoading();

    void showErrorDialog(String title, String message);

    void hideActions();

    void setAvailable(boolean available);

    void openScreen();

    void showGenericError();
}
