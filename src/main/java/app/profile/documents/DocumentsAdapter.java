/*
 * Binds a list of DocumentProfile objects to RecyclerView rows, each with an icon, a title, and
 * share, download, private and action icons whose look depends on the document type. Rows are
 * inflated from ItemDocumentProfileBinding and their views are cached in DocumentViewHolder.
 * onBindViewHolder styles each row and wires its clicks to private handlers, which pass the
 * profile and an option number to the DocumentActionListener. Type 0 rows only open on click.
 * Other types get extra icons, and the action icon changes when the document file already exists
 * locally. setData and refreshItem redraw rows after the list or one item changes.
 */
package app.profile.documents;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.DocumentProfile;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.utils.AppUtils;

import databinding.ItemDocumentProfileBinding;

import androidx.appcompat.content.res.AppCompatResources;

import app.util.DateUtils;

import app.permissions.ActivityResultHelper;

import java.util.ArrayList;

/**
 * The list is a raw ArrayList, and each element is cast to DocumentProfile on bind, so any other
 * element type fails at that cast.
 */
public class DocumentsAdapter extends RecyclerView.Adapter {
    private ArrayList documents;
    private final DocumentActionListener listener;
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Implemented by the screen that hosts the list; onOptionClick receives the tapped view and
     * the option number 1, 2 or 3 sent by the click handlers below.
     */
    interface DocumentActionListener {
        void onDocumentClick(View v, DocumentProfile profile);
        void onOptionClick(View v, DocumentProfile profile, int option);
    }

    public DocumentsAdapter(Context context, ArrayList documents, DocumentActionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.documents = documents;
        this.listener = listener;
    }

    /**
     * Builds the row text from the file name with every ".pdf" removed, so "report.pdf" becomes
     * "report". For type 1 a newline and the dd/MM/yyyy date are appended. Both spans run from
     * title.length() to the end, so only the newline and date are recolored and drawn at 80% size,
     * while the name keeps the default style.
     */
    private SpannableStringBuilder buildTitle(DocumentProfile profile) {
        String title = profile.getFileName().replace(".pdf", "");
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        if (profile.getType() == 1) {
            builder.append("\n");
            builder.append(DateUtils.formatDate(profile.getDateTime(), "dd/MM/yyyy"));
            builder.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(2131100532)), title.length(), builder.length(), 33);
            builder.setSpan(new RelativeSizeSpan(0.8f), title.length(), builder.length(), 0);
        }
        return builder;
    }

    /**
     * These four handlers only forward to the listener; the numbers 1, 2 and 3 are how the
     * listener tells the option icons apart.
     */
    private void onDocumentClick(DocumentProfile profile, View v) {
        this.listener.onDocumentClick(v, profile);
    }

    private void onDownloadClick(DocumentProfile profile, View v) {
        this.listener.onOptionClick(v, profile, 1);
    }

    private void onShareClick(DocumentProfile profile, View v) {
        this.listener.onOptionClick(v, profile, 2);
    }

    private void onPrintClick(DocumentProfile profile, View v) {
        this.listener.onOptionClick(v, profile, 3);
    }

    /**
     * Finds the row with indexOf, so the profile must equal one in the current list for a row to
     * redraw.
     */
    public void refreshItem(DocumentProfile profile) {
        notifyItemChanged(this.documents.indexOf(profile));
    }

    public int getItemCount() {
        return this.documents.size();
    }

    /**
     * RecyclerView reuses holders, so the branches below set visibility, tint and listeners
     * explicitly. This keeps values from a previously bound profile from carrying over.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocumentViewHolder documentViewHolder = (DocumentViewHolder) holder;
        DocumentProfile profile = (DocumentProfile) this.documents.get(position);
        // The lambda captures this position's profile, so a click reports the document the row was
        // last bound to.
        documentViewHolder.getRoot().setOnClickListener(v1 -> onDocumentClick(profile, v1));
        // Stores the profile as the action icon's tag, as type 1 rows also do for the share icon.
        documentViewHolder.actionIcon.setTag(profile);
        ImageView imageView = documentViewHolder.icon;
        // Sets a default tint from the app's primary color; each branch below then replaces it
        // with its own color.
        int i4 = AppUtils.primaryColor;
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        imageView.setColorFilter(i4, mode);
        // Type 0 documents get a fixed icon and hide share and download. They show the private
        // marker only when isPrivateAccess is true.
        if (profile.getType() == 0) {
            documentViewHolder.icon.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), 2131231460, null));
            documentViewHolder.icon.setColorFilter(this.context.getResources().getColor(2131100557), mode);
            if (profile.isPrivateAccess()) {
                documentViewHolder.privateIcon.setVisibility(0);
                documentViewHolder.privateIcon.setColorFilter(this.context.getResources().getColor(2131100531), mode);
            } else {
                documentViewHolder.privateIcon.setVisibility(8);
            }
            // Clearing the listener stops a recycled row from keeping a handler set for a document
            // of another type.
            documentViewHolder.actionIcon.setOnClickListener(null);
            documentViewHolder.shareIcon.setVisibility(8);
            documentViewHolder.downloadIcon.setVisibility(8);
            documentViewHolder.actionIcon.setColorFilter(this.context.getResources().getColor(2131100533), mode);
        } else {
            // A helper created on each bind checks whether the file named by
            // AppUtils.buildDocumentFileName for this profile exists.
            ActivityResultHelper permissionUtils = new ActivityResultHelper(this.context);
            String fileName = AppUtils.buildDocumentFileName(profile);
            // The all-documents check runs before the type 1 check, so it wins when both hold. It
            // hides the share icon and leaves the download icon as it was.
            if (profile.isTypeAllDocuments()) {
                documentViewHolder.icon.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), 2131231458, null));
                documentViewHolder.shareIcon.setVisibility(8);
            } else if (profile.getType() == 1) {
                documentViewHolder.icon.setImageDrawable(AppCompatResources.getDrawable(this.context, 2131231459));
                documentViewHolder.shareIcon.setImageDrawable(AppCompatResources.getDrawable(this.context, 2131231038));
                documentViewHolder.downloadIcon.setImageDrawable(AppCompatResources.getDrawable(this.context, 2131231034));
                documentViewHolder.shareIcon.setTag(profile);
                documentViewHolder.shareIcon.setColorFilter(this.context.getResources().getColor(2131100557), mode);
                documentViewHolder.downloadIcon.setColorFilter(this.context.getResources().getColor(2131100557), mode);
                documentViewHolder.shareIcon.setVisibility(0);
                documentViewHolder.downloadIcon.setVisibility(0);
            }
            documentViewHolder.icon.setColorFilter(this.context.getResources().getColor(2131100557), mode);
            // As wired here, tapping shareIcon sends option 1, actionIcon sends option 2 and
            // downloadIcon sends option 3.
            documentViewHolder.shareIcon.setOnClickListener(v1 -> onDownloadClick(profile, v1));
            documentViewHolder.actionIcon.setOnClickListener(v1 -> onShareClick(profile, v1));
            documentViewHolder.downloadIcon.setOnClickListener(v1 -> onPrintClick(profile, v1));
            // The private marker is used only on type 0 rows, so it is hidden here.
            documentViewHolder.privateIcon.setVisibility(8);
            // The action icon depends on whether the file is already on the device
            if (permissionUtils.fileExists(fileName)) {
                documentViewHolder.actionIcon.setImageDrawable(AppCompatResources.getDrawable(this.context, 2131231036));
                documentViewHolder.actionIcon.setColorFilter(this.context.getResources().getColor(2131100557), mode);
            } else {
                documentViewHolder.actionIcon.setImageDrawable(AppCompatResources.getDrawable(this.context, 2131231033));
                documentViewHolder.actionIcon.setColorFilter(this.context.getResources().getColor(2131100533), mode);
            }
        }
        // Set after both branches so every row's title is refreshed; only type 1 titles carry the
        // date line.
        documentViewHolder.title.setText(buildTitle(profile));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocumentViewHolder(ItemDocumentProfileBinding.inflate(this.inflater, parent, false));
    }

    /**
     * Stores the passed list reference without copying it and redraws all rows.
     */
    public void setData(ArrayList documents) {
        this.documents = documents;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's binding views so onBindViewHolder does not look them up on each bind.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        ImageView icon;
        ImageView shareIcon;
        ImageView downloadIcon;
        ImageView privateIcon;
        TextViewCF title;
        ImageView actionIcon;

        public DocumentViewHolder(ItemDocumentProfileBinding view) {
            super(view.getRoot());
            this.rootView = view.getRoot();
            this.icon = view.icon;
            this.title = view.title;
            this.privateIcon = view.privateIcon;
            this.actionIcon = view.actionIcon;
            this.shareIcon = view.shareIcon;
            this.downloadIcon = view.downloadIcon;
        }

        public View getRoot() {
            return this.rootView;
        }
    }
}
