/*
 * Declares whether a content view can refresh and whether it can load more.
 */
package app.refresh.listener;

import android.view.View;

/**
 * 判断内容视图能否刷新或加载更多
 */

public interface RefreshCapabilityChecker {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
