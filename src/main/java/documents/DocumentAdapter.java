/*
 * Binds a raw list, whose items are cast to Document, into rows of the documentary item layout.
 * Each bind sets the name, the favourite mark and the options panel, and routes every option
 * button to the DocumentActionListener with that row's document. Callers find a row with
 * getPositionById and pass the index to setFavourite, which changes the document and redraws only
 * that row. setData swaps the whole list and redraws every row.
 */
package documents;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.util.ArrayList;
import java.util.Objects;

import app.permissions.ActivityResultHelper;
import app.util.LocalizedStrings;
import databinding.ItemDocumentaryBinding;
import dialogs.DialogUtils;
import listeners.DocumentActionListener;

/**
 * The documents and folders of a level of the documentary area: a tap on a row goes to the
 * click listener (a folder opens, a document shows its options); the options open, keep or delete
 * the copy on the device, share it, mail, mark as favourite and delete the document; its button
 * shares its link. The area, category and options listener are the full app's row look.
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentHolder> {
    /** A tap on a row. */
    public interface OnDocumentClickListener {
        /**
         * Receives the row's root view, not the tapped header, together with the bound document.
         */
        void onDocumentClick(View view, Document document);
    }

    private final Activity activity;
    private final DocumentActionListener listener;
    private final OnDocumentClickListener clickListener;
    /**
     * Used here only to check whether a copy of the document, found by its cache name, is on the
     * device.
     */
    private final ActivityResultHelper storage;
    /**
     * Holds the caller's list object itself, and getItems returns that same object; changes made
     * outside show only after a notify call or the next bind.
     */
    private ArrayList documents;

    public DocumentAdapter(Activity activity, ResponseLogin login, ArrayList documents, CompanyArea area, Category category,
                           DocumentActionListener listener, View.OnClickListener optionsClickListener,
                           OnDocumentClickListener clickListener) {
        this.activity = activity;
        this.documents = documents;
        this.listener = listener;
        this.clickListener = clickListener;
        this.storage = new ActivityResultHelper(activity);
    }

    public ArrayList getItems() {
        return documents;
    }

    public void setData(ArrayList documents) {
        this.documents = documents;
        notifyDataSetChanged();
    }

    /** The row of the document with that id, or -1. */
    public int getPositionById(String id) {
        // Linear scan that returns the first match; Objects.equals makes a null id match a
        // document whose id is also null.
        for (int i = 0; i < documents.size(); i++) {
            if (Objects.equals(((Document) documents.get(i)).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    /** Marks the document of that row as a favourite (1) or not (0) and draws the row again. */
    public void setFavourite(int position, int favourite) {
        // An out-of-range index, such as the -1 from getPositionById, is ignored without error.
        if (position >= 0 && position < documents.size()) {
            ((Document) documents.get(position)).setFavourite(favourite);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    @NonNull
    @Override
    public DocumentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view itself.
        return new DocumentHolder(ItemDocumentaryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DocumentHolder holder, int position) {
        // Every element must be a Document, or this cast throws.
        Document document = (Document) documents.get(position);
        ItemDocumentaryBinding binding = holder.binding;
        binding.documentName.setText(document.getName());
        binding.favouriteIcon.setVisibility(document.isFavourite() ? View.VISIBLE : View.GONE);
        binding.documentHeader.setOnClickListener(v -> clickListener.onDocumentClick(binding.getRoot(), document));
        ViewGroup.LayoutParams params = binding.documentOptions.getLayoutParams();
        // Height 0 is what frees the space: INVISIBLE alone would hide the panel but keep its room
        // in the row; WRAP_CONTENT restores it when the options are shown.
        params.height = document.isOptionsVisible() ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        binding.documentOptions.setLayoutParams(params);
        binding.documentOptions.setVisibility(document.isOptionsVisible() ? View.VISIBLE : View.INVISIBLE);

        binding.openOption.setText(LocalizedStrings.get("OPEN"));
        binding.openOption.setOnClickListener(v -> listener.onDocumentOpen(document));
        // The label is chosen only at bind time: DELETE_LOCAL when a local copy exists, DOWNLOAD
        // otherwise, so a finished download shows its new label only after the row is bound again.
        binding.localOption.setText(LocalizedStrings.get(storage.existsLocally(document.getNameCache()) ? "DELETE_LOCAL" : "DOWNLOAD"));
        binding.localOption.setOnClickListener(v -> listener.onDocumentDeleteOrDownload(document));
        binding.shareOption.setText(LocalizedStrings.get("SHARE"));
        binding.shareOption.setOnClickListener(v -> listener.onShare(document));
        binding.mailOption.setText(LocalizedStrings.get("SEND_MAIL"));
        // Asks for an address with an empty default; the callback sends the document to the typed
        // address under the document's name and ignores the dialog's second value.
        binding.mailOption.setOnClickListener(v -> DialogUtils.showInputDialog(activity, LocalizedStrings.get("SEND_MAIL"),
                LocalizedStrings.get("EMAIL"), "", 1, (email, extra) -> listener.sendByEmail(document, email, document.getName())));
        // Flips with the favourite flag, so after setFavourite redraws the row the option reads
        // REMOVE_FAVOURITES for a favourite.
        binding.favouriteOption.setText(LocalizedStrings.get(document.isFavourite() ? "REMOVE_FAVOURITES" : "ADD_FAVOURITES"));
        binding.favouriteOption.setOnClickListener(v -> listener.onFavouriteClick(document));
        binding.deleteOption.setText(LocalizedStrings.get("DELETE"));
        binding.deleteOption.setOnClickListener(v -> listener.confirmDelete(document));
        // The listener gets the tapped button view along with the document.
        binding.optionsButton.setOnClickListener(v -> listener.showDocumentOptions(document, v));
    }

    static class DocumentHolder extends RecyclerView.ViewHolder {
        /**
         * The inflated binding, kept so each bind reaches the row's views without searching for
         * them.
         */
        final ItemDocumentaryBinding binding;

        DocumentHolder(ItemDocumentaryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
