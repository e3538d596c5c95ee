package app.refresh.listener;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 刷新状态变化监听
 */
public interface StateChangeListener {
    /**
     * 监听下拉刷新上拉加载和其他状态的改变<br> Pulled listener refresh to load and the other state of change <br>
     *
     * @param refreshLayout RefreshLayout
     * @param oldState      改变开始时的状态 <br>When the change starts state
     * @param newState      改变结束时的状态 <br>When the end of the change state
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
       void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
