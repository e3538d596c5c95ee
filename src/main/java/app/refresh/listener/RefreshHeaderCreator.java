package app.refresh.listener;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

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
    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
