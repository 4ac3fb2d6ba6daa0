/*
 * Binds one Signature to an ItemSignatureBinding row in a RecyclerView. Each bind rebuilds the
 * document rows and resets the sign button, so a recycled holder keeps nothing from its previous
 * item. The two listeners come from the caller; the document listener is set on each document row
 * and can read the clicked DocumentTicket from that row's tag.
 */
package app.signatures;

import databinding.ItemSignatureBinding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.beans.Signature;

import app.util.DateUtils;
import app.util.LocalizedStrings;

/**
 * One signature request: its title, dates, one row per document (tagged with it) and the sign
 * button while it is pending.
 */
class SignatureViewHolder extends RecyclerView.ViewHolder {
    private final ItemSignatureBinding binding;

    SignatureViewHolder(ItemSignatureBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    View getItemView() {
        return itemView;
    }

    void bind(Signature signature, View.OnClickListener onDocument, View.OnClickListener onSign) {
        binding.textTitle.setText(signature.getTitle());
        // A signed request shows the SIGNED label and its signing time, a pending one its creation
        // time, both as day/month/year hours:minutes.
        binding.textDate.setText(signature.isSigned()
                ? LocalizedStrings.get("SIGNED") + " " + DateUtils.formatDate(signature.getSignedAt(), "dd/MM/yyyy HH:mm")
                : DateUtils.formatDate(signature.getCreatedAt(), "dd/MM/yyyy HH:mm"));
        // Cleared first, because a recycled holder still holds the rows of its previous signature.
        binding.layoutDocuments.removeAllViews();
        for (DocumentTicket document : signature.getDocuments()) {
            TextView row = new TextView(itemView.getContext());
            row.setText(document.getName());
            // The tag carries the DocumentTicket, since one listener serves all the rows.
            row.setTag(document);
            row.setOnClickListener(onDocument);
            binding.layoutDocuments.addView(row);
        }
        binding.buttonSign.setText(LocalizedStrings.get("SIGN"));
        binding.buttonSign.setVisibility(signature.isSigned() ? View.GONE : View.VISIBLE);
        binding.buttonSign.setOnClickListener(onSign);
    }
}
