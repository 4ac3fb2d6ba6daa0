/*
 * Fills a RecyclerView with one row per coworker followed by a single footer. The footer shows
 * end-of-list text, an animated loading label or a load-more prompt, and a tap on it asks the
 * listener for more rows unless a load is running. Each row shows the avatar, a bold name with an
 * optional publication count, user info, delegations, admin and availability badges, and an action
 * button. That button follows, shows a block icon or shows a selection check, depending on mode,
 * flags and the logged-in user. Callers drive state through replaceCoworkers, setLoading,
 * setEndOfList and setSelectedIds, and row, follow, load-more and user-info taps are passed on to
 * the RowListener.
 */
package app.coworkers;

import databinding.CoworkerItemBinding;
import databinding.FooterRecyclerviewBinding;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.UserInfo;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;

import app.userinfo.ContentSelectionHost;
import app.util.ImageLoader;

import app.util.DeviceInfo;
import app.util.ImageUrls;
import app.util.LocalizedStrings;

import java.util.ArrayList;

public class CoworkerListAdapter extends RecyclerView.Adapter
    implements ContentSelectionHost.ContentSelectionListener {

  private final LayoutInflater inflater;
  /**
   * Holds the caller's list object; replaceCoworkers changes this same list in place.
   */
  private ArrayList coworkers;
  /**
   * setEndOfList does not refresh the list, so the new footer text appears only at the next bind.
   */
  private boolean endOfList;
  /**
   * Bind logic tests mode values 0, 3, 4 and 5; mode 4 is the only one that reads selectedIds.
   */
  private final int mode;
  private boolean loadingMore;
  private Activity activity;
  private ImageLoader imageLoader;
  private boolean showActions;
  private boolean showDelegations;
  private ResponseLogin loginData;
  /**
   * Null until setSelectedIds runs, yet mode 4 calls contains on it for unblocked coworkers when
   * actions are shown, so it must be set before such rows bind.
   */
  private ArrayList selectedIds;
  private final boolean canFollow;
  RowListener listener;
  private final boolean showUserInfo;

  public CoworkerListAdapter(
      Activity activity,
      ArrayList coworkers,
      int mode,
      boolean showActions,
      boolean showDelegations,
      ResponseLogin loginData,
      boolean canFollow,
      RowListener listener,
      boolean showUserInfo) {
    this.inflater = LayoutInflater.from(activity);
    this.coworkers = coworkers;
    this.mode = mode;
    this.activity = activity;
    this.imageLoader = new ImageLoader(activity);
    this.showActions = showActions;
    this.showDelegations = showDelegations;
    this.loginData = loginData;
    this.canFollow = canFollow;
    this.listener = listener;
    this.showUserInfo = showUserInfo;
  }

  /**
   * Also clears the loading flag, so the footer stops animating on the refresh.
   */
  public void setSelectedIds(ArrayList selectedIds) {
    this.selectedIds = selectedIds;
    this.loadingMore = false;
    this.notifyDataSetChanged();
  }

  /**
   * The held list is cleared before copying, so the argument must be a different list object or
   * nothing would remain.
   */
  public void replaceCoworkers(ArrayList coworkers) {
    this.coworkers.clear();
    this.coworkers.addAll(coworkers);

    this.loadingMore = false;
    this.notifyDataSetChanged();
  }

  public void setEndOfList(boolean endOfList) {
    this.endOfList = endOfList;
  }

  @Override
  public int getItemCount() {
    // One slot more than the coworkers for the footer, so an empty list still shows the footer
    // alone.
    return coworkers.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 2 is the footer and type 1 a coworker row, the same numbers onCreateViewHolder switches
    // on.
    if (isFooterPosition(position)) {
      return 2;
    } else {
      return 1;
    }
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

    if (holder instanceof FooterViewHolder) {

      FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
      footerViewHolder.footerText.setTextColor(AppUtils.primaryColor);

      if (endOfList) {
        footerViewHolder.footerText.setText(LocalizedStrings.get("END_OF_LIST"));
      } else if (loadingMore) {
        // Animates the label by ticking after 300 ms and then every 600 ms, cycling through one,
        // two and three dots.
        Handler handler = new Handler();

        Runnable runnable =
            new Runnable() {

              int dots = 0;

              @Override
              public void run() {

                dots++;

                if (CoworkerListAdapter.this.loadingMore) {

                  if (dots == 1) {
                    footerViewHolder.footerText.setText(LocalizedStrings.get("LOADING") + ".");
                  } else if (dots == 2) {
                    footerViewHolder.footerText.setText(LocalizedStrings.get("LOADING") + "..");
                  } else if (dots == 3) {
                    footerViewHolder.footerText.setText(LocalizedStrings.get("LOADING") + "...");
                  }

                  // After three dots the counter resets, so the next tick shows one dot again.
                  if (dots == 3) dots = 0;

                  // Reposts only while loading is still on. Once setLoading(false) runs, the next
                  // tick stops, and the refresh sets the final footer text.
                  handler.postDelayed(this, 600);
                }
              }
            };

        handler.postDelayed(runnable, 300);
      } else {
        footerViewHolder.footerText.setText(LocalizedStrings.get("LOAD_MORE"));
      }

    } else if (holder instanceof CoworkerViewHolder) {

      CoworkerViewHolder viewHolder = (CoworkerViewHolder) holder;
      // The footer is last, so here the position is always below coworkers.size().
      Coworker coworker = (Coworker) coworkers.get(position);

      // The row's root carries the Coworker, which lets the listener find out which row was
      // tapped.
      viewHolder.setTag(coworker);
      imageLoader
          .target(viewHolder.avatar)
          .loadUrl(ImageUrls.withSize(coworker.getImage(), "68x68"), true, true);

      String completeCoworkerName = coworker.getCompleteName();
      // Adds a second line with the count. For a name of 8 characters and 3 publications the text
      // is the name, a newline, then "3 publications".
      if (coworker.getNumberPublications() > 0) {
        completeCoworkerName +=
            "\n"
                + coworker.getNumberPublications()
                + " "
                + LocalizedStrings.get("PUBLICATIONS").toLowerCase();
      }

      SpannableString word = new SpannableString(completeCoworkerName);
      // Bold covers only the name, characters 0 to 8 in that example.
      word.setSpan(
          new StyleSpan(Typeface.BOLD),
          0,
          coworker.getCompleteName().length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      if (coworker.getNumberPublications() > 0) {
        // Color and 0.8 size start one past the name to skip the newline (index 9 in the example)
        // and run to the end.
        word.setSpan(
            new ForegroundColorSpan(AppUtils.primaryColor),
            coworker.getCompleteName().length() + 1,
            completeCoworkerName.length(),
            0);
        word.setSpan(
            new RelativeSizeSpan(0.8f),
            coworker.getCompleteName().length() + 1,
            completeCoworkerName.length(),
            0);
      }
      viewHolder.name.setText(word);

      // Shown only when the coworker has user info and the adapter allows it; otherwise the view
      // is cleared so a recycled row drops the previous content.
      if (coworker.hasUserInfo() && showUserInfo) {
        viewHolder.getBinding().userInfoView.showUserInfo(coworker.getUserInfo(), 2131100530, this);
        viewHolder.getBinding().userInfoView.setVisibility(View.VISIBLE);
      } else {
        viewHolder.getBinding().userInfoView.clear();
        viewHolder.getBinding().userInfoView.setVisibility(View.GONE);
      }

      // Delegations are hidden when the flag is off or when either the viewer or the coworker is a
      // guest.
      if (!showDelegations || loginData.isGuest() || coworker.isGuest())
        viewHolder.delegations.setVisibility(View.GONE);
      else {
        viewHolder.delegations.setVisibility(View.VISIBLE);
        viewHolder.delegations.setText(coworker.getDelegations());
      }

      // Holders are recycled, so the button's listener, click state and tag are reset before the
      // branches below set them again.
      viewHolder.actionButton.setOnClickListener(null);
      viewHolder.actionButton.setClickable(false);
      viewHolder.actionButton.setTag(null);

      // No follow actions for your own row, for guests on either side, when actions are off, or
      // when the personal wall is disabled; in those cases only a block icon can appear.
      if (!showActions
          || coworker.getId().equals(loginData.getId())
          || loginData.isGuest()
          || coworker.isGuest()
          || !loginData.getConfig().isPersonalWallEnabled()) {

        if (coworker.getBlockType() == 0) {
          viewHolder.actionButton.setVisibility(View.GONE);
        } else {
          setBlockIcon(viewHolder, coworker);
        }

        viewHolder.followsBadge.setVisibility(View.GONE);

      } else {
        if (coworker.isFollowsMe()) {
          viewHolder.followsBadge.setVisibility(View.VISIBLE);
        } else {
          viewHolder.followsBadge.setVisibility(View.GONE);
        }

        viewHolder
            .followsBadge
            .getBackground()
            .setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        if (coworker.getBlockType() == 0) {
          // The follow button appears for unblocked coworkers in mode 3 or 5, or in mode 0 when
          // not preregistered. A preregistered coworker in mode 0 gets no button, while in mode 4
          // a selected id shows a check instead.
          if ((coworker.isPreregistered() || mode != 0) && mode != 3 && mode != 5) {

            if (mode == 4) {
              if (selectedIds.contains(coworker.getId())) {
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setImageResource(R.drawable.ic_circle_check);
                viewHolder.actionButton.setColorFilter(AppUtils.primaryColor);
              } else {
                viewHolder.actionButton.setVisibility(View.GONE);
              }
            } else {
              viewHolder.actionButton.setVisibility(View.GONE);
            }
          } else {
            viewHolder.actionButton.setVisibility(View.VISIBLE);
            // The icon reflects the current follow state, and the tag gives onFollowClick the
            // coworker.
            if (coworker.isFollow()) {
              viewHolder.actionButton.setImageResource(R.drawable.ic_cancel_follow);
            } else {
              viewHolder.actionButton.setImageResource(R.drawable.ic_agregar_contacto);
            }
            viewHolder.actionButton.setColorFilter(AppUtils.primaryColor);
            viewHolder.actionButton.setTag(coworker);
            viewHolder.actionButton.setOnClickListener(
                view -> CoworkerListAdapter.this.onFollowClick(view));
          }
        } else {
          setBlockIcon(viewHolder, coworker);
        }
      }

      // Your own row in mode 4 gets a fixed check and loses its row click; every other coworker's
      // row reports taps to onCoworkerClick.
      if (coworker.getId().equals(loginData.getId())) {
        if (mode == 4) {
          viewHolder.actionButton.setVisibility(View.VISIBLE);
          viewHolder.actionButton.setImageResource(R.drawable.ic_circle_check);
          viewHolder.actionButton.setColorFilter(AppUtils.primaryColor);
          viewHolder.getBinding().getRoot().setOnClickListener(null);
        }
      } else {
        viewHolder
            .getBinding()
            .getRoot()
            .setOnClickListener(view -> CoworkerListAdapter.this.onProfileClick(view));
      }

      if (coworker.isAdmin()) viewHolder.adminBadge.setVisibility(View.VISIBLE);
      else viewHolder.adminBadge.setVisibility(View.GONE);

      // A non-zero availability is turned into a status drawable by DeviceInfo and loaded into the
      // icon.
      if (coworker.getUserAvailability() != 0) {
        Drawable icon = DeviceInfo.getStatusDrawable(activity, coworker.getUserAvailability());
        if (icon != null) {
          viewHolder.availabilityIcon.setVisibility(View.VISIBLE);

          imageLoader.target(viewHolder.availabilityIcon).loadDrawable(icon);
        }

      } else {
        viewHolder.availabilityIcon.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // Matches getItemViewType; any other type returns null.
    if (viewType == 2) {
      FooterRecyclerviewBinding binding = FooterRecyclerviewBinding.inflate(inflater, parent, false);
      // The footer listener is set once per holder, and onFooterClick decides on each tap whether
      // to load.
      binding.getRoot().setOnClickListener(this::onFooterClick);
      return new FooterViewHolder(binding);
    } else if (viewType == 1) {
      CoworkerItemBinding binding = CoworkerItemBinding.inflate(inflater, parent, false);
      binding.getRoot().setOnClickListener(view -> onActionClick(view));
      return new CoworkerViewHolder(binding);
    }
    return null;
  }

  /**
   * Block type 1 gets its own icon, and every other non-zero block type gets the circle icon.
   */
  private void setBlockIcon(CoworkerViewHolder viewHolder, Coworker coworker) {
    int iconResId;
    if (coworker.getBlockType() == 1) {
      iconResId = R.drawable.ic_owl_blocked;
    } else {
      iconResId = R.drawable.ic_circle_blocked;
    }

    viewHolder.actionButton.setVisibility(View.VISIBLE);
    viewHolder.actionButton.setImageResource(iconResId);
  }

  private boolean isFooterPosition(int position) {
    // The footer sits at the index just past the last coworker.
    return position == coworkers.size();
  }

  private void onFollowClick(View view) {
    listener.onFollowClick(view);
  }

  private void onProfileClick(View view) {
    listener.onCoworkerClick(view);
  }

  private void onFooterClick(View view) {
    // Taps during a load or with no listener are ignored, so each page is requested only once.
    if (!this.loadingMore && this.listener != null) this.listener.onLoadMoreClick(view);
  }

  private void onActionClick(View view) {
    listener.onCoworkerClick(view);
  }

  public void setLoading(boolean loading) {
    // A full refresh rebinds the footer, which starts or ends the dot animation.
    this.loadingMore = loading;
    CoworkerListAdapter.this.notifyDataSetChanged();
  }

  @Override
  public void onUserInfo(UserInfo info) {
    listener.onUserInfoClick(info);
  }

  /**
   * Caches the row's views from the binding, and setTag writes to the row root that the click
   * handlers receive.
   */
  public static class CoworkerViewHolder extends RecyclerView.ViewHolder {

    TextViewCF name;
    ImageView avatar;
    TextViewCF followsBadge;
    ImageView actionButton;
    ImageView adminBadge;
    TextViewCF delegations;
    private final View root;
    ImageView availabilityIcon;

    CoworkerItemBinding binding;

    public CoworkerViewHolder(CoworkerItemBinding binding) {
      super(binding.getRoot());
      this.root = binding.getRoot();
      avatar = binding.avatar;
      name = binding.name;
      delegations = binding.delegations;
      followsBadge = binding.followsBadge;
      actionButton = binding.actionButton;
      adminBadge = binding.adminBadge;
      availabilityIcon = binding.availabilityIcon;
      this.binding = binding;
    }

    public CoworkerItemBinding getBinding() {
      return binding;
    }

    public void setTag(Object tag) {
      root.setTag(tag);
    }
  }

  public static class FooterViewHolder extends RecyclerView.ViewHolder {

    TextViewCF footerText;
    private final View itemView;

    public FooterViewHolder(FooterRecyclerviewBinding binding) {
      super(binding.getRoot());
      this.itemView = binding.getRoot();
      footerText = binding.text;
    }
  }

  /**
   * Callbacks receive the tapped view: a row root or follow button carries its Coworker as the
   * tag.
   */
  public interface RowListener {
    void onLoadMoreClick(View view);

    void onFollowClick(View view);

    void onCoworkerClick(View view);

    void onUserInfoClick(UserInfo info);
  }
}
