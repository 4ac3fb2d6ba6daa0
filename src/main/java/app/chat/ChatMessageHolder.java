/*
 * Caches the content, icon and label views of one chat row from its data binding, so an adapter
 * can fill them without further lookups; the root view is kept privately.
 */
package app.chat;

import databinding.ChatMessageRowBinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.customviews.TextViewCF;

public class ChatMessageHolder extends RecyclerView.ViewHolder {

    private final View itemRoot;
    public View content;
    public View icon;
    public TextViewCF label;

    public ChatMessageHolder(ChatMessageRowBinding binding) {
        super(binding.getRoot());

        this.itemRoot = binding.getRoot();
        this.content = binding.content;
        this.icon = binding.icon;
        this.label = binding.label;
    }
}
