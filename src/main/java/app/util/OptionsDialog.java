package app.util;

import androidx.appcompat.app.AlertDialog;

import com.valtevel.brasarex.beans.DialogPopupOption;

import java.util.ArrayList;

import app.ui.base.BaseActivity;

/**
 * A dialog of options (DialogPopupOption) under a title; picking one runs its action.
 * The subtitle and the flags are the dialog's look (icons, dividers, a cancel row) in the full app.
 */
public class OptionsDialog {
    private final BaseActivity activity;
    private final String title;
    private final ArrayList<DialogPopupOption> options;

    public OptionsDialog(BaseActivity activity, String title, String subtitle, ArrayList<DialogPopupOption> options,
                         boolean showIcons, boolean showDividers, boolean showCancel) {
        this.activity = activity;
        this.title = title;
        this.options = options;
    }

    public void show() {
        String[] titles = new String[options.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = options.get(i).getTitle();
        }
        new AlertDialog.Builder(activity).setTitle(title)
                .setItems(titles, (dialog, which) -> options.get(which).getListener().onClick(null))
                .show();
    }
}
