/*
 * Resolves the chapter footer patch provider through a Router path, and falls back to a new
 * ChapterFooterLoader when no provider is registered there.
 */
package app.book2

import app.reader3.ChapterFooterLoader
import app.reader.callback.ChapterPatchHost
import app.reader.browser.RalvoLiaFragment2
import com.torbedor.router.api.Router
import com.torbedor.utils.LOG

/**
 * 获取章节页脚补丁提供者，未注册自定义实现时使用默认实现
 */
class FooterPatchHolder {
    companion object {
        fun getFootPatchProvider(): ChapterPatchHost<*> {
            val provider = Router.getInstance().getProvider("/reader/FooterPatchProviderImpl")
            if (provider == null) {
                //默认的实现
                return ChapterFooterLoader<RalvoLiaFragment2<*>>()
            }
            // A registered provider that is not a ChapterPatchHost throws ClassCastException at
            // this cast.
            val footerProvider = provider as ChapterPatchHost<*>
            LOG.I("Core", "Use custom IFooterPatchProviderImpl")
            return footerProvider
        }

    }
}
