/*
 * Renders text as a PDF417 barcode through ZXing's Writer interface. encode checks the format and
 * reads optional hints into a ZXing PDF417 encoder and local settings. encodeAndRender then builds
 * the barcode, rotates it if its orientation differs from the requested area, and scales it up by
 * a whole factor when it fits. toBitMatrix copies the result into a BitMatrix with a margin on
 * every side.
 */
package pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

public final class Pdf417Writer implements Writer {

    /**
     * The output is the input's width and height plus two margins each; input row 0 lands on the
     * bottom row inside the margin, so rows are written in reverse, and only cells equal to 1 are
     * set.
     */
    private static BitMatrix toBitMatrix(byte[][] input, int margin) {
        BitMatrix output = new BitMatrix(input[0].length + 2 * margin, input.length + 2 * margin);
        output.clear();

        int yOutput = output.getHeight() - margin - 1;

        for(int y = 0; y < input.length; --yOutput) {
            byte[] inputY = input[y];

            for(int x = 0; x < input[0].length; ++x) {
                if (inputY[x] == 1) {
                    output.set(x + margin, yOutput);
                }
            }

            ++y;
        }

        return output;
    }

    private static BitMatrix encodeAndRender(PDF417 encoder,
                                             String content,
                                             int minCols,
                                             int maxCols,
                                             int maxRows,
                                             int margin) throws WriterException {

        // The second argument is the error correction level, which encode passes in through the
        // minCols parameter.
        encoder.generateBarcodeLogic(content, minCols);
        // Builds the base matrix, with each module 1 pixel wide and 4 pixels high.
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);

        // Rotates when the area's orientation differs from the barcode's: with width 100 and
        // height 400 the area is tall, while a 120-by-30 barcode is wide, so true != false rotates
        // it.
        boolean autoRotated = maxRows > maxCols != originalScale[0].length < originalScale.length;
        if (autoRotated) {
            originalScale = rotate90(originalScale);
        }

        // Picks the largest whole scale that fits both dimensions: rotated to 30 wide by 120 tall,
        // the example gives min(100/30, 400/120) = 3; at 1 or 0 the 1-by-4 matrix is kept, even if
        // it is larger than requested.
        int pixelSize = Math.min(maxCols / originalScale[0].length, maxRows / originalScale.length);
        if (pixelSize > 1) {
            // Re-scales from the encoder's matrix rather than the rotated one, keeping the 1-to-4
            // ratio, so the result must be rotated again.
            originalScale = encoder.getBarcodeMatrix().getScaledMatrix(pixelSize, pixelSize << 2);
            if (autoRotated) {
                originalScale = rotate90(originalScale);
            }
        }

        return toBitMatrix(originalScale, margin);
    }

    /**
     * Cell (y, x) moves to (x, rows-1-y); a 2-row, 3-column input becomes 3 rows by 2 columns,
     * with input[0][0] at output[0][1].
     */
    private static byte[][] rotate90(byte[][] input) {
        byte[][] output = new byte[input[0].length][input.length];

        for(int y = 0; y < input.length; ++y) {
            int yOutput = input.length - y - 1;

            for(int x = 0; x < input[0].length; ++x) {
                output[x][yOutput] = input[y][x];
            }
        }

        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException {
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        } else {

            PDF417 encoder = new PDF417();
            // These defaults apply when no hint overrides them.
            int margin = 30;
            int errorCorrectionLevel = 2;

            if (hints != null) {
                EncodeHintType pdf417CompactKey = EncodeHintType.PDF417_COMPACT;
                // Hint values are read through toString, so strings and typed values are both
                // accepted; a bad Compaction name, number or charset name throws.
                if (hints.containsKey(pdf417CompactKey)) {
                    encoder.setCompact(Boolean.parseBoolean(hints.get(pdf417CompactKey).toString()));
                }

                EncodeHintType pdf417CompactionKey = EncodeHintType.PDF417_COMPACTION;
                if (hints.containsKey(pdf417CompactionKey)) {
                    encoder.setCompaction(Compaction.valueOf(hints.get(pdf417CompactionKey).toString()));
                }

                EncodeHintType pdf417DimensionsKey = EncodeHintType.PDF417_DIMENSIONS;
                if (hints.containsKey(pdf417DimensionsKey)) {
                    // Unlike the other hints, this one must be a Dimensions object; its getters
                    // are passed in the order setDimensions takes.
                    Dimensions dimensions = (Dimensions) hints.get(pdf417DimensionsKey);
                    encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(),
                                          dimensions.getMaxRows(), dimensions.getMinRows());
                }

                EncodeHintType marginKey = EncodeHintType.MARGIN;
                if (hints.containsKey(marginKey)) {
                    margin = Integer.parseInt(hints.get(marginKey).toString());
                }

                EncodeHintType errorCorrectionKey = EncodeHintType.ERROR_CORRECTION;
                if (hints.containsKey(errorCorrectionKey)) {
                    errorCorrectionLevel = Integer.parseInt(hints.get(errorCorrectionKey).toString());
                }

                EncodeHintType characterSetKey = EncodeHintType.CHARACTER_SET;
                if (hints.containsKey(characterSetKey)) {
                    encoder.setEncoding(Charset.forName(hints.get(characterSetKey).toString()));
                }
            }

            // width and height become the maximum columns and rows the barcode may fill.
            return encodeAndRender(encoder, contents, errorCorrectionLevel, width, height, margin);
        }
    }
}
