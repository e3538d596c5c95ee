/*
 * Gathers every callback a refresh layout emits into one interface. These cover header and footer
 * drag, release, animation start and finish, plus refresh, load-more and state changes. An
 * implementer must supply all of them, since no method here has a default body.
 */
package app.refresh.listener;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface RefreshEventListener extends RefreshAndLoadListener, StateChangeListener {
    /**
     * 拖动Header时回调
     *
     * @param percent 下拉的百分比
     */
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /** 释放Header时回调 */
    void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight);

    /** Header开始动画时回调 */
    void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight);

    /** Header完成时回调 */
    void onHeaderFinish(RefreshHeader header, boolean success);

    /**
     * 拖动Footer时回调
     *
     * @param percent 上拉的百分比
     */
    void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    /** 释放Footer时回调 */
    void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight);

    /** Footer开始动画时回调 */
    void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight);

    /** Footer完成时回调 */
    void onFooterFinish(RefreshFooter footer, boolean success);

    @Override
    void onLoadMore(@NonNull RefreshLayout refreshLayout);

    @Override
    void onRefresh(@NonNull RefreshLayout refreshLayout);

    @Override
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

}
