package res;

/**
 * View id resource ids, read from the generated R.
 */
public final class ResourceIds {
    public static final int clickTagKey = R.id.clickTagKey;
    public static final int contentContainerId = R.id.contentContainerId;
    public static final int dialogRootId = R.id.dialogRootId;
    public static final int tab_scroll_view_id = R.id.tab_scroll_view_id;
}
