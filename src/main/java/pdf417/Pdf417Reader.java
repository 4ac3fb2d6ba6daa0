/*
 * Reads PDF417 barcodes through ZXing's Reader interface. decodeAll asks PatternScanner for
 * candidate barcodes, then decodes each point set with ZXing's PDF417ScanningDecoder, using
 * codeword width bounds derived from the points. It wraps the text, raw bytes, points and metadata
 * into a Result. decode searches for a single barcode and returns the first result, or throws
 * NotFoundException.
 */
package pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.DecoderResult;

import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import scan.PatternScanner;
import scan.ScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Pdf417Reader implements Reader {
    private static final Result[] EMPTY_RESULTS = new Result[0];

    private static Result[] decodeAll(BinaryBitmap image, Map hints, boolean multiple) throws ChecksumException, FormatException, NotFoundException {
        List results = new ArrayList();
        ScanResult detectorResult = PatternScanner.detect(image, hints, multiple);

        // Each point set needs at least eight entries; indexes 4 to 7 are passed as the decoder's
        // top-left, bottom-left, top-right and bottom-right corners.
        for (ResultPoint[] points : (List<ResultPoint[]>) detectorResult.getPoints()) {
            DecoderResult total = PDF417ScanningDecoder.decode(detectorResult.getBitMatrix(),
                points[4],
                points[5],
                points[6],
                points[7],
                getMinWidth(points),
                getMaxWidth(points)
            );

            Result result = new Result(total.getText(),
                total.getRawBytes(),
                points,
                BarcodeFormat.PDF_417
            );

            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, total.getECLevel());
            // This is ZXing's PDF417ResultMetadata, not the Pdf417ResultMetadata class of this
            // package; it is attached only when the decoder supplies one.
            PDF417ResultMetadata pdf417ResultMetadata = (PDF417ResultMetadata) total.getOther();
            if (pdf417ResultMetadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
            }

            results.add(result);
        }

        // With no point sets, the shared empty array itself is returned.
        return (Result[]) results.toArray(EMPTY_RESULTS);
    }

    /**
     * Returns the largest horizontal span among the point pairs (0,4), (6,2), (1,5) and (7,3); the
     * (6,2) and (7,3) spans are multiplied by 17 before dividing by 18, so a span of 36 becomes 34
     * in integer math.
     */
    private static int getMaxWidth(ResultPoint[] points) {
        return Math.max(
            Math.max(maxDistance(points[0], points[4]), maxDistance(points[6], points[2]) * 17 / 18),
            Math.max(maxDistance(points[1], points[5]), maxDistance(points[7], points[3]) * 17 / 18)
        );
    }

    private static int maxDistance(ResultPoint a, ResultPoint b) {
        // Missing points count as 0, so they never raise the maximum.
        return a != null && b != null ? (int)Math.abs(a.getX() - b.getX()) : 0;
    }

    private static int getMinWidth(ResultPoint[] points) {
        return Math.min(
            Math.min(minDistance(points[0], points[4]), minDistance(points[6], points[2]) * 17 / 18),
            Math.min(minDistance(points[1], points[5]), minDistance(points[7], points[3]) * 17 / 18)
        );
    }

    private static int minDistance(ResultPoint a, ResultPoint b) {
        // Missing points give Integer.MAX_VALUE here instead of 0.
        return a != null && b != null ? (int)Math.abs(a.getX() - b.getX()) : Integer.MAX_VALUE;
    }

    @Override
    public void reset() {
    }

    @Override
    public Result decode(BinaryBitmap image, Map hints) throws ChecksumException, FormatException, NotFoundException {
        // Passing false asks the scanner for one barcode only.
        Result[] results = decodeAll(image, hints, false);
        if (results.length != 0) {
            Result result = results[0];
            if (result != null) {
                return result;
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
        return this.decode(image, null);
    }
}
