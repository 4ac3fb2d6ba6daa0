/*
 * Round-trips a text through the zxing PDF417 writer and reader. It also checks two refusals: a
 * blank image raises NotFoundException, and asking the PDF417 writer for a QR code raises
 * IllegalArgumentException.
 */
package pdf417;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

public class Pdf417Test {

    /**
     * Turns the written matrix into ARGB pixels, with set bits opaque black and clear bits opaque
     * white, indexed row by row as y * width + x. A matrix 600 wide and 200 high gives 120000
     * pixels, and HybridBinarizer turns their luminance back into bits for the reader.
     */
    private static BinaryBitmap image(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    @Test
    public void aWrittenCodeIsReadBack() throws Exception {
        BitMatrix code = new Pdf417Writer().encode("TICKET-2024-0042", BarcodeFormat.PDF_417, 600, 200);
        assertEquals("TICKET-2024-0042", new Pdf417Reader().decode(image(code)).getText());
    }

    @Test
    public void aBlankImageHasNoCodeAndOtherFormatsAreRefused() {
        // A new BitMatrix has every bit clear, so the image is all white and contains no code.
        assertThrows(NotFoundException.class, () -> new Pdf417Reader().decode(image(new BitMatrix(300, 100))));
        assertThrows(IllegalArgumentException.class,
                () -> new Pdf417Writer().encode("x", BarcodeFormat.QR_CODE, 100, 100));
    }
}
