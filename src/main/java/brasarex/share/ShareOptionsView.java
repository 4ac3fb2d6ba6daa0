package brasarex.share;

import app.ui.base.BaseActivity;

import app.options.PopupOptionType;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.DialogPopupOption;
import com.valtevel.brasarex.beans.PopupOption;
import com.valtevel.brasarex.beans.UniversalLink;
import com.valtevel.brasarex.ui.share.ShareActivity;
import com.valtevel.brasarex.utils.AppUtils;

import androidx.activity.result.ActivityResult;

import popup.PopupOptionItem;
import popup.OptionsPopup;

import app.util.LocalizedStrings;
import app.util.DeviceInfo;
import app.util.OptionsDialog;

import java.util.ArrayList;

/**
 * Builds and shows share choices as soon as it is constructed. No separate show call is needed.
 */
public class ShareOptionsView extends LinearLayout {

    public interface DocumentSharer {
        void attachDocument(String shareId);
    }

    private Context context;

    private String linkPath;

    private String subject;

    private String text;

    private String shareId;

    private String shareUrl;

    private ShareCompleteListener shareListener;

    private View anchorView;

    private DocumentSharer documentSharer = null;

    public ShareOptionsView(Context context, View anchorView, String linkPath, String subject, String text, String shareId, boolean withPopupDialog) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        this.linkPath = linkPath;
        this.subject = subject;
        this.text = text;
        this.shareId = shareId;

        // withPopupDialog picks a centred options dialog when true and an anchored popup sheet
        // when false.
        if (withPopupDialog) {
            showShareDialog();
        } else {
            showShareSheet();
        }
    }

    /**
     * Supplying a DocumentSharer adds a document-sharing entry to the choices. The other
     * constructor leaves it null, so that entry is left out.
     */
    public ShareOptionsView(Context context, View anchorView, String linkPath, String subject, String text, DocumentSharer documentSharer, String shareId, boolean withPopupDialog) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        this.linkPath = linkPath;
        this.subject = subject;
        this.text = text;
        this.shareId = shareId;
        this.documentSharer = documentSharer;

        if (withPopupDialog) {
            showShareDialog();
        } else {
            showShareSheet();
        }
    }

    private void generateShareUrl() {
        // The link is built from linkPath and shareId. Both show methods call this first, so
        // shareUrl is already set before any action uses it.
        UniversalLink universalLink = new UniversalLink("https://links.example", linkPath, shareId);
        shareUrl = universalLink.getGeneratedUrl();
    }

    private void showShareDialog() {
        generateShareUrl();

        ArrayList<DialogPopupOption> options = new ArrayList<>();
        options.add(new DialogPopupOption(R.drawable.ic_copy, LocalizedStrings.get("SHARE_COPY_LINK"), AppUtils.primaryColor, this::onCopyLinkClick));
        // This label adds the app's own name after the localized prefix.
        options.add(new DialogPopupOption(R.drawable.ic_trans_people, LocalizedStrings.get("SHARE_IN_APP") + " " + context.getString(R.string.app_name), AppUtils.primaryColor, this::onShareInAppClick));

        // The share-out entry appears only when text is non-empty. Otherwise only copy and in-app
        // sharing are offered, plus the document entry if a sharer is set.
        if (!TextUtils.isEmpty(text)) {
            options.add(new DialogPopupOption(R.drawable.ic_share, LocalizedStrings.get("SHARE_OUT"), AppUtils.primaryColor, this::onShareOutClick));
        }

        if (documentSharer != null) {
            options.add(new DialogPopupOption(R.drawable.ic_document_options, LocalizedStrings.get("SHARE_DOCUMENT"), AppUtils.primaryColor, this::onDocumentClick));
        }

        // The cast assumes context is a BaseActivity. Any other Context throws ClassCastException.
        OptionsDialog popup = new OptionsDialog((BaseActivity) context,
                LocalizedStrings.get("SHARE_BUTTON_CAPITALIZE"),
                "",
                options,
                true,
                false,
                false
        );
        popup.show();
    }

    private void showShareSheet() {
        generateShareUrl();

        String message;

        // With text present, the hint adds the public-info notice, because that text can leave the
        // app.
        if (!TextUtils.isEmpty(text)) {
            message = LocalizedStrings.get("SHARING_INFO") + " " + LocalizedStrings.get("SHARING_PUBLIC_INFO");
        } else {
            message = LocalizedStrings.get("SHARING_INFO");
        }

        ArrayList<PopupOptionItem> items = new ArrayList<>();
        items.add(new PopupOptionItem(
                new PopupOption(PopupOptionType.OPTION_SHARE_LINK, LocalizedStrings.get("SHARE_COPY_LINK"), String.valueOf(R.drawable.ic_copy), AppUtils.primaryColor, 25, message),
                PopupOptionType.OPTION_SHARE_LINK,
                null,
                this::onCopyLinkOption
        ));

        items.add(new PopupOptionItem(
                new PopupOption(PopupOptionType.OPTION_SHARE_IN, LocalizedStrings.get("SHARE_IN_APP") + " " + context.getString(R.string.app_name), String.valueOf(R.drawable.ic_trans_people), AppUtils.primaryColor, 25, ""),
                PopupOptionType.OPTION_SHARE_IN,
                null,
                this::onShareInAppOption
        ));

        if (!TextUtils.isEmpty(text)) {
            items.add(new PopupOptionItem(
                    new PopupOption(PopupOptionType.OPTION_SHARE_OUT, LocalizedStrings.get("SHARE_OUT"), String.valueOf(R.drawable.ic_share), AppUtils.primaryColor, 25, message),
                    PopupOptionType.OPTION_SHARE_OUT,
                    null,
                    this::onShareOutOption
            ));
        }

        if (documentSharer != null) {
            items.add(new PopupOptionItem(
                    new PopupOption(PopupOptionType.OPTION_SHARE_DOCUMENT, LocalizedStrings.get("SHARE_DOCUMENT"), String.valueOf(R.drawable.ic_document_options), AppUtils.primaryColor, 25, message),
                    PopupOptionType.OPTION_SHARE_DOCUMENT,
                    null,
                    this::onDocumentOption
            ));
        }

        // The popup is anchored to anchorView. It uses getContext(), which must be an Activity.
        showOptions(items, anchorView);
    }

    /**
     * The dialog and the popup sheet deliver different callback arguments. Both adapter sets
     * ignore the argument and reach the same action.
     */
    private void onCopyLinkClick(View view) {
        copyLink();
    }

    private void onShareInAppClick(View view) {
        shareInApp();
    }

    private void onShareOutClick(View view) {
        shareOut();
    }

    private void onDocumentClick(View view) {
        shareDocument();
    }

    private void onCopyLinkOption(Bundle bundle) {
        copyLink();
    }

    private void onShareInAppOption(Bundle bundle) {
        shareInApp();
    }

    private void onShareOutOption(Bundle bundle) {
        shareOut();
    }

    private void onDocumentOption(Bundle bundle) {
        shareDocument();
    }

    private void copyLink() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip;

        // When text is non-empty it is copied in place of the generated link. The same rule
        // applies to in-app sharing and sharing out.
        if (!TextUtils.isEmpty(text)) {
            clip = ClipData.newPlainText(LocalizedStrings.get("SHARE_COPY_LINK"), text);
        } else {
            clip = ClipData.newPlainText(LocalizedStrings.get("SHARE_COPY_LINK"), shareUrl);
        }

        clipboard.setPrimaryClip(clip);

        Toast.makeText(context, LocalizedStrings.get("COPY_LINK"), Toast.LENGTH_SHORT).show();
    }

    private void shareDocument() {
        // Reachable only when documentSharer was set, because the entry is added only then.
        documentSharer.attachDocument(shareId);
    }

    private void shareInApp() {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        // The in-app share always sends plain text, with the subject and either text or the link.
        intent.putExtra("share_type", "text/plain");
        intent.putExtra("share_open_destination", true);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        }

        ((BaseActivity) context).launchActivity(intent, this::handleActivityResult);
    }

    private void shareOut() {
        if (!TextUtils.isEmpty(text)) {
            DeviceInfo.shareText(context, subject, text);
        } else {
            DeviceInfo.shareText(context, subject, shareUrl);
        }
    }

    private void handleActivityResult(ActivityResult result) {
        // 145 is the result code reported once the in-app share is done
        if (result.getResultCode() == 145) {
            // The listener is optional. Without one, a completed share is ignored.
            if (shareListener != null) {
                shareListener.onShareCompleted();
            }
        }
    }

    private void showOptions(ArrayList<PopupOptionItem> items, View anchor2) {
        new OptionsPopup((Activity) getContext(), anchor2).show(items);
    }

    public void setOnShareListener(ShareCompleteListener listener) {
        this.shareListener = listener;
    }
}
