/*
 * Renders one recommended-book card: title, author, up to three tag chips, description, a preview
 * text loaded from a URL, and a read button that opens the book and records a click event. When
 * hosted by the reader activity, init obtains the activity-scoped view model, applies its current
 * theme and keeps observing it; each theme change goes through updateTheme, which stores nightMode
 * and then restyles the fixed children. nightMode is also read by createTagView, so chips take the
 * mode current when bindData builds them and applyTheme does not restyle existing chips. bindData
 * can be called repeatedly and clears old chips each time.
 */
package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.ui.binding2.FlowLayoutBinding
import app.book.ReaderService
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.eva.read.recommend.model.RecommendBean
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.valrovel.reader.ui.RalvoLiaActivity
import common.ColorRes2
import common.StringRes2
import app.device.AppContext
import org.json.JSONObject
import palette.ThemeAttrRes
import app.reader.nav.DrawableRes2
import app.textload.TextLoadBuilder
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.util.dpToPx
import app.common.view.withDebounceClick

/**
 * Recommended-book card. It follows the reader theme only when its context is a
 * RalvoLiaActivity itself; otherwise it keeps the layout's colours.
 */
class SplicingRecommendView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflated with this view as parent, so the layout's children become this ConstraintLayout's
     * content.
     */
    private val viewBinding: FlowLayoutBinding =
        FlowLayoutBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Set only by updateTheme; read by applyTheme and by createTagView.
     */
    private var nightMode: Boolean = false

    /**
     * Stays -1 outside the reader activity or when the view model's book chain is null; it is sent
     * as the chapter_status tracking value.
     */
    var bookId = -1

    private var viewModel: RalvoLiaViewModel? = null

    init {
        val owner: RalvoLiaActivity? =
            if (context is RalvoLiaActivity) {
                context
            } else {
                null
            }
        owner?.let {
            val factory = ViewModelProvider.AndroidViewModelFactory(it.application)
            // Using the activity as the store returns the same view model instance other
            // components of that activity use.
            viewModel = ViewModelProvider(it, factory)[RalvoLiaViewModel::class.java]
            bookId = viewModel?.browserBook?.bookItem?.fileType ?: -1
            // Applying the current value at once styles the card before the observer first
            // delivers.
            updateTheme(viewModel?.browserSettingTheme?.value)
            // The observer is bound to the activity's lifecycle, so LiveData stops calling it once
            // the activity is destroyed.
            viewModel?.browserSettingTheme?.observe(it) { theme ->
                updateTheme(theme)
            }
        }
    }

    private fun applyTheme(themeBean: ThemeBean?) {
        // A null theme leaves the header transparent.
        viewBinding.headerLayout.setBackgroundColor(themeBean?.bgColor ?: Color.TRANSPARENT)
        if (this.nightMode) {
            viewBinding.dateText.setTextColor(context.getColor(ColorRes2.titleNight))
            viewBinding.coverImage.setImageResource(DrawableRes2.recommendIconNight)
            viewBinding.authorText.setTextColor(context.getColor(ColorRes2.subtitleNight))
            viewBinding.nameText.setTextColor(context.getColor(ColorRes2.subtitleNight))
            viewBinding.countText.setTextColor(context.getColor(ColorRes2.titleNight))
            viewBinding.detailText.setTextColor(context.getColor(ColorRes2.titleNight))
            viewBinding.avatarImage.setImageResource(ColorRes2.dividerNight)

            viewBinding.statusText.setTextColor(Color.WHITE)
            viewBinding.statusText.setBackgroundResource(DrawableRes2.moreButtonBgNight)

            viewBinding.contentLayout.setBackgroundResource(DrawableRes2.cardBgNight)
        } else {
            viewBinding.dateText.setTextColor(context.getColor(ColorRes2.title))
            viewBinding.coverImage.setImageResource(DrawableRes2.recommendIcon)
            viewBinding.authorText.setTextColor(context.getColor(ColorRes2.subtitle))
            viewBinding.nameText.setTextColor(context.getColor(ColorRes2.subtitle))
            viewBinding.countText.setTextColor(context.getColor(ColorRes2.title))
            viewBinding.detailText.setTextColor(context.getColor(ColorRes2.content))
            viewBinding.avatarImage.setImageResource(ColorRes2.divider)

            viewBinding.statusText.setTextColor(context.getColor(ThemeAttrRes.accentText))
            viewBinding.statusText.setBackgroundResource(DrawableRes2.moreButtonBg)

            viewBinding.contentLayout.setBackgroundColor(context.getColor(ColorRes2.cardBackground))
            viewBinding.contentLayout.setBackgroundResource(DrawableRes2.cardBg)
        }
    }

    /**
     * Chip colour and background are fixed at creation from the current nightMode.
     */
    private fun createTagView(tag: String): View {
        val tagView = TextView(context).apply {
            text = tag
            gravity = Gravity.CENTER
            includeFontPadding = true
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(
                if (nightMode) {
                    context.getColor(ColorRes2.subtitleNight)
                } else {
                    context.getColor(ColorRes2.subtitle)
                }
            )
            setBackgroundResource(if (nightMode) DrawableRes2.tagBgNight else DrawableRes2.tagBg)
            setPadding(dpToPx(8), dpToPx(2), dpToPx(8), dpToPx(2))
        }
        return tagView
    }

    private fun updateTheme(themeBean: ThemeBean?) {
        // A null theme or one without night mode falls back to day styling.
        this.nightMode = themeBean?.isNightMode ?: false
        applyTheme(themeBean)
    }

    /**
     * A null bean leaves the card unchanged; lifecycleOwner only scopes the preview text load.
     */
    fun bindData(recommendBean: RecommendBean? = null, lifecycleOwner: LifecycleOwner? = null) {
        recommendBean?.let { bean ->
            viewBinding.dateText.text = bean.displayBookName
            viewBinding.authorText.text = bean.bookAuthor
            viewBinding.tagFlow.setMaxRows(1)
            // Clearing first keeps chips from piling up when the same card is rebound; take(3)
            // caps them at three, and null tags add none.
            viewBinding.tagFlow.removeAllViews()
            viewBinding.tagFlow.setSpacing(dpToPx(8), dpToPx(8))
            (bean.tags?.take(3) ?: emptyList()).forEach { tag ->
                viewBinding.tagFlow.addView(createTagView(tag))
            }
            viewBinding.nameText.text = bean.bookDescription
            viewBinding.statusText.withDebounceClick {
                // A missing book id is passed as 0; the source tag "splicing" identifies this
                // entry point.
                ReaderService.holder.insOrNull()?.gotoRalvoLiaWithAnim(
                    bean.bookId?.toInt() ?: 0, "splicing", null
                )
                ViewTrackNode(viewBinding.root) { _, _, _ -> false }
                    .doTrackEvent("click_read_content", getTrackParams(bean))
            }
            // Shows the loading string, then the text fetched from chapterPreReadUrl or the
            // failure string; a null URL is passed as an empty string.
            TextLoadBuilder.CacheAccess.with(AppContext.context)
                .placeString(context.getString(StringRes2.general_loading))
                .failString(context.getString(StringRes2.general_loading_failed))
                .url(bean.chapterPreReadUrl ?: "")
                .withLifecycle(lifecycleOwner)
                .into(viewBinding.detailText)
        }
    }

    /**
     * Each key is written into a fresh object, so putIfAbsent always stores the given value; a
     * null bean or id gives an empty recommend_book_id.
     */
    fun getTrackParams(bookItem: RecommendBean?): JSONObject {
        return JSONObject().apply {
            putIfAbsent("page_type", "read")
            putIfAbsent("page", "阅读器")
            putIfAbsent("position", "splicing_recommend_book")
            putIfAbsent("chapter_status", bookId.toString())
            putIfAbsent("recommend_book_id", bookItem?.bookId ?: "")
        }
    }
}
