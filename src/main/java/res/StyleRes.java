package res;

/**
 * Style resource ids, read from the generated R.
 */
public final class StyleRes {
    public static final int confirm_dialog = R.style.confirm_dialog;
}
