/*
 * Lets the fragment manager recreate fragments whose classes the standard FragmentFactory cannot
 * load, by resolving a router path for the class name. The companion holds the in-memory map and
 * the plugin_page_config preferences. savePath writes to those preferences and getPath reads them
 * back during instantiate.
 */
package app.provider

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.prefs.PrefsHelper
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.Router

/**
 * 优先使用默认方式创建 fragment
 * 失败后依次从注册路由、内存中的 className-path 映射、本地存储的 className-path 获取路径并通过路由创建
 */
class PluginFragmentFactory : FragmentFactory(), IProvider {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
        var fragment: Fragment? = null
        var cause: Exception? = null
        try {
            fragment = super.instantiate(classLoader, className)
        } catch (first: Exception) {
            // Each fallback source is consulted only when the previous one gave a null or blank
            // path.
            var path = Router.getInstance().getPathByClassName(className)
            if (path.isNullOrBlank()) path = classPathMap[className]
            if (path.isNullOrBlank()) path = getPath(className)
            // The router builds the fragment from the resolved path. A null result here leads to
            // the exception below.
            fragment = if (path.isNullOrBlank()) null else Router.getInstance().getFragment(path)
            cause = first
        }
        // Keeps the first instantiation failure as the cause, so the original class-loading error
        // stays visible.
        if (fragment == null) throw Fragment.InstantiationException("EvaFragmentFactory can not instantiate className:$className , classLoader:$classLoader", cause)
        return fragment
    }

    /**
     * Class name - Path 持久化存储辅助类.
     */
    companion object : PrefsHelper() {

        private const val PREF_NAME = "plugin_page_config"

        private val classPathMap = mutableMapOf<String, String>()

        fun getPath(className: String): String? {
            return getSharedPrefs(PREF_NAME).getString(className, null)
        }

        fun savePath(className: String, path: String) {
            // Keyed by class name, so saving again for the same class overwrites the earlier path.
            getEditor(PREF_NAME).putString(className, path).save()
        }
    }
}
