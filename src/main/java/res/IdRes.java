/*
 * Holds view ids used with findViewById. dialog_confirm here is R.id.dialog_confirm, a view id,
 * while res.LayoutRes.dialog_confirm is a layout id with the same name. Likewise statusBar here is
 * not res.ColorRes.statusBar.
 */
package res;

/**
 * View id resource ids, read from the generated R.
 */
public final class IdRes {
    public static final int back = R.id.back;
    public static final int content = R.id.content;
    public static final int dialog_cancel = R.id.dialog_cancel;
    public static final int dialog_confirm = R.id.dialog_confirm;
    public static final int dialog_content = R.id.dialog_content;
    public static final int header = R.id.header;
    public static final int root = R.id.root;
    public static final int stateContainer = R.id.stateContainer;
    public static final int statusBar = R.id.statusBar;
    public static final int title = R.id.title;
    public static final int webContainer = R.id.webContainer;
    public static final int webProgress = R.id.webProgress;
}
