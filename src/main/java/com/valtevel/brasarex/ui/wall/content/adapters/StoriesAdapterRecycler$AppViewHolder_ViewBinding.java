/*
 * Connects an AppViewHolder to the views of one story row. The constructor looks up each child
 * view of source by its resource id, checks its class and stores it in the matching holder field.
 * unbind later clears every one of those fields, and it may run only once per binding object.
 * Lookups go through ButterKnife's Utils helper, which throws during construction when a required
 * view is absent or has another type, naming the field given in the description string.
 */
package com.valtevel.brasarex.ui.wall.content.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.GroupStory;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.customviews.TextViewEllipsable;
import com.valtevel.brasarex.customviews.event_view.DateEventSmallView;
import com.valtevel.brasarex.customviews.story.actions.ActionsView;

public class StoriesAdapterRecycler$AppViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private StoriesAdapterRecycler.AppViewHolder target;

  /**
   * Must run after the row layout is inflated, because every lookup searches source and its
   * descendants for the id; the holder's fields are usable only once this constructor returns.
   */
  public StoriesAdapterRecycler$AppViewHolder_ViewBinding(StoriesAdapterRecycler.AppViewHolder target,
      View source) {
    this.target = target;

    // The description carries the holder field's name so a failure message points at it, and the
    // class argument casts the found view, so a view of another type fails here rather than at
    // first use.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
    target.statusImage = Utils.findRequiredViewAsType(source, R.id.statusImage, "field 'statusImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextViewCF.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextViewCF.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextViewEllipsable.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextViewEllipsable.class);
    target.editDate = Utils.findRequiredViewAsType(source, R.id.editDate, "field 'editDate'", TextViewCF.class);
    target.imagesLayout = Utils.findRequiredViewAsType(source, R.id.imagesLayout, "field 'imagesLayout'", RelativeLayout.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.itemLayout, "field 'itemLayout'", LinearLayout.class);
    target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow, "field 'shadow'", ImageView.class);
    target.reactionsLayout = Utils.findRequiredViewAsType(source, R.id.reactionsLayout, "field 'reactionsLayout'", RelativeLayout.class);
    target.groupStory = Utils.findRequiredViewAsType(source, R.id.group_story, "field 'groupStory'", GroupStory.class);
    target.dateEventView = Utils.findRequiredViewAsType(source, R.id.date_event, "field 'dateEventView'", DateEventSmallView.class);
    target.statusEvent = Utils.findRequiredViewAsType(source, R.id.status_event, "field 'statusEvent'", TextViewCF.class);
    target.containerBelowBody = Utils.findRequiredViewAsType(source, R.id.container_below_body, "field 'containerBelowBody'", LinearLayout.class);
    target.additionalInfo = Utils.findRequiredViewAsType(source, R.id.additional_info, "field 'additionalInfo'", LinearLayout.class);
    target.layoutUrl = Utils.findRequiredViewAsType(source, R.id.layout_url, "field 'layoutUrl'", LinearLayout.class);
    target.url = Utils.findRequiredViewAsType(source, R.id.url, "field 'url'", ImageView.class);
    target.layoutDocument = Utils.findRequiredViewAsType(source, R.id.layout_document, "field 'layoutDocument'", LinearLayout.class);
    target.document = Utils.findRequiredViewAsType(source, R.id.document, "field 'document'", ImageView.class);
    target.userAvailability = Utils.findRequiredViewAsType(source, R.id.user_availability, "field 'userAvailability'", ImageView.class);
    target.actionsView = Utils.findRequiredViewAsType(source, R.id.actions_view, "field 'actionsView'", ActionsView.class);
  }

  @Override
  public void unbind() {
    StoriesAdapterRecycler.AppViewHolder target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding object no longer
    // holds the holder either.
    this.target = null;

    // Nulling each field stops the holder from keeping the row's views reachable through these
    // references.
    target.userImage = null;
    target.statusImage = null;
    target.userName = null;
    target.date = null;
    target.title = null;
    target.body = null;
    target.editDate = null;
    target.imagesLayout = null;
    target.itemLayout = null;
    target.shadow = null;
    target.reactionsLayout = null;
    target.groupStory = null;
    target.dateEventView = null;
    target.statusEvent = null;
    target.containerBelowBody = null;
    target.additionalInfo = null;
    target.layoutUrl = null;
    target.url = null;
    target.layoutDocument = null;
    target.document = null;
    target.userAvailability = null;
    target.actionsView = null;
  }
}
