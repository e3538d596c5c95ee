/*
 * Shows the account settings list of bind platforms, loaded through the view model's data
 * repository and drawn by a MultiTypeAdapter whose binder sends clicks to onItemClick.
 * notifyListBindData fills the whole list, a published bind status patches one entry, and every
 * login-status emission triggers a reload. Each click is tracked and opens the log-off page, binds
 * a platform, or asks the user to log in.
 */
package com.torbedor.valrovel.account.impl.fragment

import accountsettings.AccountSettingsViewModel
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.exposure.getEnterPageEvent
import app.listpage.LoadablePage
import app.mine.AccountAdapter
import app.util.ViewUtils
import com.drakeet.multitype.MultiTypeAdapter
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.common.account.IAccount
import com.torbedor.router.api.Router
import dialog.CommentDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import res.StringRes2
import tracking.PageInfo2
import tracking.doTrackEvent

class AccountSettingsFragment : LoadablePage<List<IAccount.BindPlatform>>(), PageInfo2 {

    companion object {
        fun newInstance(): AccountSettingsFragment = AccountSettingsFragment()
    }

    /**
     * The page type and name feed the tracking page info, and the type also builds the enter-page
     * event sent from onResume.
     */
    override fun getPageType(): String
        = "accountsetting"

    override fun getPageName(): String
        = "账号设置"

    private val viewModel: AccountSettingsViewModel by viewModels()

    override val dataLoader: Loadable
        get() = viewModel.dataRepo

    override val dataResultLiveData: LiveData<LoadResult<List<IAccount.BindPlatform>>>
        get() = viewModel.dataRepo.dataResultLiveData as LiveData<LoadResult<List<IAccount.BindPlatform>>>

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back from another screen counts as a new page entry.
        this.doTrackEvent(getPageType().getEnterPageEvent(), JSONObject())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = getString(StringRes2.accountSettings)

        // Moves the list 16 dp down by editing its margin params and assigning them back.
        val helper = refreshList.layoutParams as ViewGroup.MarginLayoutParams
        helper.topMargin = ViewUtils.dpToPx(16)
        refreshList.layoutParams = helper

        // Replaces only the item whose platform matches the published status, then redraws the
        // whole list. A null status is ignored.
        viewModel.bindStatus.observe(viewLifecycleOwner) { status ->
                if (status != null) {
                    (adapter as? MultiTypeAdapter)?.run {
                        @Suppress("UNCHECKED_CAST")
                        val newData = (items as? List<IAccount.BindPlatform>)?.map {
                            // For example, with items for platforms A and B and a status for B,
                            // the new list is A unchanged, followed by the status object in B's
                            // place.
                            if (it.platform == status.platform) {
                                status
                            } else {
                                it
                            }
                        }
                        if (newData != null) {
                            items = newData
                            notifyDataSetChanged()
                        }
                    }
                }

        }

        //当账户状态发生变化时,重新加载页面数据
        AccountUtil.account().loginStatusLiveData.observe(viewLifecycleOwner) {
            // The reload runs on the IO dispatcher with PAGE_CREATE, launched in the fragment's
            // lifecycle scope rather than the view's.
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.dataRepo.load(Loadable.From.PAGE_CREATE, savedInstanceState)
            }
        }

    }

    override fun onAdapterReady(adapter: RecyclerView.Adapter<*>) {
        super.onAdapterReady(adapter)

        (adapter as? MultiTypeAdapter)?.run {
            register(IAccount.BindPlatform::class.java, AccountAdapter(this@AccountSettingsFragment::onItemClick))
        }

    }

    /**
     * Replaces the adapter's items with the loaded list and redraws everything. Nothing happens if
     * the adapter is not a MultiTypeAdapter.
     */
    override suspend fun notifyListBindData(platforms: List<IAccount.BindPlatform>) {
        if (null != platforms) {
            (adapter as? MultiTypeAdapter)?.run {
                items = platforms
                notifyDataSetChanged()
            }
        }
    }

    fun onItemClick(platform: IAccount.BindPlatform) {
        // Log-off is checked first. An item that is neither log-off nor unbound falls through both
        // branches and does nothing.
        if (platform.logOff) {
            this.doTrackEvent("click_accountsetting_content", JSONObject().apply {
                put("position", "accountsetting_logoff")
            })
            activity?.run {
                Router.getInstance().build("/main/account/page_account_logoff").navigation(this)
            }
        } else if (!platform.isBind) {
            activity?.run {
                // Binding needs a logged-in account. Otherwise a notice dialog is shown instead.
                if (AccountUtil.isLogin(AccountUtil.account())) {
                    this@AccountSettingsFragment.doTrackEvent("click_accountsetting_content", JSONObject().apply {
                        put("position", platform.platform)
                    })
                    // Starts binding for this platform, passing the host activity.
                    viewModel.bind(this, platform.platform)
                } else {
                    this@AccountSettingsFragment.doTrackEvent("pop_window", JSONObject().apply {
                        put("window_name", "cannotbind")
                    })
                    CommentDialogFragment.Factory.create(
                        getString(StringRes2.generalNotice),
                        getString(StringRes2.cannotBindDescription),
                        null, null,
                        getString(StringRes2.okText)
                    ).apply {
                        // OK opens the login page with position set to bind, then closes the
                        // dialog.
                        onOkClickListener = {
                            Router.getInstance().build("/main/account/page_login").withString("position", "bind").navigation(this@run)
                            dismiss()
                        }
                    }.show(supportFragmentManager, "")
                }
            }
        }
    }
}
