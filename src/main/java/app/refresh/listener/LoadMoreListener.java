package app.refresh.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * onLoadMore의 콜백 수신사항
 */
public interface LoadMoreListener {

    /**
     * 当上拉加载的时候会触发该事件
     * @param refreshLayout 触发事件的布局
     */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);

}
