package scan;

import v7.b_2;

import java.util.List;

/**
 * Pairs the matrix that was scanned with its list of eight-point corner arrays.
 */
public final class ScanResult {

    private final b_2 bitMatrix;
    private final List points;

    public ScanResult(b_2 bitMatrix, List points) {
        this.bitMatrix = bitMatrix;
        this.points = points;
    }

    public b_2 getBitMatrix() {
        return bitMatrix;
    }

    public List getPoints() {
        return points;
    }
}
