package qrcode;

import java.lang.reflect.Array;
import java.util.Arrays;

/**
 * <p>A class which wraps a 2D array of bytes. The default usage is signed. If you want to use it as a
 * unsigned container, it's up to you to do byteValue &amp; 0xff at each location.</p>
 */
public final class ByteMatrix {

    private final byte[][] bytes;
    private final int width;
    private final int height;

    public ByteMatrix(int width, int height) {
        // Rows come first: height arrays of width bytes each, so every accessor indexes [y][x].
        bytes = (byte[][]) Array.newInstance(byte.class, height, width);
        this.width = width;
        this.height = height;
    }

    public void clear(byte value) {
        for (byte[] aByte : bytes) {
            Arrays.fill(aByte, value);
        }
    }

    public byte get(int x, int y) {
        return bytes[y][x];
    }

    /**
     * @return an internal representation as bytes, in row-major order. array[y][x] represents point (x,y)
     */
    public byte[][] getArray() {
        // Returns the live array, not a copy, so writes through it change this matrix.
        return bytes;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void set(int x, int y, byte value) {
        bytes[y][x] = value;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; ++y) {
            byte[] bytesY = bytes[y];
            for (int x = 0; x < width; ++x) {
                // Only 0 and 1 print as digits. Any other value prints as two blanks, which keeps
                // the columns aligned.
                switch (bytesY[x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }

    public void set(int x, int y, int value) {
        // The int is narrowed to a byte, so values outside -128..127 wrap. For example, 256 stores
        // 0.
        bytes[y][x] = (byte) value;
    }

    public void set(int x, int y, boolean value) {
        // True stores 1 and false stores 0, the codes the penalty counters compare.
        bytes[y][x] = (byte) (value ? 1 : 0);
    }
}
