/*
 * Scores a QR module matrix for mask selection, where 1 marks a dark module. computePenalty adds
 * only the horizontal and vertical run penalties. The 2x2 block, finder-like pattern and
 * dark-balance scores are separate methods with their own weights, and isDataMasked gives the mask
 * bit for each of the eight patterns. Every method reads the matrix's backing array directly and
 * changes nothing.
 */
package qrcode;

final class QrMaskPenalty {

    // Penalty weights
    private static final int N1 = 3;
    private static final int N2 = 3;
    private static final int N3 = 40;
    private static final int N4 = 10;


    static int computePenalty(ByteMatrix matrix) {
        return countRunPenalty(matrix, true)
                + countRunPenalty(matrix, false);
    }


    /**
     * Check if [start, end) of the row contains no dark (1) module
     */
    private static boolean isRunClear(byte[] row, int start, int end) {
        // Clamping lets callers pass ranges that run past either edge, and positions outside the
        // row count as clear. At x = 0 the range [-4, 0) becomes empty, so the check returns true.
        start = Math.max(start, 0);
        end = Math.min(end, row.length);
        for (int i = start; i < end; ++i) {
            if (row[i] == 1) {
                return false;
            }
        }

        return true;
    }


    /**
     * Check if column range {@code [start, end) x [col, col + 1)} of the matrix contains no dark (1) module
     */
    private static boolean isColumnRangeClear(byte[][] matrix, int col, int start, int end) {
        // Same clamping as isRunClear, applied to the row indices of one column.
        start = Math.max(start, 0);
        end = Math.min(end, matrix.length);
        for (int i = start; i < end; ++i) {
            if (matrix[i][col] == 1) {
                return false;
            }
        }

        return true;
    }


    static int countBlockPenalty(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        // Count 2x2 blocks of the same color
        for (int y = 0; y < height - 1; ++y) {
            final byte[] array_y = array[y];
            for (int x = 0; x < width - 1; ++x) {
                byte value = array_y[x];
                final byte value_y1 = array_y[x + 1];
                if (value == value_y1) {
                    value = array[y + 1][x];
                    if (value == value_y1
                            && value == array[y + 1][x + 1]) {
                        ++penalty;
                    }
                }
            }
        }
        return N2 * penalty;
    }


    static int countFinderPatternPenalty(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height; ++y) {
            // Each match adds one, horizontal or vertical. The bound test comes first, so the
            // short-circuit stops the reads before they pass the edge. One position can match in
            // both directions and score twice.
            for (int x = 0; x < width; ++x) {
                // Horizontal 1011101 pattern with a clear run on one side
                if (x + 6 < width
                        && array[y][x] == 1
                        && array[y][x + 1] == 0
                        && array[y][x + 2] == 1
                        && array[y][x + 3] == 1
                        && array[y][x + 4] == 1
                        && array[y][x + 5] == 0
                        && array[y][x + 6] == 1
                        && (isRunClear(array[y], x - 4, x) || isRunClear(array[y], x + 7, x + 11))) {
                    ++penalty;
                }

                // Vertical 1011101 pattern with a clear run on one side
                if (y + 6 < height
                        && array[y][x] == 1
                        && array[y + 1][x] == 0
                        && array[y + 2][x] == 1
                        && array[y + 3][x] == 1
                        && array[y + 4][x] == 1
                        && array[y + 5][x] == 0
                        && array[y + 6][x] == 1
                        && (isColumnRangeClear(array, x, y - 4, y)
                        || isColumnRangeClear(array, x, y + 7, y + 11))) {
                    ++penalty;
                }
            }
        }
        return N3 * penalty;
    }


    static int countBalancePenalty(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int numDarkCells = 0;
        for (int y = 0; y < height; ++y) {
            final byte[] array_y = array[y];
            for (int x = 0; x < width; ++x) {
                final int value = array_y[x];
                if (value == 1) {
                    ++numDarkCells;
                }
            }
        }
        int numTotalCells = matrix.getHeight() * matrix.getWidth();

        // Counts whole 5% steps away from an even split as |2 * dark - total| * 10 / total,
        // truncated. For a 21x21 matrix with 250 dark cells, |500 - 441| * 10 / 441 = 1, so the
        // penalty is 10.
        int fivePercentVariances = Math.abs((numDarkCells << 1) - numTotalCells) * 10 / numTotalCells;
        return fivePercentVariances * N4;
    }


    /**
     * Return the mask bit for "maskPattern" at "x" and "y".
     */
    static boolean isDataMasked(int maskPattern, int x, int y) {
        int intermediate;
        // Each case computes a value that is zero exactly where the module is masked. For mask 0
        // at (1, 2) the sum 3 is odd, so the module is not masked. For mask 5 both terms must be
        // zero, so x * y must be a multiple of 6, as at (2, 3).
        switch (maskPattern) {
            case 0:
                intermediate = (y + x) & 0x1;
                break;
            case 1:
                intermediate = y & 0x1;
                break;
            case 2:
                intermediate = x % 3;
                break;
            case 3:
                intermediate = (y + x) % 3;
                break;
            case 4:
                intermediate = ((y / 2) + (x / 3)) & 0x1;
                break;
            case 5:
                int temp = y * x;
                int temp2 = temp % 3;
                intermediate = (temp & 0x1) + temp2;
                break;
            case 6:
                temp = y * x;
                temp2 = temp % 3;
                temp += temp2;
                intermediate = (temp & 0x1);
                break;
            case 7:
                temp2 = ((y + x) & 0x1) + ((y * x) % 3);
                intermediate = temp2 & 1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return intermediate == 0;
    }


    private static int countRunPenalty(ByteMatrix matrix, boolean isHorizontal) {
        // For horizontal runs the outer index picks a row and the inner index walks its columns.
        // For vertical runs the roles swap, and array[j][i] reads down column i.
        int xLimit = isHorizontal ? matrix.getHeight() : matrix.getWidth();
        int yLimit = isHorizontal ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();
        int countRun;
        int penalty = 0;

        for (int i = 0; i < xLimit; ++i) {
            countRun = 0;
            // If the first cell happens to hold -1, it extends the empty run to length 1, the same
            // count a switch would give.
            byte lastType = -1;  //first loop gurantee switch
            for (int j = 0; j < yLimit; ++j) {
                // Find continuous horizontal and vertical downward display area
                final byte val = isHorizontal ? array[i][j] : array[j][i];
                if (val == lastType) {
                    ++countRun;
                    continue;
                }
                //Record the last tag and count
                if (countRun >= 5) {
                    // A run of length n >= 5 costs 3 + (n - 5): five same-colored cells cost 3 and
                    // seven cost 5.
                    penalty += N1 + (countRun - 5);
                }

                countRun = 1;
                lastType = val;

            }
            // A run that reaches the end of the line has no following switch to score it, so it is
            // added here.
            if (countRun >= 5) {
                // Finish pending penalty
                penalty += N1 + (countRun - 5);
            }
        }

        return penalty;
    }

}
