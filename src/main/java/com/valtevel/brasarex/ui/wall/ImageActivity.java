/*
 * Shows a swipeable gallery built from a list of image URLs passed in the intent. onCreate adds
 * one slider item per URL, moves to the requested start position and sets up the transformer and
 * indicator. If the intent asks for it, it also passes the slider and a string to z.J0. With
 * exactly one image, swiping and auto-cycling are turned off and a tap pauses auto-cycling; onStop
 * always stops auto-cycling.
 */
package com.valtevel.brasarex.ui.wall;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import b.h.o.z;

import com.balearia.bebalearia.R;
import com.valtevel.android.sliderzoomlibrary.SliderLayout;
import com.valtevel.android.sliderzoomlibrary.sliders.BaseSliderView;
import com.valtevel.android.sliderzoomlibrary.sliders.DefaultSliderView;

import obfuscation.strings.runtime.StringDecoder;

import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener {

    private SliderLayout slider;
    private ArrayList<String> imageUrls;

    static {
        StringDecoder.decode(1526293910381982718L);
        StringDecoder.decode(1526293888907146238L);
        StringDecoder.decode(1526293794417865726L);
        StringDecoder.decode(1526293751468192766L);
    }

    @Override
    public void onSliderClick(BaseSliderView sliderItem) {
        // A tap only has an effect when there is a single image; with several images, taps are
        // ignored.
        if (imageUrls.size() == 1) {
            slider.pauseAutoCycle();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_activity);

        slider = (SliderLayout) findViewById(R.id.slider);

        // The URL list must be present, because the loop below iterates over it directly.
        imageUrls = getIntent().getStringArrayListExtra(StringDecoder.decode(1526294133720282110L));

        boolean shouldTransition = getIntent().getBooleanExtra(StringDecoder.decode(1526294112245445630L), false);
        // The start position defaults to 0, the first image.
        int initialPosition = getIntent().getIntExtra(StringDecoder.decode(1526294069295772670L), 0);

        for (String url : imageUrls) {
            // Every item uses CenterInside scaling and reports taps back to onSliderClick.
            BaseSliderView sliderItem = new DefaultSliderView(this);
            sliderItem.image(url);
            sliderItem.setScaleType(BaseSliderView.ScaleType.CenterInside);
            sliderItem.setOnSliderClickListener(this);
            this.slider.addSlider(sliderItem);
        }

        slider.setCurrentPosition(initialPosition);

        if (imageUrls.size() == 1) {
            slider.disableSwipe();
        }

        slider.setPresetTransformer(SliderLayout.Transformer.Stack);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Top);
        slider.setPresetTransformer(StringDecoder.decode(1526294030641067006L));

        if (shouldTransition) {
            z.J0(slider, StringDecoder.decode(1526294004871263230L));
        }

        // With a single image, auto-cycling is stopped after all the setup calls above.
        if (imageUrls.size() == 1) {
            slider.stopAutoCycle();
        }
    }

    @Override
    protected void onStop() {
        // Auto-cycling is stopped before the superclass handles the stop.
        slider.stopAutoCycle();
        super.onStop();
    }
}
