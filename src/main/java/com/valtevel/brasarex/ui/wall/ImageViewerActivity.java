/*
 * Shows one image full screen from a URL passed in the intent. In onCreate, BitmapLoaderImpl loads
 * the bitmap and it is set on the viewer straight away. The listener registered through d sets a
 * fade return transition on Lollipop and later, then calls a_2.m with this activity. Finally, the
 * viewer's image view and a string are passed to z.J0.
 */
package com.valtevel.brasarex.ui.wall;

import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;

import androidx.appcompat.app.AppCompatActivity;

import b.h.o.z;

import image.loading.BitmapLoader;
import image.loading.BitmapLoaderImpl;

import com.balearia.bebalearia.R;
import com.nshmura.snappyimageviewer.SnappyImageViewer;

import obfuscation.strings.runtime.StringDecoder;

public class ImageViewerActivity extends AppCompatActivity {
    static {
        StringDecoder.decode(1526358678488806398L);
        StringDecoder.decode(1526358579704558590L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        BitmapLoader<BitmapLoaderImpl> loader = new BitmapLoaderImpl(this);
        String imageURL = getIntent().getStringExtra(StringDecoder.decode(1526358871762334718L));

        SnappyImageViewer snappyImageViewer = findViewById(R.id.snappy_image_viewer);
        // loadBitmap hands back the bitmap directly, so loading happens during onCreate, before
        // the screen is shown.
        snappyImageViewer.setImageBitmap(loader.loadBitmap(imageURL));
        snappyImageViewer.d(new SnappyImageViewer.b_2() {
            @Override
            public void a() {
                // setSharedElementReturnTransition only exists from API 21 onward, which is why it
                // is behind this version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Instead of default reverse animation,
                    // use a fade transition when returning.
                    getWindow().setSharedElementReturnTransition(new Fade(Fade.IN));
                }
                androidx.core.app.a_2.m(ImageViewerActivity.this);
            }
        });

        z.J0(snappyImageViewer.getImageView(), StringDecoder.decode(1526358772978086910L));
    }
}
