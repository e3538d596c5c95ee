package res;

/**
 * Layout resource ids, read from the generated R.
 */
public final class LayoutRes {
    public static final int contentDialog = R.layout.contentDialog;
    public static final int dialog_confirm = R.layout.dialog_confirm;
    public static final int fragmentWeb = R.layout.fragmentWeb;
    public static final int webActivity = R.layout.webActivity;
}
