/*
 * Caches the views of one ticket row, taken once from view binding, so that rows can be filled
 * without repeated lookups. The fields are package-private, so code in the same package reads and
 * sets them directly.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket;

import databinding.ItemTicketBinding;
import databinding.ItemTicketContentBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.customviews.TextViewCF;

public class TicketViewHolder extends RecyclerView.ViewHolder {

    LinearLayout contentLayout;
    LinearLayout footerLayout;

    TextViewCF titleView;
    TextViewCF subtitleView;
    ImageView avatarView;
    ImageView badgeView;
    RelativeLayout rootLayout;
    TextViewCF dateView;
    TextViewCF statusView;
    ImageView arrowView;

    public TicketViewHolder(ItemTicketBinding binding) {
        super(binding.getRoot());

        // Only the content layout comes from the outer binding. All the other views come from the
        // nested item content binding.
        contentLayout = binding.layoutContent;
        ItemTicketContentBinding itemBinding = binding.itemContent;
        footerLayout = itemBinding.layoutFooter;
        titleView = itemBinding.textTitle;
        subtitleView = itemBinding.textSubtitle;
        avatarView = itemBinding.imageAvatar;
        badgeView = itemBinding.imageBadge;
        rootLayout = itemBinding.layoutRoot;
        dateView = itemBinding.textDate;
        statusView = itemBinding.textStatus;
        arrowView = itemBinding.imageArrow;
    }
}
