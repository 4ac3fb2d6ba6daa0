/*
 * Lists blocked or muted coworkers beneath a single header row at position 0. getItemViewType
 * returns 10 for that row and 11 for every other row. onCreateViewHolder inflates the footer
 * layout for type 10 and the coworker layout for any other type, and onBindViewHolder maps row n
 * to coworkers index n - 1. setData refills the very list passed to the constructor, so the caller
 * and the adapter share one list.
 */
package com.valtevel.brasarex.ui.settings.block_user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.ImageLoader;
import app.util.ImageUrls;
import app.util.LocalizedStrings;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.customviews.TextViewCF;

import obfuscation.strings.runtime.StringDecoder;

import java.util.ArrayList;

class BlockedUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * This is the caller's own list object; setData clears and refills it in place rather than
     * replacing the reference.
     */
    private final ArrayList<Coworker> coworkers;
    /**
     * One loader serves every row and is pointed at each row's image during bind.
     */
    private final ImageLoader imageLoader;
    private final View.OnClickListener itemClickListener;

    public BlockedUsersAdapter(Context context, ArrayList<Coworker> coworkers, View.OnClickListener listener) {
        this.context = context;
        this.coworkers = coworkers;
        this.imageLoader = new ImageLoader(context);
        this.itemClickListener = listener;
    }

    // One extra row for the header text at position 0
    @Override
    public int getItemCount() {
        // For example, 3 coworkers give 4 rows, and an empty list still shows the header row.
        return coworkers.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.text.setText(LocalizedStrings.getText(StringDecoder.decode(1526491843949818878L)));
        } else if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Position 1 holds the first coworker, hence the minus one.
            Coworker coworker = coworkers.get(position - 1);
            itemHolder.setTag(coworker);
            imageLoader.target(itemHolder.image);
            imageLoader.loadUrl(ImageUrls.withSize(coworker.getImage(), StringDecoder.decode(1526491758050472958L)), true, true);
            itemHolder.name.setText(coworker.getCompleteName());
            ((RelativeLayout.LayoutParams) itemHolder.name.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            itemHolder.delegation.setVisibility(View.GONE);
            itemHolder.follow_me.setVisibility(View.GONE);
            // Only block type 1 (muted icon) and type 2 (blocked icon) change the follow image;
            // any other value leaves it as it was.
            if (coworker.getBlockType() == 1) {
                itemHolder.follow.setImageDrawable(context.getResources().getDrawable(R.drawable.coworker_icon_muted));
            } else if (coworker.getBlockType() == 2) {
                itemHolder.follow.setImageDrawable(context.getResources().getDrawable(R.drawable.coworker_icon_blocked));
            }

            itemHolder.admin.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 10) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_recyclerview, parent, false);
            return new HeaderHolder(v);
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_coworker, parent, false);
        // Only coworker rows get the click listener; the header row has none.
        v.setOnClickListener(itemClickListener);
        return new ItemHolder(v);
    }

    public void setData(ArrayList<Coworker> coworkers) {
        // Because the list is updated in place, any holder of the original reference sees the new
        // contents.
        this.coworkers.clear();
        this.coworkers.addAll(coworkers);
        notifyDataSetChanged();
    }

    // 10: header text, 11: blocked coworker
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 10;

        } else {
            return 11;

        }
    }

    /**
     * Holds the header text view, looked up by the ID declared in butterknife.R.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(butterknife.R.id.text)
        TextViewCF text;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.name)
        TextViewCF name;
        @BindView(R.id.delegation)
        TextViewCF delegation;
        @BindView(R.id.follows_me)
        TextViewCF follow_me;
        @BindView(R.id.follow)
        ImageView follow;
        @BindView(R.id.admin)
        ImageView admin;

        private final View view;

        public ItemHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Puts the bound coworker on the row view, which is the view the click listener set in
         * onCreateViewHolder receives.
         */
        public void setTag(Object data) {
            view.setTag(data);
        }
    }
}
