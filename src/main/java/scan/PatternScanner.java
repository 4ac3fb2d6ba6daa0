/*
 * Searches a black-and-white pixel matrix for two fixed run-width patterns of set and unset pixels
 * and returns their corner points. detect calls collectPatterns and, if nothing is found, retries
 * on a rotated copy. collectPatterns calls scanCorners, which runs scanSide once for the start
 * pattern and once for the end pattern. scanSide tests rows with scanRange, which judges each
 * candidate with computeDeviation. Each match is an eight-point array in which any slot may be
 * null.
 */
package scan;

import com.google.zxing.ResultPoint;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;

import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class PatternScanner {
	/**
	 * These map scanSide's four points into slots of scanCorners' eight-slot array. The first scan
	 * fills slots 0, 4, 1 and 5 (top-left, top-right, bottom-left, bottom-right of the start run).
	 * The second fills slots 6, 2, 7 and 3 for the end run.
	 */
	private static final int[] FIRST_INDEX_ORDER = { 0, 4, 1, 5 };
	private static final int[] SECOND_INDEX_ORDER = { 6, 2, 7, 3 };
	/**
	 * Relative run widths, alternating set and unset pixels and starting with a set run; they sum
	 * to 17 and 18 units.
	 */
	private static final int[] START_PATTERN = { 8, 1, 1, 1, 1, 1, 1, 3 };
	private static final int[] END_PATTERN = { 7, 1, 1, 3, 1, 1, 1, 2, 1 };

	private static void copyToIndices(ResultPoint[] destPoints, ResultPoint[] sourcePoints, int[] indices) {
		for (int i = 0; i < indices.length; i++)
			destPoints[indices[i]] = sourcePoints[i];
	}

	/**
	 * The rotated copy is used only when the first pass finds nothing. The result carries
	 * whichever matrix produced the points, and the points' coordinates refer to that matrix.
	 */
	public static ScanResult detect(BinaryBitmap image, Map hints, boolean tryHarder) throws NotFoundException {
		BitMatrix matrix = image.getBlackMatrix();
		List patterns = collectPatterns(tryHarder, matrix);
		if (patterns.isEmpty()) {
			matrix = matrix.clone();
			matrix.rotate180();
			patterns = collectPatterns(tryHarder, matrix);
		}

		return new ScanResult(matrix, patterns);
	}

	private static List collectPatterns(boolean tryHarder, BitMatrix matrix) {
		List patterns = new ArrayList();

		int y = 0;
		int x = 0;
		boolean yFound = false;

		while (y < matrix.getHeight()) {
			ResultPoint[] pattern = scanCorners(matrix, y, x);
			// A match needs at least the start run's top-left or the end run's bottom-right
			// corner.
			if (pattern[0] != null || pattern[3] != null) {
				patterns.add(pattern);
				if (tryHarder) {
					yFound = true;
					// With tryHarder, the next scan resumes from the end run's top-right corner,
					// or from the start run's corner if the end run was missed, looking for
					// another match further along.
					y = pattern[2] != null ? (int) pattern[2].getY() : (int) pattern[4].getY();
					x = pattern[2] != null ? (int) pattern[2].getX() : (int) pattern[4].getX();
				} else break;
				continue;
			}

			// A miss right after a hit restarts from column 0 below earlier matches, while a miss
			// with no hit just before it ends the loop.
			if (yFound) {
				yFound = false;
				x = 0;

				// continue below the lowest point found so far
				for (Iterator it = patterns.iterator(); it.hasNext();) {
					ResultPoint[] patternSet = (ResultPoint[]) it.next();
					if (patternSet[1] != null)
						y = (int) Math.max(y, patternSet[1].getY());

					if (patternSet[3] != null)
						y = Math.max(y, (int) patternSet[3].getY());
				}

				// For example, if the lowest bottom corner is at row 140, the next pass starts at
				// row 145.
				y += 5;
			} else {
				break;
			}
		}
		return patterns;
	}

	private static int[] scanRange(BitMatrix matrix, int startX, int y, int endX, int[] pattern, int[] counters) {
		float maxDeviation = 0.42F;
		// scanRange returns the start column and the column just past the last run of the first
		// stretch of the row whose runs fit the pattern within 0.42, or null.
		Arrays.fill(counters, 0, counters.length, 0);

		// step back over at most three set pixels before the start column
		int searchStartX = startX;
		for (int whiteBorderSearches = 0; matrix.get(searchStartX, y) && searchStartX > 0 && whiteBorderSearches++ < 3; searchStartX--);

		int numCols = pattern.length;
		int baseStartX = searchStartX;
		int x = searchStartX;
		int patternIdx = 0;
		boolean isCounting = false;

		for (; x < endX; x++) {
			if (matrix.get(x, y) != isCounting)
				counters[patternIdx]++;
			else if (patternIdx == numCols - 1) {
				float patternDeviation = computeDeviation(counters, pattern);
				if (patternDeviation < maxDeviation) return (new int[] { baseStartX, x });

				// After a failed test, the first two runs are dropped: their widths move
				// baseStartX right, the remaining counts shift down two slots, and the current run
				// restarts at 1. For an 8-run pattern, slots 2 to 7 become 0 to 5 and counting
				// resumes in slot 6.
				baseStartX += counters[0] + counters[1];
				System.arraycopy(counters, 2, counters, 0, patternIdx - 1);
				counters[patternIdx - 1] = 0;
				counters[patternIdx] = 0;
				patternIdx--;
				counters[patternIdx] = 1;
				isCounting = !isCounting;
			} else {
				patternIdx++;
				counters[patternIdx] = 1;
				isCounting = !isCounting;
			}
		}

		if (patternIdx == numCols - 1 && computeDeviation(counters, pattern) < maxDeviation) return (new int[] { baseStartX, x - 1 });
		else return null;
	}

	private static ResultPoint[] scanSide(BitMatrix matrix, int height, int width, int xStart, int yStart, int[] pattern) {
		int maxPatternLengthDiff = 5;
		int maxConsecutiveFailures = 25;
		ResultPoint[] points = new ResultPoint[4];
		int[] counters = new int[pattern.length];

		boolean found = false;
		int y;
		int[] result;

		for (y = xStart; y < height; y += maxPatternLengthDiff) {
			result = scanRange(matrix, yStart, y, width, pattern, counters);
			if (result != null) {
				// move up while the row above still holds the pattern
				while (y > 0) {
					int[] aboveResult = scanRange(matrix, yStart, y - 1, width, pattern, counters);
					if (aboveResult == null)
						break;
					result = aboveResult;
					y--;
				}
				points[0] = new ResultPoint(result[0], y);
				points[1] = new ResultPoint(result[1], y);
				found = true;
				break;
			}
		}

		int rowIndex = y + 1;
		if (found) {
			int[] previousResult = { (int) points[0].getX(), (int) points[1].getX() };
			int failuresAfterPattern = 0;

			// follow the pattern downwards, tolerating a limited number of missed rows
			for (; rowIndex < height; rowIndex++) {
				result = scanRange(matrix, previousResult[0], rowIndex, width, pattern, counters);
				if (result != null && Math.abs(previousResult[0] - result[0]) < maxPatternLengthDiff && Math.abs(previousResult[1] - result[1]) < maxPatternLengthDiff) {
					previousResult = result;
					failuresAfterPattern = 0;
				} else {
					if (failuresAfterPattern > maxConsecutiveFailures) break;
					failuresAfterPattern++;
				}
			}

			// This steps back over the trailing missed rows to the last matching row. For example,
			// if the loop broke at row 200 after 26 misses, the last match was at row 200 - 27 =
			// 173.
			rowIndex -= failuresAfterPattern + 1;
			points[2] = new ResultPoint(previousResult[0], rowIndex);
			points[3] = new ResultPoint(previousResult[1], rowIndex);
		}

		// A match spanning fewer than 10 rows is discarded. When nothing matched at all, rowIndex
		// is y + 1, so this clears that case too.
		if (rowIndex - y < 10) Arrays.fill(points, null);

		return points;
	}

	private static ResultPoint[] scanCorners(BitMatrix matrix, int startX, int startY) {
		int width = matrix.getHeight();
		int height = matrix.getWidth();

		ResultPoint[] points = new ResultPoint[8];
		ResultPoint[] sidePoints = scanSide(matrix, width, height, startX, startY, START_PATTERN);
		copyToIndices(points, sidePoints, FIRST_INDEX_ORDER);

		startY = points[4] != null ? (int) points[4].getX() : startY;
		startX = points[4] != null ? (int) points[4].getY() : startX;

		sidePoints = scanSide(matrix, width, height, startX, startY, END_PATTERN);
		copyToIndices(points, sidePoints, SECOND_INDEX_ORDER);

		return points;
	}

	/**
	 * Both callers pass measured run lengths first and pattern widths second. The result is
	 * infinity when the measured total is below the unit total or when any run is off by more than
	 * 0.8 of a unit; otherwise it is the summed error divided by the measured total. For example,
	 * measured {16,2,2,2,2,2,2,6} against START_PATTERN gives a unit of 34/17 = 2 and an error of
	 * 0.
	 */
	private static float computeDeviation(int[] pattern, int[] counts) {
		float singleUnitOverride = 0.8F;

		int numCounts = pattern.length;
		int totalPatternSize = 0;
		int totalCounts = 0;

		for (int i = 0; i < numCounts; i++) {
			totalPatternSize += pattern[i];
			totalCounts += counts[i];
		}

		if (totalPatternSize < totalCounts) return Float.POSITIVE_INFINITY;

		float unitBarWidth = totalPatternSize / (float) totalCounts;
		float maxIndividualVariance = singleUnitOverride * unitBarWidth;
		float totalVariance = 0.0F;

		for (int x = 0; x < numCounts; x++) {
			float patternRatio = pattern[x];
			float scaledCount = counts[x] * unitBarWidth;
			float variance = patternRatio > scaledCount ? patternRatio - scaledCount : scaledCount - patternRatio;
			if (variance > maxIndividualVariance) return Float.POSITIVE_INFINITY;
			totalVariance += variance;
		}

		return totalVariance / totalPatternSize;
	}
}
