/*
 * Turns a list of signatures into RecyclerView cards and reports taps to a listener supplied by
 * the owner. Each bound card wires its document button, its sign button and the card itself to
 * private handlers that forward the tapped signature. The list can be swapped later with setData.
 */
package app.signatures;

import databinding.ItemSignatureBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.DocumentTicket;
import com.valtevel.brasarex.beans.Signature;

import java.util.ArrayList;

/**
 * Recycler adapter for signatures list cards.
 */
public class SignatureAdapter extends RecyclerView.Adapter<SignatureViewHolder> {

    interface SignatureActionListener {
        void onSignClicked(Signature signature);

        void onDocumentClicked(Signature signature, DocumentTicket ticket);
    }

    private ArrayList<Signature> signatures;
    private final SignatureActionListener listener;

    public SignatureAdapter(ArrayList<Signature> signatures,
                            SignatureActionListener listener) {
        this.signatures = signatures;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return signatures.size();
    }

    @Override
    public void onBindViewHolder(SignatureViewHolder holder, int position) {
        final Signature signature = signatures.get(position);
        holder.bind(
                signature,
                view -> onDocumentClick(signature, view),
                view -> onSignClick(signature, view));

        // Tapping anywhere on the card reports the same onSignClicked event as the sign button
        // does.
        holder.getItemView().setOnClickListener(view -> onItemClick(signature, view));
    }

    @Override
    public SignatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemSignatureBinding binding =
                ItemSignatureBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SignatureViewHolder(binding);
    }

    /**
     * Replaces the list reference and redraws every row, because no finer change notification is
     * computed.
     */
    public void setData(ArrayList<Signature> signatures) {
        this.signatures = signatures;
        notifyDataSetChanged();
    }

    private void onItemClick(Signature data, View view) {
        listener.onSignClicked(data);
    }

    private void onSignClick(Signature data, View view) {
        listener.onSignClicked(data);
    }

    private void onDocumentClick(Signature data, View view) {
        // The clicked view must carry a DocumentTicket as its tag. A view with no tag passes null
        // to the listener, and a tag of another type makes the cast throw.
        final DocumentTicket document = (DocumentTicket) view.getTag();
        listener.onDocumentClicked(data, document);
    }
}
