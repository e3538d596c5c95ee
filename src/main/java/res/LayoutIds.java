package res;

/**
 * Layout resource ids, read from the generated R.
 */
public final class LayoutIds {
    public static final int dialogRoot = R.layout.dialogRoot;
}
