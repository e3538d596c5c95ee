package app.refresh.listener;

import android.content.Context;

import androidx.annotation.NonNull;

import app.refresh.api.Loadable2;
import app.refresh.api.RefreshLayout;

/**
 * 创建Header
 */
public interface RefreshHeaderCreator {
    /**
     * 创建 Header
     *
     * @param context 上下文
     * @param layout 创建 Header 的布局
     * @return RefreshHeader 不能为 null
     */
    @NonNull
    Loadable2 createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
