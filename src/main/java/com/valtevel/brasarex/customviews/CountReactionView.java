/*
 * Shows a row of reaction images followed by a text label with the total count, built from
 * reaction summaries or from single comments. Each setter clears the row, adds icons and adds up
 * totalCount. refreshLabel then appends the label, or hides the whole view when the total is zero.
 * setReactionsText relies on the label that refreshLabel creates.
 */
package com.valtevel.brasarex.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.beans.Reaction;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CountReactionView extends LinearLayout {

	int totalCount = 0;

	TextView reactionsText;

	public CountReactionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void addReactionIcon(ArrayList<String> addedImgs, String image) {
		ImageView img = new ImageView(getContext());
		// Each icon is 38dp square, while the margins of 5 are raw pixels.
		LayoutParams params= new LayoutParams(DeviceInfo.dpToPx(38), DeviceInfo.dpToPx(38));
		params.setMargins(5, 5, 5, 5);
		img.setLayoutParams(params);
		addView(img);
		addedImgs.add(image);

		if (getContext() != null) {
			ImageLoader.with(getContext().getApplicationContext())
					.load(image)
					.into(img);
		}
	}

	private void refreshLabel(boolean showAll) {
		if (totalCount > 0) {
			setVisibility(View.VISIBLE);
			// A new TextView is made on each refresh; both setters remove all children first, so
			// only one label exists at a time.
			reactionsText = new TextView(getContext());
			setReactionsText(showAll);
			addView(reactionsText);
		} else {
			setVisibility(View.GONE);
		}
	}

	private void sortByCount(ArrayList<Reaction> reactions) {
		Collections.sort(reactions, new Comparator<Reaction>() {
			@Override
			public int compare(Reaction r1, Reaction r2) {
				// Highest count first: counts 2, 7 and 5 sort to 7, 5, 2.
				return r2.getCount() - r1.getCount();
			}
		});
	}

	private int getMaxReactions() {
		int screenWidth = DeviceInfo.getScreenWidth(getContext());
		// Uses 80% of the screen width divided by the icon width plus 10 px of margins. For
		// example, a 1080 px width with a 114 px icon gives (1080 - 216) / 124 = 6 icons.
		int maxReactions = (screenWidth - (screenWidth * 20) / 100) / (DeviceInfo.dpToPx(38) + 10);
		return maxReactions;
	}

	public void setCommentReactions(ArrayList<Comment> reactions, boolean showAll) {
		totalCount = 0;
		setBackgroundColor(ContextCompat.getColor(getContext(), 2131100597));
		ArrayList<String> addedImgs = new ArrayList<String>();
		removeAllViews();
		for (Comment c : reactions) {
			// Each comment with a non-empty reaction image adds one to the total, but an image
			// already shown gets no second icon. Images A, A and B give two icons and a total of
			// 3.
			if (!c.getReactionImage().equals("")) {
				if (!addedImgs.contains(c.getReactionImage())) {
					addReactionIcon(addedImgs, c.getReactionImage());
				}
				totalCount++;
			}
		}

		refreshLabel(showAll);
	}

	public void setReactions(ArrayList<Reaction> reactions, boolean showAll) {

		totalCount = 0;

		setBackgroundColor(ContextCompat.getColor(getContext(), 2131100597));

		ArrayList<String> addedImgs = new ArrayList<String>();

		removeAllViews();

		// The sort is done in place, so the caller's list is reordered.
		sortByCount(reactions);

		for (int i = 0; i < reactions.size(); i++) {
			Reaction r = reactions.get(i);

			// Only entries below the width limit get icons, yet every entry's count is added:
			// counts 7 and 5 give 12 even if only one icon fits.
			if (i < getMaxReactions()) {
				addReactionIcon(addedImgs, r.getImage());
			}

			totalCount += r.getCount();
		}

		refreshLabel(showAll);
	}

	public void setReactionsText(boolean showAll) {
		if (showAll) {
			reactionsText.setText(" " + totalCount + " " + LocalizedStrings.get("REACTIONS") + " " + LocalizedStrings.get("HIDE_ALL_REACTIONS"));
		} else {
			reactionsText.setText(" " + totalCount + " " + LocalizedStrings.get("REACTIONS") + " " + LocalizedStrings.get("SHOW_ALL_REACTIONS"));
		}
	}

}
