package app.refresh.listener;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 创建Footer
 */
public interface RefreshFooterCreator {
    /**
     * 创建 Footer
     *
     * @param context 上下文
     * @param layout 创建 Footer 的布局
     * @return RefreshFooter 不能为 null
     */
    @NonNull
    RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout);
}
