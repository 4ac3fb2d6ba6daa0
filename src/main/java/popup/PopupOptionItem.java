package popup;

import android.os.Bundle;

import com.valtevel.brasarex.beans.PopupOption;

import app.options.PopupOptionType;

/**
 * One entry of an OptionsPopup: how it looks, what it is, the arguments its action gets, and the
 * action.
 */
public class PopupOptionItem {
    public interface Action {
        void run(Bundle arguments);
    }

    private final PopupOption option;
    private final PopupOptionType type;
    private final Bundle arguments;
    private final Action action;

    public PopupOptionItem(PopupOption option, PopupOptionType type, Bundle arguments, Action action) {
        this.option = option;
        this.type = type;
        this.arguments = arguments;
        this.action = action;
    }

    /** An entry for an item by its id; the action gets the arguments given. */
    public PopupOptionItem(PopupOption option, PopupOptionType type, String id, Bundle arguments, Action action) {
        this(option, type, arguments, action);
    }

    public PopupOption getOption() {
        return option;
    }

    public void run() {
        action.run(arguments);
    }
}
