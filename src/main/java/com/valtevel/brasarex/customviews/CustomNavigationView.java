/*
 * Navigation drawer that fills two LinearLayouts given by the caller: a header list inside a
 * ScrollView and a body list below it. setContainers must run before adding, sizing or appending.
 * Header rows tagged with a CompanyArea are kept by area id, so selectArea can highlight one and
 * restore the previous one's background. updateLayoutHeights sizes the scroll view so header and
 * body fit the drawer's measured height.
 */
package com.valtevel.brasarex.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.DeviceInfo;

import java.util.HashMap;

public class CustomNavigationView extends com.google.android.material.navigation.NavigationView {

    private LinearLayout headerLayout;
    private LinearLayout bodyLayout;
    private ScrollView scrollView;

    private int topCount = 0;
    private int bottomCount = 0;

    /**
     * Maps area id to header row and is filled only by addTopView; clearViews removes the rows but
     * not these entries.
     */
    private HashMap areaViews = new HashMap();
    /**
     * Row currently highlighted by selectArea, or null.
     */
    private View selectedView;

    public CustomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Compares the new view's tag with every body child's tag through equals. The new view must
     * carry a non-null tag, and children with null tags never match.
     */
    private boolean isUniqueTag(View newView) {
        boolean unique = true;
        for (int i = 0; i < bodyLayout.getChildCount(); i++) {
            if (newView.getTag().equals(bodyLayout.getChildAt(i).getTag())) {
                unique = false;
            }
        }

        return unique;
    }

    private int getBodyHeight() {
        int height = 0;

        for (int i = 0; i < bodyLayout.getChildCount(); i++) {
            View view = bodyLayout.getChildAt(i);
            int viewHeight = view.getHeight();
            int minHeight = DeviceInfo.dpToPx(44);
            // Tagged rows reporting less than 44dp, such as rows not yet laid out at height 0,
            // count as 44dp; untagged children count at their real height.
            if (view.getTag() != null && viewHeight < minHeight) {
                viewHeight = minHeight;
            }

            height += viewHeight;
        }
        return height;
    }

    private int getHeaderHeight() {
        int height = 0;

        for (int i = 0; i < headerLayout.getChildCount(); i++) {
            height += headerLayout.getChildAt(i).getHeight();
        }

        // Before layout every child reports 0, so the height is estimated at 44dp per child: three
        // unmeasured rows give three times dpToPx(44).
        if (height == 0 && headerLayout.getChildCount() > 0) {
            height = DeviceInfo.dpToPx(44) * headerLayout.getChildCount();
        }

        return height;
    }

    public void clearViews() {
        if (headerLayout != null) {
            headerLayout.removeAllViews();
        }

        if (bodyLayout != null) {
            bodyLayout.removeAllViews();
        }

        topCount = 0;
        bottomCount = 0;
    }

    public void selectArea(CompanyArea area) {
        // Unknown ids are ignored and the current highlight stays.
        if (areaViews.containsKey(area.getId())) {
            View newSelectedView = (View) areaViews.get(area.getId());
            newSelectedView.setBackgroundColor(AppUtils.secondaryColor);

            if (selectedView != null) {
                selectedView.setBackgroundColor(ContextCompat.getColor(getContext(), 2131100597));
            }

            selectedView = newSelectedView;
        }
    }

    public void updateLayoutHeights() {
        if (scrollView != null && bodyLayout != null) {
            // Reads getMeasuredHeight, so the sizes are only useful after the drawer has been
            // measured.
            int layoutHeight = this.getMeasuredHeight();
            int bodyHeight = getBodyHeight();
            // Header space is what is left after the body and 100dp, and the scroll view takes the
            // smaller of that space and the header's own height. For example, 1600 px measured, a
            // 400 px body and 100dp = 300 px leave 900 px. A 1200 px header is held to 900 and
            // scrolls; a 700 px header gets 700.
            int headerLayoutHeight = layoutHeight - bodyHeight - DeviceInfo.dpToPx(100);
            int headerHeight = getHeaderHeight();

            if (headerHeight > headerLayoutHeight) {
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        headerLayoutHeight));
            } else {
                scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        headerHeight));
            }

            bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    bodyHeight));
        }
    }

    public void setContainers(LinearLayout headerLayout, LinearLayout bodyLayout, ScrollView scrollView) {
        this.scrollView = scrollView;
        this.bodyLayout =  bodyLayout;
        this.headerLayout = headerLayout;
    }

    public void addTopView(View newView, Object tag) {
        // Header rows get no duplicate-tag check.
        topCount++;

        if (tag instanceof CompanyArea) {
            areaViews.put(((CompanyArea) tag).getId(), newView);
        }

        headerLayout.addView(newView);
    }

    public void addBottomView(View newView) {
        bottomCount++;

        // A view whose tag matches an existing body row is dropped, but bottomCount still grows.
        if (isUniqueTag(newView)) {
            bodyLayout.addView(newView);
        }
    }

    /**
     * Only LinearLayout children are reset, so rows of other view types keep their colour. Before
     * setContainers there are none.
     */
    public void resetBackgrounds() {
        if (headerLayout == null || bodyLayout == null) {
            return;
        }
        int count = headerLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = headerLayout.getChildAt(i);
            if (child instanceof LinearLayout) {
                child.setBackgroundColor(ContextCompat.getColor(getContext(), 2131100597));
            }
        }

        count = bodyLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = bodyLayout.getChildAt(i);
            if (child instanceof LinearLayout) {
                child.setBackgroundColor(ContextCompat.getColor(getContext(), 2131100597));
            }
        }
    }

    /**
     * Adds without the tag check, so views with no tag can go here.
     */
    public void appendView(View view) {
        bodyLayout.addView(view);
    }
}
