/*
 * Search screen fragment: a search input bar sits above a three-page pager whose pages are guide
 * (0), suggestions (1) and results (2). Typing drives the pager. Non-empty text requests
 * suggestions and shows page 1, and empty text returns to page 0. Submitting through the keyboard
 * action or the search button requests results and shows page 2. The view model performs the
 * requests and page switches, receiving child fragments looked up by the tags f0, f1 and f2.
 * searchBoxBinding is assigned in createContentView, so every listener and method here relies on
 * that having run first.
 */
package com.torbedor.valrovel.search.impl.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import app.common.view.withDebounceClick
import app.search.view.SearchInputBinding
import app.device.ViewVisibility
import ids.ViewIds
import app.pager.async.BaseViewPagerFragment
import com.gyf.immersionbar.ImmersionBar as StatusBarUtils
import app.search.viewmodel.SearchViewModel

import com.torbedor.utils.Util

/**
 * 搜索主 Fragment
 */
class SearchFragment : BaseViewPagerFragment(), View.OnClickListener {

    val viewModel by viewModels<SearchViewModel>()
    private lateinit var searchBoxBinding: SearchInputBinding
    companion object {
        fun newInstance() = SearchFragment()
    }

    private fun showKeyboardOnStart() {
        //打开键盘
        Util.showVirtualKeyboard(context, searchBoxBinding.searchInput)
    }


    /**
     * Accepts IME_NULL (such as a hardware Enter) and the search action. When a key event is
     * present, only ACTION_DOWN sends a request, so one key press searches once, while returning
     * true still consumes the matching ACTION_UP.
     */
    private fun onSearchAction(view: TextView, i: Int, event: KeyEvent?): Boolean {
        //是搜索
        return if (i == EditorInfo.IME_NULL || (i == EditorInfo.IME_ACTION_SEARCH)) {
            //发出请求
            val keywords = searchBoxBinding.searchInput.text?.toString() ?: ""
            if (event == null || event.action == KeyEvent.ACTION_DOWN) requestSearchData(keywords, 0)
            true
        } else {
            false
        }
    }

    /**
     * When focus returns and the input already has text, the screen goes back to the suggestion
     * page and shows the clear button again, because a search hides that button.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            //有焦点
            searchBoxBinding.searchInput.text?.toString()?.isNotEmpty()?.let {
                if (it) {
                    viewModel.setCurrentItem(viewPager, 1)
                    //显示清除按钮
                    ViewVisibility.showView(searchBoxBinding.clearButton)
                }

            }
        }
    }

    /**
     * Any position outside 0..2 falls back to the guide page.
     */
    override fun createViewPagerFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                SearchGuideFragment.newInstance()
            }
            1 -> {
                SearchSugFragment.newInstance()
            }
            2 -> {
                SearchResultFragment.newInstance()
            }
            else -> {
                SearchGuideFragment.newInstance()
            }
        }
    }

    override val viewPagerFragmentCount: Int get() {
        return 3
    }

    override fun isTopLevel(): Boolean {
        return false
    }

    /**
     * Wraps the base pager view in a vertical LinearLayout padded by the status bar height. The
     * search bar is inflated into it first, so it sits above the pager.
     */
    override fun createContentView(inflater: LayoutInflater, container: LinearLayout, bundle: Bundle?): View {
        val contentView = super.createContentView(inflater, container, bundle)
        val linearLayout = LinearLayout(context)
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        linearLayout.setPadding(0, statusBarHeight, 0, 0)
        linearLayout.orientation = LinearLayout.VERTICAL
        searchBoxBinding = SearchInputBinding.inflate(inflater, linearLayout, true)
        linearLayout.addView(contentView)
        return linearLayout
    }


    override fun onClick(v: View) {

        val id = v.id
        when (id) {
            ViewIds.back -> {
                onBackPressed()
            }
            // Clearing the text also fires afterTextChanged with empty text, which again selects
            // page 0 and hides the clear button.
            ViewIds.clear -> {
                viewModel.setCurrentItem(viewPager, 0)
                searchBoxBinding.searchInput.setText("") // 置空键值
            }
            ViewIds.search -> {
                val keywords = searchBoxBinding.searchInput.text?.toString() ?: ""
                requestSearchData(keywords, 0)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swiping is off, so pages change only from code. An offscreen limit of 2 keeps all three
        // pages created, so the tag lookups below can find them.
        viewPager.setUserInputEnabled((false))
        viewPager.setOffscreenPageLimit(2)
        viewModel.setCurrentItem(viewPager, 0)

        searchBoxBinding.back.withDebounceClick(listener = this)
        searchBoxBinding.searchButton.withDebounceClick(listener = this)
        searchBoxBinding.clearButton.withDebounceClick(listener = this)

        // Posted so the keyboard is requested only after the input view is attached and laid out.
        searchBoxBinding.searchInput.post {
            //展示键盘
            showKeyboardOnStart()
        }
        searchBoxBinding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every edit, so each keystroke with non-empty text sends a new suggestion
            // request.
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    requestSugData(s.toString())
                    ViewVisibility.showView(searchBoxBinding.clearButton)
                } else {
                    viewModel.setCurrentItem(viewPager, 0)
                    ViewVisibility.goneView(searchBoxBinding.clearButton)
                }
            }
        })

        searchBoxBinding.searchInput.setOnEditorActionListener { v, actionId, event ->
            onSearchAction(v, actionId, event)
        }
        searchBoxBinding.searchInput.setOnFocusChangeListener { v, hasFocus ->
            onSearchFocusChanged(v, hasFocus)
        }
    }

    /**
     * Empty input falls back to the hint text with type 4, and the call does nothing if the hint
     * is also empty. For example, empty input with hint "abc" searches "abc" with page = 4.
     * Otherwise the given searchType is passed through as the view model's page argument.
     */
    fun requestSearchData(word: String, searchType: Int) {
        var type = searchType
        var searchWord = word
        if (TextUtils.isEmpty(word)) {
            if (searchBoxBinding.searchInput.hint == null || searchBoxBinding.searchInput.hint.isEmpty()) {
                return
            }
            // 输入为空时按提示词搜索
            type = 4
            searchWord = searchBoxBinding.searchInput.hint.toString()
        }
        val requireActivity = requireActivity()

        viewModel.hideKeyBoard(
            searchBoxBinding.searchInput,
            requireActivity
        )
        viewModel.requestSearchData(
            word = searchWord,
            page = type,
            editText = searchBoxBinding.searchInput,
            f = childFragmentManager.findFragmentByTag("f2")
        )

        // After the request, the results page is shown and the clear button is hidden. The guide
        // page (f0) is then asked to reload its local history, which may now include this search.
        viewModel.setCurrentItem(viewPager, 2)
        ViewVisibility.goneView(searchBoxBinding.clearButton)

        viewModel.pullLocalHistoryLabel(
            f = childFragmentManager.findFragmentByTag("f0")
        )
    }


    //请求Sug搜索
    fun requestSugData(word: String) {
        //sug
        viewModel.setCurrentItem(viewPager, 1)
        // Suggestions go to the fragment tagged f1, the page just selected.
        viewModel.requestSugData(
            word = word,
            f = childFragmentManager.findFragmentByTag("f1")
        )
    }

    //更新输入框提示
    fun updateEditHint(hint: String) {
        // The hint set here becomes the search word when requestSearchData receives empty input.
        searchBoxBinding.searchInput.hint = hint
    }
}
