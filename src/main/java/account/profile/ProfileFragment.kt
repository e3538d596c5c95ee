package account.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.account2.BackgroundResources
import app.binding.ProfileBinding
import app.common.view.withDebounceClick
import app.device.ToastUtil
import app.exposure.getEnterPageEvent
import image.loadImage
import app.ui.widget.BaseBindingFragment
import app.util.copy2ClipBoard
import res.StringRes2
import com.torbedor.valrovel.common.account.AccountUtil
import org.json.JSONObject
import tracking.PageInfo2
import tracking.doTrackEvent

/**
 * 这段代码定义了一个名为 ProfileFragment 的 Kotlin 类，继承自 BaseBindingFragment。
 * 它用于显示用户的个人资料信息，包括用户名、昵称和头像等。
 *
 * 以下是代码的主要部分：
 * private lateinit var profileViewBinding: ProfileBinding：定义一个成员变量 profileViewBinding，用于保存 ProfileBinding 类型的布局绑定对象。
 * companion object { fun newInstance(): ProfileFragment = ProfileFragment() }：伴生对象，包含一个 newInstance 方法，用于创建 ProfileFragment 的新实例。
 * private fun copyUserId(v: View): 这是一个用于复制用户名的方法，将文本视图中的用户名复制到剪贴板，并显示一条提示消息。
 * createContentView(inflater: LayoutInflater, container: LinearLayout, bundle: Bundle?): View: 这是创建视图的方法。
 * 在 createContentView 方法中，根据输入的布局填充器 inflater 和容器 container，创建 ProfileBinding 对象，并将其用于构建布局视图。
 * onViewCreated(view: View, bundle: Bundle?): 在 onViewCreated 方法中，设置页面标题、获取用户账户信息，并将用户信息显示到相应的视图中，
 * 同时设置头像图片。
 * pageName 和 pageType: 这两个属性定义了页面的名称和类型。
 * 整个代码的主要目的是构建个人资料页面，并展示用户的用户名、昵称和头像等信息。在 onViewCreated 方法中，通过获取用户账户信息并设置到相应 UI 组件中实现数据展示。
 * */
class ProfileFragment : BaseBindingFragment(), PageInfo2 {
    /**
     * Set in createContentView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit  var profileViewBinding: ProfileBinding
    companion object {
        /**
         * Takes no arguments, so no arguments bundle is attached.
         */
        fun newInstance() = ProfileFragment()
    }

    private fun copyUserId(v: View) {
        val text = profileViewBinding.userId.text
        text.toString().copy2ClipBoard()
        // context is read null-safely, so after detach the toast gets a null message.
        ToastUtil.showShort( context?.getString(StringRes2.copied_to_clipboard));
    }


    /**
     * profileViewBinding = ProfileBinding.inflate(inflater, container, false):
     * 使用 ProfileBinding 的 inflate() 方法创建布局绑定对象 profileViewBinding。
     * profileViewBinding.root:
     * 返回布局绑定对象中根视图的引用。
     * */
    override fun createContentView(inflater: LayoutInflater, container: LinearLayout, bundle: Bundle?): View {
        // The root is not attached to container here; it is returned to the caller.
        profileViewBinding = ProfileBinding.inflate(inflater, container, false)
        return profileViewBinding.root

    }


    /**
     * pageType "information" matches the enter-page event sent in onResume.
     */
    override fun getPageName(): String
        = "个人信息"
    override fun getPageType(): String
        = "information"

    override fun onResume() {
        super.onResume()
        // This fires on every resume, so returning to the page is tracked again.
        this.doTrackEvent("information".getEnterPageEvent(),JSONObject())
    }

    /**
     * 在视图创建完成后对视图进行初始化和数据设置：
     *
     * super.onViewCreated(view, bundle):
     * 这行代码调用了父类的 onViewCreated() 方法，以确保父类的默认实现也被执行。
     * setTitle(getString(StringRes2.personal_information)):
     * 这里设置了 Fragment 的标题。
     * account = AccountUtil.account():
     * 从 AccountUtil 中获取用户账户信息。
     * profileViewBinding.userId.text = account.name:
     * 设置用户名（userId）的文本为用户账户的名称。
     * profileViewBinding.userId.withDebounceClick { v -> copyUserId(v) }:
     * 为用户名设置点击事件，实现了点击用户名时复制用户名的功能。withDebounceClick() 是一个用于防止快速点击的工具函数。
     * profileViewBinding.nickName.text = account.nick:
     * 设置用户昵称的文本为用户账户的昵称。
     * profileViewBinding.userPhoto.loadImage(account.avatar) { placeholder(BackgroundResources.placeholder) }:
     * 加载用户的头像，并使用占位图片。
     * */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        title = getString(StringRes2.personal_information)

        // The binding must already exist here, which relies on createContentView having run first.
        val account = AccountUtil.account()
        profileViewBinding.userId.text = account.name;
        // Debouncing keeps rapid taps from copying and toasting repeatedly.
        profileViewBinding.userId.withDebounceClick { v -> copyUserId(v) }
        profileViewBinding.nickName.text = account.nick;
        // The placeholder stands in while the avatar is loading.
        profileViewBinding.userPhoto.loadImage(account.avatar) {
            placeholder(BackgroundResources.placeholder)
        }
    }
}
