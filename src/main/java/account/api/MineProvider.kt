package account.api

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface MineProvider: IProvider {
    /**
     * 获取设置的语言代码
     */
    val language: String

    /**
     * 获取MineFragment实例
     */
    fun getMineFragment(): Fragment

    /**
     * Returns the name of the mine fragment as a String.
     *
     * @return The name of the mine fragment.
     */
    fun getMineFragmentName(): String

    /**
     * Returns the type of the mine fragment as a String.
     *
     * @return The type of the mine fragment.
     */
    fun getMineFragmentType(): String
    /**
     * Checks if the user has changed to the mine tab.
     *
     * @return A boolean value indicating whether the user has changed to the mine tab.
     */
    fun hasChangedToMineTab(): Boolean

    /**
     * Handles the event when the user changes to the mine tab.
     */
    fun onChangedToMineTab()


    /**
     * 启动设置页
     */
    fun startSettingPage(context: FragmentActivity)

    /**
     * 启动隐私协议页
     */
    fun startPrivacyPage()

    /**
     * 启动用户协议页
     */
    fun startTermsPage()

    /**
     * 启动帮助页
     */
    fun startHelpPage()

    /**
     * 保存语言设置
     *
     * @param language 语言名称
     * @param isFromDialog 是否来自语言设置弹窗
     */
    fun updateLanguage(language: String, isFromDialog: Boolean = false)

    /**
     * 返回语言变更事件
     */
    fun onLanguageChangeEvent(): LiveData<LanguageChangeEvent>

    /**
     * 语言选择
     */
    fun selectLanguage(language: String)

    /**
     * 显示语言设置弹窗
     *
     * @param activity 所在的activity，可为null
     * @param language 语言名称
     * @param fromPage 来源页面
     */
    fun showChangeLanguageDialog(activity: FragmentActivity?, language: String? = null, fromPage: String? = null)

    companion object {
        /**
         * Retrieves the MineProvider instance, or returns null if not available.
         *
         * @return The MineProvider instance, or null if not available.
         */
        @JvmStatic
        fun insOrNull(): MineProvider? {
            // This two-argument call resolves to the imported router function, not to this
            // no-argument method, so it does not recurse. The path differs from the other
            // providers by its trailing slash and must match exactly.
            return insOrNull(MineProvider::class, "/main/mine/mine/")
        }
    }
}
