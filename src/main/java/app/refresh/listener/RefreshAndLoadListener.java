package app.refresh.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * {@link RefreshListener} 与 {@link LoadMoreListener} 二者的合并
 */
public interface RefreshAndLoadListener extends RefreshListener, LoadMoreListener {
    /**
     * 当下拉刷新的时候会触发该事件
     *
     * @param refreshLayout 触发事件的布局
     */
    @Override
    void onRefresh(@NonNull RefreshLayout refreshLayout);

    /**
     * 当上拉加载的时候会触发该事件
     *
     * @param refreshLayout 触发事件的布局
     */
    @Override
    void onLoadMore(@NonNull RefreshLayout refreshLayout);

}
