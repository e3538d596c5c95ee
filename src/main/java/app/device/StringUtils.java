package app.device;

/**
 * Emptiness checks on strings that may be null.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * Also true for the text "null", which a null written into a string leaves behind.
     */
    public static boolean isEmptyNull(String text) {
        return isEmpty(text) || "null".equalsIgnoreCase(text.trim());
    }
}
