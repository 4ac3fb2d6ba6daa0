/*
 * Shows a pager position either as a row of dots or, from ten pages up, as a "current/total"
 * label. setTotalPoints picks the mode and toggles which child is visible; setCurrentPoint redraws
 * in the mode given by the stored total. Call setTotalPoints before setCurrentPoint, and
 * setPointsColor before either, since the colour is applied only while drawing.
 */
package com.valtevel.brasarex.customviews;

import databinding.ComponentViewPagerPointsBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ComponentViewPagerPoints extends LinearLayout {

    private ComponentViewPagerPointsBinding binding;

    private int currentPoint = 0;
    private int totalPoints = 0;
    /**
     * Field initializers run after the super constructor, so getContext() is already available
     * here.
     */
    private int pointsColor = getContext().getResources().getColor(2131100602);

    public ComponentViewPagerPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    private void initBinding(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = ComponentViewPagerPointsBinding.inflate(layoutInflater, this, true);
    }

    private void updateLabel(){
        // currentPoint is zero-based, so index 2 of 12 shows "3/12".
        binding.textPages.setText((currentPoint + 1)+"/"+totalPoints);
    }

    private void updateImgPoints(){
        // The dots are rebuilt from scratch on each call, one per page, and only index
        // currentPoint gets the selected drawable. A currentPoint outside 0 to totalPoints-1
        // leaves every dot unselected.
        binding.layoutPoints.removeAllViews();

        for(int i = 0; i < totalPoints; i++){
            ImageView iv = new ImageView(getContext());
            if (currentPoint == i) {
                iv.setImageResource(2131231395);
            } else {
                iv.setImageResource(2131231394);
            }
            iv.setColorFilter(pointsColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
            binding.layoutPoints.addView(iv);
        }

        // Wakes any thread waiting on the layoutPoints monitor once the rebuild is done.
        synchronized (binding.layoutPoints){
            binding.layoutPoints.notifyAll();
        }
    }

    public void setCurrentPoint(int currentPoint) {
        this.currentPoint = currentPoint;
        if(totalPoints < 10){
            updateImgPoints();
        } else {
            updateLabel();
        }
    }

    /**
     * Does not redraw; the colour takes effect at the next update.
     */
    public void setPointsColor(int pointsColor) {
        this.pointsColor = pointsColor;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
        if(this.totalPoints < 10){
            binding.layoutPoints.setVisibility(VISIBLE);
            binding.textPages.setVisibility(GONE);
            updateImgPoints();
        } else {
            binding.layoutPoints.setVisibility(GONE);
            binding.textPages.setVisibility(VISIBLE);
            updateLabel();
        }
    }
}
