package res;

/**
 * Layout resource ids, read from the generated R.
 */
public final class LayoutRes2 {
    public static final int dialog_gear_tip = R.layout.dialog_gear_tip;
}
