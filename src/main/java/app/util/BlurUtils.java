package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * RenderScript blur helper; the result is half the size of the input.
 */
public abstract class BlurUtils {

    public static Bitmap blurBitmap(Context context, Bitmap image) {
        // Downscale the image before blurring
        float BITMAP_SCALE = 0.5f;
        // A 101x51 image scales to 51x26 (Math.round of 50.5 and 25.5).
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // Output copies the scaled input so the allocations share size and config.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        // Init RenderScript
        RenderScript rs = RenderScript.create(context);

        // Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // Set the radius of the Blur
        float BLUR_RADIUS = 25f;

        // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        // Set the radius of the blur
        theIntrinsic.setRadius(BLUR_RADIUS);

        // Perform the Renderscript
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);

        // Copy the final bitmap created by the out Allocation to the outBitmap
        tmpOut.copyTo(outputBitmap);

        // Release the native RenderScript resources
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }
}
