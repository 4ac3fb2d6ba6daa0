package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.util.LocalizedStrings;

/**
 * The app's standard dialogs. Each is shown only while the activity is alive; a null listener
 * just closes the dialog.
 */
public final class DialogUtils {

    /** The text typed in an input dialog. */
    public interface InputListener {
        void onInput(String text);
    }

    /** The verification code typed, with the user and password the dialog was given. */
    public interface VerificationListener {
        void onCode(int code, String user, String password);
    }

    private DialogUtils() {
    }

    private static AlertDialog.Builder builder(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        return builder.setMessage(message);
    }

    private static AlertDialog show(Activity activity, AlertDialog.Builder builder) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return builder.show();
    }

    private static DialogInterface.OnClickListener viewListener(View.OnClickListener listener) {
        return listener == null ? null : (dialog, which) -> listener.onClick(null);
    }

    // region One button

    public static void showAlert(Activity activity, String title, String message) {
        show(activity, builder(activity, title, message).setPositiveButton(LocalizedStrings.get("ACCEPT"), null));
    }

    public static void showAlertDialog(Activity activity, String title, String message) {
        showAlert(activity, title, message);
    }

    public static void showAlertDialog(Activity activity, String title, String message, String button,
                                       DialogInterface.OnClickListener listener) {
        show(activity, builder(activity, title, message).setCancelable(false).setPositiveButton(button, listener));
    }

    public static void showInfoDialog(Activity activity, String title, String message) {
        showAlert(activity, title, message);
    }

    /** An information dialog with its button text, the color of its title bar and a close action. */
    public static void showInfoDialog(Activity activity, String title, String message, String button, int color,
                                      View.OnClickListener listener) {
        show(activity, builder(activity, title, message).setPositiveButton(button, viewListener(listener)));
    }

    public static void showMessageDialog(Activity activity, String title, String message) {
        showAlert(activity, title, message);
    }

    public static void showMessageDialog(Activity activity, String title, String message, String button,
                                         DialogInterface.OnClickListener listener) {
        showAlertDialog(activity, title, message, button, listener);
    }

    public static void showErrorDialog(Activity activity, String title, String message) {
        showAlert(activity, title, message);
    }

    public static void showErrorDialog(Activity activity, String title, String message, String button,
                                       DialogInterface.OnClickListener listener, boolean cancelable) {
        show(activity, builder(activity, title, message).setCancelable(cancelable).setPositiveButton(button, listener));
    }

    public static void showWarningDialog(Activity activity, String title, String message) {
        showAlert(activity, title, message);
    }

    /** showAlert from any thread. */
    public static void postDialog(Activity activity, String title, String message) {
        activity.runOnUiThread(() -> showAlert(activity, title, message));
    }

    /** A dialog led by an icon (a drawable id as text), with one button. */
    public static void showIconDialog(Activity activity, String title, String message, String icon, String button,
                                      int color, View.OnClickListener listener) {
        AlertDialog.Builder builder = builder(activity, title, message).setPositiveButton(button, viewListener(listener));
        try {
            builder.setIcon(Integer.parseInt(icon));
        } catch (NumberFormatException e) {
            // Not a drawable id: the dialog goes without an icon.
        }
        show(activity, builder);
    }

    // endregion

    // region Two buttons

    /** Confirm or cancel; only the confirm button has an action. */
    public static void showConfirmDialog(Activity activity, String title, String message, String positive,
                                         String negative, DialogInterface.OnClickListener listener) {
        show(activity, builder(activity, title, message).setPositiveButton(positive, listener)
                .setNegativeButton(negative, null));
    }

    public static void showConfirmDialog(Activity activity, String title, String message, String positive,
                                         String negative, DialogInterface.OnClickListener listener,
                                         boolean cancelable) {
        show(activity, builder(activity, title, message).setCancelable(cancelable)
                .setPositiveButton(positive, listener).setNegativeButton(negative, null));
    }

    public static void showActionDialog(Activity activity, String title, String message, String positive,
                                        String negative, DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, negative, listener);
    }

    /** The action button and a cancel button. */
    public static void showTwoButtonDialog(Activity activity, String title, String message, String positive,
                                           DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, LocalizedStrings.get("CANCEL"), listener);
    }

    /** Two buttons, each with its action. */
    public static void showChoiceDialog(Activity activity, String title, String message, String positive,
                                        String negative, DialogInterface.OnClickListener onPositive,
                                        DialogInterface.OnClickListener onNegative) {
        show(activity, builder(activity, title, message).setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative));
    }

    public static void showConfirmDialogWithCancel(Activity activity, String title, String message, String positive,
                                                   String negative, DialogInterface.OnClickListener onPositive,
                                                   DialogInterface.OnClickListener onNegative, boolean cancelable) {
        show(activity, builder(activity, title, message).setCancelable(cancelable)
                .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative));
    }

    /** A permission is missing: one button goes on without it, the other opens the settings. */
    public static void showPermissionDialog(Activity activity, String title, String message, String positive,
                                            String negative, DialogInterface.OnClickListener onPositive,
                                            DialogInterface.OnClickListener onNegative, boolean cancelable) {
        showConfirmDialogWithCancel(activity, title, message, positive, negative, onPositive, onNegative, cancelable);
    }

    /** Asks whether to go on (switching developer mode on); the action runs on accept. */
    public static void showConfirmation(Activity activity, Runnable action) {
        show(activity, new AlertDialog.Builder(activity).setMessage(LocalizedStrings.get("YDEV_MODE_BANNER"))
                .setPositiveButton(LocalizedStrings.get("ACCEPT"), (dialog, which) -> action.run())
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    /** Two options (the first and second button) and the dialog's own cancel. */
    public static void showOptionsDialog(Activity activity, String title, String message, String first,
                                         String second, DialogInterface.OnClickListener listener) {
        show(activity, builder(activity, title, message).setPositiveButton(first, listener)
                .setNeutralButton(second, listener).setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    // endregion

    /**
     * Asks for a text (the developer-mode code); the button's text is the translation of
     * buttonKey. The listener gets what was typed.
     */
    public static void showInputDialog(Activity activity, boolean cancelable, String buttonKey, InputListener listener) {
        EditText input = new EditText(activity);
        show(activity, new AlertDialog.Builder(activity).setTitle(LocalizedStrings.get("YDEV_DISABLE_TITLE"))
                .setView(input).setCancelable(cancelable)
                .setPositiveButton(LocalizedStrings.get(buttonKey), (dialog, which) -> listener.onInput(input.getText().toString()))
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    /**
     * Asks to confirm switching developer mode off; the button's text is the translation of
     * buttonKey, and the listener gets that key when it is pressed.
     */
    public static void showMessageDialog(Activity activity, boolean cancelable, String buttonKey, InputListener listener) {
        show(activity, new AlertDialog.Builder(activity).setMessage(LocalizedStrings.get("YDEV_DISABLE_TITLE"))
                .setCancelable(cancelable)
                .setPositiveButton(LocalizedStrings.get(buttonKey), (dialog, which) -> listener.onInput(buttonKey))
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    /**
     * Asks for the verification code the server sent; on accept the listener gets it (0 when what
     * was typed is not a number) with the user and password given.
     */
    public static void showVerificationCodeDialog(Activity activity, String title, String message, String user,
                                                  String password, VerificationListener listener) {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        show(activity, builder(activity, title, message).setView(input).setCancelable(false)
                .setPositiveButton(LocalizedStrings.get("ACCEPT"), (dialog, which) -> {
                    int code;
                    try {
                        code = Integer.parseInt(input.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        code = 0;
                    }
                    listener.onCode(code, user, password);
                })
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }
}
