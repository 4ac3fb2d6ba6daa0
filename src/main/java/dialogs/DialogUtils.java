package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.util.ApiUrls;
import app.util.LocalizedStrings;
import network.HttpTransport;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.DocumentProfile;
import com.valtevel.brasarex.beans.ExternalContent;
import com.valtevel.brasarex.dto.response.ResponseCoworkers;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

/**
 * The app's standard dialogs. Each is shown only while the activity is alive; a null listener
 * just closes the dialog.
 */
public final class DialogUtils {

    /** The text typed in an input dialog. */
    public interface InputListener {
        void onInput(String text);
    }

    /** The code typed in the verification dialog, with the user and password it belongs to. */
    /** Told the value of the option picked. */
    public interface OptionListener {
        void onOption(Object value);
    }

    /** Told the coworker picked in the coworker selector, with the caller's request code. */
    public interface CoworkerSelectorListener {
        void onCoworkerSelected(com.valtevel.brasarex.beans.Coworker coworker, int requestCode);
    }

    /** Told the option picked, with the dialog it was picked in. */
    public interface OptionsListener {
        void onOption(Object option, AlertDialog dialog);
    }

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

    /** The same information dialog, as the notifications list calls it. */
    public static void showColoredDialog(Activity activity, String title, String message, String button, int color,
                                         View.OnClickListener listener) {
        showInfoDialog(activity, title, message, button, color, listener);
    }

    public static void showInfoDialog(Activity activity, String title, String message, String button,
                                      DialogInterface.OnClickListener listener, boolean cancelable) {
        showErrorDialog(activity, title, message, button, listener, cancelable);
    }

    public static void showMessageDialog(Activity activity, String title, String message) {
        showAlert(activity, title, message);
    }

    /** A message with its button, the color of its title bar and the button's action; it closes only by the button. */
    public static void showMessageDialog(Activity activity, String title, String message, String button, int color,
                                         View.OnClickListener listener) {
        show(activity, builder(activity, title, message).setCancelable(false).setPositiveButton(button, viewListener(listener)));
    }

    public static void showMessageDialog(Activity activity, String title, String message, String button,
                                         DialogInterface.OnClickListener listener) {
        showAlertDialog(activity, title, message, button, listener);
    }

    public static void showErrorDialog(Activity activity, String title, String message) {
        showAlert(activity, title, message);
    }

    /** The generic error: what failed did not go through. */
    public static void showErrorDialog(Activity activity) {
        showAlert(activity, LocalizedStrings.get("ERROR"), LocalizedStrings.get("GENERIC_ACTION_INCOMPLETED"));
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

    /** One button with its action; the dialog may be cancelable. */
    public static void showConfirmDialog(Activity activity, String title, String message, String positive,
                                         DialogInterface.OnClickListener listener, boolean cancelable) {
        show(activity, builder(activity, title, message).setCancelable(cancelable).setPositiveButton(positive, listener));
    }

    /** Led by an icon (a drawable id as text); one button with its action. */
    public static void showConfirmDialog(Activity activity, String title, String message, String icon, String button,
                                         int color, View.OnClickListener listener, boolean cancelable) {
        AlertDialog.Builder builder = builder(activity, title, message).setCancelable(cancelable)
                .setPositiveButton(button, viewListener(listener));
        try {
            builder.setIcon(Integer.parseInt(icon));
        } catch (NumberFormatException e) {
            // Not a drawable id: the dialog goes without an icon.
        }
        show(activity, builder);
    }

    /** Each button with its action. */
    public static void showConfirmDialog(Activity activity, String title, String message, String positive,
                                         String negative, DialogInterface.OnClickListener onPositive,
                                         DialogInterface.OnClickListener onNegative) {
        show(activity, builder(activity, title, message).setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative));
    }

    /** Each button with its action; the dialog may be cancelable. */
    public static void showConfirm(Activity activity, String title, String message, String positive, String negative,
                                   DialogInterface.OnClickListener onPositive,
                                   DialogInterface.OnClickListener onNegative, boolean cancelable) {
        show(activity, builder(activity, title, message).setCancelable(cancelable).setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative));
    }

    /** Led by an icon (a drawable id as text); each button with its action. */
    public static void showConfirmDialog(Activity activity, String title, String message, String icon, String positive,
                                         String negative, int color, View.OnClickListener onPositive,
                                         View.OnClickListener onNegative, boolean cancelable) {
        AlertDialog.Builder builder = builder(activity, title, message).setCancelable(cancelable)
                .setPositiveButton(positive, viewListener(onPositive))
                .setNegativeButton(negative, viewListener(onNegative));
        try {
            builder.setIcon(Integer.parseInt(icon));
        } catch (NumberFormatException e) {
            // Not a drawable id: the dialog goes without an icon.
        }
        show(activity, builder);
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

    /** Two options (the first and second button) and the dialog's own cancel. */
    public static void showOptionsDialog(Activity activity, String title, String message, String first,
                                         String second, DialogInterface.OnClickListener listener) {
        show(activity, builder(activity, title, message).setPositiveButton(first, listener)
                .setNeutralButton(second, listener).setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    /**
     * A list of options (label, value), the first button's text in the colour, and a cancel button;
     * the listener gets the value of the option picked.
     */
    public static void showOptionsDialog(Activity activity, String title, String message, String first,
                                         String negative, int color,
                                         java.util.ArrayList<androidx.core.util.Pair<String, Integer>> items,
                                         OptionListener listener) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).first;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title)
                .setItems(labels, (dialog, which) -> listener.onOption(items.get(which).second))
                .setNegativeButton(negative, null);
        if (!android.text.TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
    }

    // endregion

    // region Profile

    /** Told of the text entered, with the second value of a two-field form (none here). */
    public interface ValueListener {
        void onValue(String value, String extra);
    }

    /** Asks for a text (a name), filled with its current value, over the number of lines given. */
    public static void showInputDialog(Activity activity, String title, String hint, String value, int lines,
                                       ValueListener listener) {
        EditText input = new EditText(activity);
        input.setId(com.valtevel.brasarex.R.id.dialog_input);
        input.setHint(hint);
        input.setText(value);
        input.setMaxLines(lines);
        show(activity, builder(activity, title, null).setView(input)
                .setPositiveButton(LocalizedStrings.get("ACCEPT"), (dialog, which) -> listener.onValue(input.getText().toString().trim(), null))
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    /** Told of the address a document is to be mailed to. */
    public interface SendDocumentListener {
        void onSend(DocumentProfile document, String email, String name);
    }

    /** Asks for the address to mail a document to; an address without "@" is refused. */
    public static void showSendDocumentDialog(Activity activity, DocumentProfile document, SendDocumentListener listener) {
        EditText input = new EditText(activity);
        input.setId(com.valtevel.brasarex.R.id.dialog_input);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setHint(LocalizedStrings.get("EMAIL"));
        show(activity, builder(activity, document.getFileName(), LocalizedStrings.get("SEND_DOCUMENT_MAIL")).setView(input)
                .setPositiveButton(LocalizedStrings.get("SEND"), (dialog, which) -> {
                    String email = input.getText().toString().trim();
                    if (email.contains("@")) {
                        listener.onSend(document, email, document.getFileName());
                    } else {
                        showAlert(activity, LocalizedStrings.get("ERROR"), LocalizedStrings.get("EMAIL_NOT_VALID"));
                    }
                })
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    /** The users a user follows (type 0) or who follow them (type 1), as the server lists them. */
    public static void showFollowDialog(Activity activity, ResponseLogin login, String userId, int type, String title) {
        String url = ApiUrls.followsUrl(login.getSessionId(), userId, type);
        HttpTransport.get(url, ResponseCoworkers.class,
                new HttpTransport.Result<ResponseCoworkers>() {
                    @Override
                    public void onSuccess(ResponseCoworkers response, String body) {
                        String[] names = new String[response.getUsers().size()];
                        for (int i = 0; i < names.length; i++) {
                            names[i] = ((Coworker) response.getUsers().get(i)).getCompleteName();
                        }
                        show(activity, new AlertDialog.Builder(activity).setTitle(title).setItems(names, null)
                                .setPositiveButton(LocalizedStrings.get("CLOSE"), null));
                    }

                    @Override
                    public void onError(HappyException error) {
                        showAlert(activity, LocalizedStrings.get("ERROR"), error.getMessage());
                    }
                });
    }

    // endregion

    // region Evaluations

    /** Told of a comment written for an action on an evaluation (its type: 206, 207, 210). */
    public interface EvaluationCommentListener {
        void onEvaluationAction(int action, String comment, int type);
    }

    /** Confirm or cancel, each button's text given; only the confirm button has an action. */
    public static void showAlert(Activity activity, String title, String message, String positive, String negative,
                                 DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, negative, listener);
    }

    /**
     * Asks for the comment of an action on an evaluation, filled with its current one; a required
     * comment left empty is refused.
     */
    public static void showCommentDialog(Activity activity, int type, String comment, int action, boolean required,
                                         String title, String message, EvaluationCommentListener listener) {
        EditText input = new EditText(activity);
        input.setId(com.valtevel.brasarex.R.id.comment_input);
        input.setText(comment);
        show(activity, builder(activity, title, message).setView(input)
                .setPositiveButton(LocalizedStrings.get("SEND"), (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    if (required && text.isEmpty()) {
                        showAlert(activity, LocalizedStrings.get("ERROR"), LocalizedStrings.get("COMMENT_REQUIRED"));
                    } else {
                        listener.onEvaluationAction(action, text, type);
                    }
                })
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    /** Told of a block's comment (with the block's id and questions). */
    public interface BlockCommentListener {
        void onBlockComment(int blockId, String comment, ArrayList questions);
    }

    /** Asks for a block's comment, filled with its current one; a required comment left empty is refused. */
    public static void showCommentDialog(Activity activity, boolean required, String comment, String title, String message,
                                         String button, BlockCommentListener listener, int blockId, ArrayList questions) {
        EditText input = new EditText(activity);
        input.setId(com.valtevel.brasarex.R.id.comment_input);
        input.setText(comment);
        show(activity, builder(activity, title, message).setView(input)
                .setPositiveButton(button, (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    if (required && text.isEmpty()) {
                        showAlert(activity, LocalizedStrings.get("ERROR"), LocalizedStrings.get("COMMENT_REQUIRED"));
                    } else {
                        listener.onBlockComment(blockId, text, questions);
                    }
                })
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    // endregion

    // region Security PIN

    /** Told the outcome of a dialog, as a bundle. */
    public interface BundleListener {
        void onResult(android.os.Bundle bundle);
    }

    /**
     * Asks for the security PIN (again, saying the last one was wrong, when retry): the first
     * listener gets it as "retry_pin", the second is told of a cancel.
     */
    public static void showPinDialog(Activity activity, boolean retry, BundleListener onPin, BundleListener onCancel) {
        EditText input = new EditText(activity);
        input.setId(com.valtevel.brasarex.R.id.pin_input);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        show(activity, builder(activity, LocalizedStrings.get("SECURITY_PIN"),
                LocalizedStrings.get(retry ? "INCORRECT_SECURITY_PIN" : "INSERT_SECURITY_PIN"))
                .setView(input).setCancelable(false)
                .setPositiveButton(LocalizedStrings.get("ACCEPT"), (dialog, which) -> {
                    android.os.Bundle bundle = new android.os.Bundle();
                    bundle.putString("retry_pin", input.getText().toString());
                    onPin.onResult(bundle);
                })
                .setNegativeButton(LocalizedStrings.get("CANCEL"), (dialog, which) -> onCancel.onResult(new android.os.Bundle())));
    }

    // endregion

    // region Tickets

    /** Confirms an action of a ticket: the positive button runs it. */
    public static void showActionDialog(Activity activity, String title, String message, String positive, int color,
                                        boolean requestPin, View.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, LocalizedStrings.get("CANCEL"), viewListener(listener));
    }

    public static void showConfirmation(Activity activity, String title, String message, String positive,
                                        DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, LocalizedStrings.get("CANCEL"), listener);
    }

    public static void showTwoOptionDialog(Activity activity, String title, String message, String positive,
                                           String negative, DialogInterface.OnClickListener listener) {
        showConfirmDialog(activity, title, message, positive, negative, listener);
    }

    /** One of the options (the one at position checked); the listener gets it. */
    public static void showSingleChoiceDialog(Activity activity, int requestCode, String title, ArrayList options,
                                              int position, OptionListener listener) {
        String[] labels = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        show(activity, new AlertDialog.Builder(activity).setTitle(title)
                .setSingleChoiceItems(labels, position, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onOption(options.get(which));
                })
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    /** The requests of a day of a calendar (their titles and states); the listener gets the index of the one picked. */
    public static void showCalendarDayDialog(Activity activity, ArrayList<com.valtevel.brasarex.beans.CalendarDay> days,
                                             int year, int month, boolean cancelable,
                                             DialogInterface.OnClickListener listener) {
        String[] labels = new String[days.size()];
        for (int i = 0; i < days.size(); i++) {
            labels[i] = days.get(i).getTitle() + " · " + days.get(i).getStatusDesc();
        }
        show(activity, new AlertDialog.Builder(activity).setTitle(LocalizedStrings.get("REQUESTS"))
                .setItems(labels, listener).setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    /** The company's coworkers (searched, paged); the listener gets the one picked. */
    public static void showCoworkerSelector(Activity activity, String title, ResponseLogin login,
                                            CoworkerSelectorListener listener, int requestCode) {
        android.widget.LinearLayout content = new android.widget.LinearLayout(activity);
        content.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.TextView empty = new android.widget.TextView(activity);
        empty.setText(LocalizedStrings.get("NO_MATCH"));
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        content.addView(empty);
        content.addView(list);
        AlertDialog dialog = show(activity, new AlertDialog.Builder(activity).setTitle(title).setView(content)
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
        new app.coworkers.CoworkerController(activity, list, login, 1).setupCompanyList(empty,
                new app.coworkers.CoworkerCallbackAdapter() {
                    @Override
                    public void onCoworkerSelected(com.valtevel.brasarex.beans.Coworker coworker) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        listener.onCoworkerSelected(coworker, requestCode);
                    }
                }, "", false, "coworker_selector");
    }

    /** Options (shown by their text) under a title; the listener gets the one picked. */
    public static void showOptionsDialog(Activity activity, String title, java.util.List options,
                                         OptionsListener listener) {
        String[] labels = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        show(activity, new AlertDialog.Builder(activity).setTitle(title)
                .setItems(labels, (dialog, which) -> listener.onOption(options.get(which), (AlertDialog) dialog))
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    /** A list of items (shown by their text) under a title and message; the listener gets the one picked. */
    public static void showListDialog(Activity activity, String title, String message, String positive, String negative,
                                      int color, ArrayList items, OptionListener listener) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        show(activity, new AlertDialog.Builder(activity).setTitle(title)
                .setItems(labels, (dialog, which) -> listener.onOption(items.get(which)))
                .setNegativeButton(negative, null));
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
     * Asks for the code that turns developer mode on (enable) or off; the button shows the text
     * given, and the listener gets what was typed.
     */
    public static void showCodeDialog(Activity activity, boolean enable, String button, InputListener listener) {
        EditText input = new EditText(activity);
        show(activity, new AlertDialog.Builder(activity)
                .setTitle(LocalizedStrings.get(enable ? "YDEV_ENABLE_TITLE" : "YDEV_DISABLE_TITLE"))
                .setView(input).setPositiveButton(button, (dialog, which) -> listener.onInput(input.getText().toString().trim()))
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    /** Two choices and a cancel button, each choice with its action. */
    public static void showThreeOptionDialog(Activity activity, String title, String message, String first,
                                             String second, String cancel, DialogInterface.OnClickListener onFirst,
                                             DialogInterface.OnClickListener onSecond) {
        show(activity, builder(activity, title, message).setPositiveButton(first, onFirst)
                .setNeutralButton(second, onSecond).setNegativeButton(cancel, null));
    }

    /** Led by the image at the url (when it names a drawable id, that drawable); each button with its action. */
    public static void showImageConfirmDialog(Activity activity, String title, String message, String image,
                                              String positive, String negative, int color,
                                              View.OnClickListener onPositive, View.OnClickListener onNegative,
                                              boolean cancelable) {
        showConfirmDialog(activity, title, message, image, positive, negative, color, onPositive, onNegative, cancelable);
    }

    /** A list of the items; the listener gets the position picked. */
    public static void showListDialog(Activity activity, DialogInterface.OnClickListener listener, String[] items) {
        show(activity, new AlertDialog.Builder(activity).setItems(items, listener));
    }

    /** Asks to confirm an action (turning developer mode on); it runs on the accept button. */
    public static void showConfirmation(Activity activity, Runnable onConfirm) {
        show(activity, builder(activity, null, LocalizedStrings.get("YDEV_ENABLE_TITLE"))
                .setPositiveButton(LocalizedStrings.get("ACCEPT"), (dialog, which) -> onConfirm.run())
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    /**
     * Asks for the verification code the server sent; the listener gets it (digits only) with the
     * user and password of the login it completes.
     */
    public static void showVerificationCodeDialog(Activity activity, String title, String message, String user,
                                                  String password, VerificationListener listener) {
        EditText input = new EditText(activity);
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        show(activity, builder(activity, title, message).setView(input).setCancelable(false)
                .setPositiveButton(LocalizedStrings.get("ACCEPT"), (dialog, which) -> {
                    String code = input.getText().toString().trim();
                    if (code.matches("[0-9]{1,9}")) {
                        listener.onCode(Integer.parseInt(code), user, password);
                    }
                })
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }

    /**
     * A list under the anchor with the names of the given areas and external contents; the
     * selected area's row is checked.
     */
    public static void showAreaPopup(Activity activity, View anchor, ArrayList items, String selectedId,
                                     AdapterView.OnItemClickListener listener) {
        ArrayList<String> names = new ArrayList<>();
        int selected = -1;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof CompanyArea) {
                names.add(((CompanyArea) item).getName());
                if (((CompanyArea) item).getId().equals(selectedId)) {
                    selected = i;
                }
            } else if (item instanceof ExternalContent) {
                names.add(((ExternalContent) item).getUrl());
            } else {
                names.add(String.valueOf(item));
            }
        }
        ListPopupWindow popup = new ListPopupWindow(activity);
        popup.setAnchorView(anchor);
        popup.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            popup.dismiss();
            listener.onItemClick(parent, view, position, id);
        });
        popup.show();
        if (selected >= 0 && popup.getListView() != null) {
            popup.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            popup.getListView().setItemChecked(selected, true);
        }
    }

    /**
     * The user's coworkers entry of the area menu: who is logged in, and a button that reloads the
     * list.
     */
    public static void showUserDialog(Activity activity, ResponseLogin user, View.OnClickListener onRefresh) {
        show(activity, builder(activity, LocalizedStrings.get("COWORKERS"), user != null ? user.getFullName() : "")
                .setPositiveButton(LocalizedStrings.get("RETRY"), (dialog, which) -> onRefresh.onClick(null))
                .setNegativeButton(LocalizedStrings.get("CANCEL"), null));
    }
}
