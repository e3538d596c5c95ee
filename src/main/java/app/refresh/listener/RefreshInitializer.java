package app.refresh.listener;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * RefreshLayout 的初始化
 */
public interface RefreshInitializer {
    /**
     * 初始化布局
     * {@link RefreshHeaderCreator}
     * {@link RefreshFooterCreator}
     */
    void initialize(@NonNull Context context, @NonNull RefreshLayout layout);
}
