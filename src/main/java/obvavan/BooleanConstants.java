package obvavan;

/**
 * Holds one shared boxed false for callers to reuse.
 */
public final class BooleanConstants {

    /**
     * Public reference to Boolean.FALSE.
     */
    public static final Boolean falseValue = Boolean.FALSE;
}
