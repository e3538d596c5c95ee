/*
 * Shows a full-width, full-height dialog that lists the languages from app settings, lets the user
 * pick one and applies it on confirm. onViewCreated builds the list, records where the current
 * language sits in it, and gives a private adapter a callback that copies each new pick into
 * selectedIndex and refreshes the confirm button. Confirm is enabled only while the pick differs
 * from the starting row. On confirm the dialog stores the language, asks the main tab service to
 * open "bookstore", logs a tracking event and closes. newInstance passes the page type and name as
 * arguments, and onViewCreated reads them for that event.
 */
package account.facebook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account2.LanguageManager
import app.account3.LanguageConfig
import app.binding.FragmentLanguageDialogBinding
import app.binding.ItemLanguageBinding
import app.common.view.withDebounceClick
import app.config2.LanguageInfo
import app.main.services.MainTabService
import app.settings.AppSettings
import com.gyf.immersionbar.BarHide
import dialog.BaseDialogFragment2
import org.json.JSONObject
import res.ColorRes
import res.StringRes
import com.gyf.immersionbar.ImmersionBar as SystemBars
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.putIfAbsent

class LanguageDialog : BaseDialogFragment2() {
    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    private lateinit var mBinding: FragmentLanguageDialogBinding

    /**
     * Index of the current language in languageList, or -1 when it is absent; it is the baseline
     * that decides whether confirm is enabled.
     */
    private var initialIndex = 0
    /**
     * Row the user has picked; after onViewCreated it is never negative, and the adapter callback
     * keeps it current.
     */
    private var selectedIndex = 0
    private var pageType: String? = null
    private var pageName: String? = null
    private var languageList: List<LanguageInfo> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentLanguageDialogBinding.inflate(inflater, container, false)
        ViewTrackNode(mBinding.btnConfirm) { _, _, _ -> false }
        return mBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bar colours and the hidden status bar are set again
        // whenever the dialog returns to the foreground.
        SystemBars.with(this)
            .statusBarColor(ColorRes.dialog_status_bar)
            .statusBarDarkFont(false)
            .navigationBarColor(ColorRes.dialog_navigation_bar)
            .navigationBarDarkIcon(false)
            .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            .init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without newInstance these arguments are absent, and both values stay null.
        pageType = arguments?.getString("arg_page_type")
        pageName = arguments?.getString("arg_page_name")

        val context = view.context

        // When settings are unavailable, the list is empty and the fallback below builds one.
        val appSettings = AppSettings.DEFAULT.instOrNull()
        var languages = (appSettings?.languageList ?: emptyList())

        // Without a saved choice, the current language counts as "EN-US".
        val currentCode = LanguageConfig.selectedLanguageCode ?: "EN-US"
        val currentName =
            LanguageConfig.selectedLanguageNativeName
                ?: context.getString(StringRes.app_language_default)

        // No configured list: offer the current language and English
        if (languages.isEmpty()) {
            val current = LanguageInfo(currentCode, currentName)
            val added = LanguageInfo("EN-US", context.getString(StringRes.app_language_default))
            // The current language is added only when it is not English, so the list never holds
            // "EN-US" twice: current FR gives [FR, EN-US], and current EN-US gives [EN-US].
            languages =
                if (currentCode == "EN-US") listOf(
                    added
                ) else listOf(current, added)
        }

        languageList = languages
        // indexOfFirst gives -1 when the current code is not in the list, so the selection falls
        // back to the first row. For example, with list [FR, DE] and current EN-US, the first row
        // starts selected and confirm is enabled so that it can be applied.
        initialIndex =
            languages.indexOfFirst { it.code == currentCode }
        selectedIndex = initialIndex.coerceAtLeast(0)

        // The adapter tracks its own selected row from this start and reports each change back
        // through the callback.
        val adapter = LanguageAdapter(languages, selectedIndex) { position ->
            selectedIndex = position
            updateConfirmEnabled()
        }
        mBinding.rvLanguages.layoutManager = LinearLayoutManager(context)
        mBinding.rvLanguages.adapter = adapter

        mBinding.ivClose.withDebounceClick { dismiss() }
        // A click anywhere on the root that no child handles also closes the dialog.
        mBinding.root.withDebounceClick { dismiss() }
        mBinding.btnConfirm.withDebounceClick { v ->
            val index = selectedIndex
            // Picking the starting row again changes nothing, so the dialog stays open.
            if (index == initialIndex) return@withDebounceClick
            val item = languageList[index]
            val code = item.code ?: "EN-US"
            // The native name is stored before LanguageManager receives the code, so
            // LanguageConfig already holds the new name when those calls run.
            LanguageConfig.selectedLanguageNativeName = item.nativeName
            LanguageManager.selectLanguage(code)
            LanguageManager.updateLanguage(code, true)
            // If no main tab service is available, only the tab switch is skipped.
            MainTabService.holder.insOrNull()?.gotoTab("bookstore")
            val prop = JSONObject()
            prop.putIfAbsent("window_name", "change_lang_success")
            prop.putIfAbsent("select_lang", code)
            prop.putIfAbsent("page_type", pageType)
            prop.putIfAbsent("page", pageName)
            // The event is logged before dismiss, while the view is still attached.
            v.doTrackEvent("click_window", prop)
            dismiss()
        }

        // Sets the starting state: disabled when the current language is already selected.
        updateConfirmEnabled()
    }

    override fun isFullWidth(): Boolean = true

    override fun getHeightParam(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    private fun updateConfirmEnabled() {
        // For example, with initialIndex 2, picking row 4 enables confirm, and going back to row 2
        // disables it again.
        val enabled = selectedIndex != initialIndex
        mBinding.btnConfirm.isEnabled = enabled
    }

    companion object {
        fun newInstance(pageType: String?, pageName: String?): LanguageDialog {
            return LanguageDialog().apply {
                arguments = Bundle().apply {
                    putString("arg_page_type", pageType)
                    putString("arg_page_name", pageName)
                }
            }
        }
    }

    /**
     * The adapter keeps its own selected position to draw the radio buttons and passes every
     * change to onSelectChanged.
     */
    private class LanguageAdapter(
        private val items: List<LanguageInfo>,
        initialPosition: Int,
        val onSelectChanged: (Int) -> Unit
    ) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
        class LanguageViewHolder(val binding: ItemLanguageBinding) :
            RecyclerView.ViewHolder(binding.root)

        private var selectedPosition: Int = initialPosition

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemLanguageBinding.inflate(inflater, parent, false)
            return LanguageViewHolder(binding)
        }

        /**
         * With no items, one placeholder row is shown instead of an empty list.
         */
        override fun getItemCount(): Int = if (items.isEmpty()) 1 else items.size

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {

            if (items.isEmpty()) {
                val context = holder.itemView.context
                holder.binding.tvName.text = context.getString(StringRes.language_placeholder)
                holder.binding.rbSelect.isChecked = true
                // Holders are recycled, so click handlers from an earlier item binding are cleared
                // here.
                holder.binding.root.setOnClickListener(null)
                holder.binding.rbSelect.setOnClickListener(null)
                return
            }
            val item = items[position]
            holder.binding.tvName.text = item.nativeName
            holder.binding.rbSelect.isChecked = position == selectedPosition
            holder.binding.root.withDebounceClick {
                // The position is read when the click happens, not taken from the bind argument,
                // because rows can shift; NO_POSITION means the row is no longer bound.
                val pos = holder.bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@withDebounceClick
                if (pos != selectedPosition) {
                    val old = selectedPosition
                    selectedPosition = pos
                    // Both rows are redrawn, so moving from row 0 to row 3 unchecks 0 and checks
                    // 3.
                    notifyItemChanged(old)
                    notifyItemChanged(selectedPosition)
                    onSelectChanged(selectedPosition)
                }
            }
            holder.binding.rbSelect.withDebounceClick {
                // A tap on the radio button takes the same path as a tap on the row.
                holder.binding.root.performClick()
            }
        }
    }
}
