/*
 * Pairs the matrix that detection searched, possibly a rotated copy, with the list of eight-point
 * corner arrays found in it.
 */
package scan;

import com.google.zxing.common.BitMatrix;

import java.util.List;

public final class ScanResult {

    private final BitMatrix bitMatrix;
    private final List points;

    public ScanResult(BitMatrix bitMatrix, List points) {
        this.bitMatrix = bitMatrix;
        this.points = points;
    }

    public BitMatrix getBitMatrix() {
        return bitMatrix;
    }

    public List getPoints() {
        return points;
    }
}
