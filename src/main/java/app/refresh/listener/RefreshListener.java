/*
 * Declares the single callback invoked when a pull-down refresh is triggered.
 */
package app.refresh.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface RefreshListener {
    /**
     * 当下拉刷新的时候会触发该事件
     *
     * @param refreshLayout 触发事件的布局
     */
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
