/*
 * Shows a continue-reading card for one book with its cover, name and chapter. It tracks
 * impressions and clicks, and opens the book through ReaderService. Closing the card either hides
 * it or, when the book is on the bookshelf, plays a two-stage shrink animation whose pivot and
 * travel come from setMeasureData. bindData must run first, since it stores the data that track
 * reads and installs the click handlers. setMeasureData should come before a close click so the
 * animation has sizes. addShowAnimate restores a shrunk card, and the end listener lets the host
 * react once the animation finishes.
 */
package com.torbedor.valrovel.main.impl.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ui.binding.ItemViewBinding
import app.bookshelf.BookShelfProvider
import com.torbedor.valrovel.reader.api.BookDetailData
import com.torbedor.valrovel.reader.api.ContinueReadData
import app.common.view.withDebounceClick
import image.loadImage
import log.Logger
import org.json.JSONObject
import app.book.ReaderService
import res.DrawableRes
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.putIfAbsent

class ContinueReadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    interface AnimationEndListener {
        fun animatorSetFinish()
    }

    private var continueReadData: ContinueReadData? = null
    private var measuredWidth = 0
    private var measuredHeight = 0
    /**
     * Pivot for the root's horizontal scale, measured from the root's own left edge.
     */
    private var pivotXOffset = 0f

    private val viewBinding = ItemViewBinding.inflate(LayoutInflater.from(context), this)
    private val animatorSet = AnimatorSet()
    private var animationListener: AnimationEndListener? = null

    /**
     * False after each bind and true once the close icon is tapped, so the host can read how the
     * card went away.
     */
    var clickClose = false

    init {

        ViewTrackNode(this) { _, _, _ ->
            false
        }

        animatorSet.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // Reports completion, then clears any view animations left on the root and the
                // info layout.
                override fun onAnimationEnd(animation: Animator) {
                    animationListener?.animatorSetFinish()
                    viewBinding.root.clearAnimation()
                    viewBinding.infoLayout.clearAnimation()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
    }

    private fun playEntryAnimation() {

        val infoLayoutAnimation = ValueAnimator.ofFloat(
            1f, 0f
        ).setDuration(400L)

        // The info layout shrinks toward its left edge. The root shrinks toward the avatar's
        // bottom and the offset given in setMeasureData.
        viewBinding.infoLayout.pivotX = 0f
        viewBinding.root.pivotY = viewBinding.avatarImage.bottom.toFloat()
        viewBinding.root.pivotX = pivotXOffset

        infoLayoutAnimation.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            viewBinding.infoLayout.alpha = value
            viewBinding.infoLayout.scaleX = value
        }

        // Travel for the downward slide. A width of 200 and a height of 100 give 300, so at value
        // 0.5 the root sits 150 px lower at half size.
        val moveDistance = measuredWidth + measuredHeight

        val continueReadAnimation = ValueAnimator.ofFloat(1f, 0f)
        continueReadAnimation.setDuration(500L)
        continueReadAnimation.addUpdateListener { animation: ValueAnimator ->
            val value = animation.animatedValue as Float
            viewBinding.root.scaleY = value
            viewBinding.root.scaleX = value
            viewBinding.root.translationY = moveDistance * (1 - value)
        }

        animatorSet.play(infoLayoutAnimation)
        // The root's shrink starts 260 ms after the set starts and overlaps the 400 ms fade, so
        // the whole close takes 760 ms.
        animatorSet.play(continueReadAnimation).after(260L)
        animatorSet.start()
    }

    fun addShowAnimate() {

        // Undoes every property the close animation changes, returning the card to full size in
        // place.
        viewBinding.root.translationY = 0f
        viewBinding.root.scaleY = 1f
        viewBinding.root.scaleX = 1f

        viewBinding.infoLayout.alpha = 1f
        viewBinding.infoLayout.scaleX = 1f

    }

    //绑定数据、点击事件
    fun bindData(book: ContinueReadData) {

        continueReadData = book
        Logger.i("continueRead", "继续阅读绑定数据，【${book}】")

        clickClose = false

        viewBinding.avatarImage.loadImage(book.coverUrl) {
            placeholder(DrawableRes.bookCoverPlaceholder)
        }
        viewBinding.timeText.text = book.name
        val bookId = book.id
        val chapName = book.chapName
        Logger.i(
            "continueRead",
            "章节数据，【${chapName}】章节对应的BookId: [$bookId]"
        )
        // A blank chapter name clears the subtitle text.
        if (chapName.isNotBlank()) {
            viewBinding.subtitleText.text = chapName
        } else {
            viewBinding.subtitleText.text = ""
        }

        // Sends the click event before asking ReaderService to open the book. Nothing opens if
        // there is no ReaderService instance.
        viewBinding.divider.withDebounceClick {
            val data = JSONObject()
            data.putIfAbsent("book_id", "${book.id}")
            data.putIfAbsent("book_name", book.name)
            doTrackEvent("click_mod_guidebar", data)

            ReaderService.insOrNull()?.apply {
                gotoRalvoLia(
                    book.id,
                    "guidebar",
                    BookDetailData(book.id, book.name, book.coverUrl),
                    isBraneTo = book.isBraneTo,
                )
            }
        }

        viewBinding.iconImage.withDebounceClick {
            clickClose = true
            val isInBookShelf =
                BookShelfProvider.insOrNull()?.inShelf(book.id)
            Logger.i("continueRead", "点击x关闭继续阅读，是否在书架【$isInBookShelf】")
            // A null result from a missing BookShelfProvider counts as not shelved, so the card is
            // only hidden. INVISIBLE keeps its layout space.
            if (isInBookShelf == true) {
                playEntryAnimation()
            } else {
                visibility = INVISIBLE
            }
        }
    }

    fun cancelAnimation() {
        if (animatorSet.isRunning) {
            animatorSet.cancel()
        }
    }

    fun setAnimationEndListener(listener: AnimationEndListener) {
        animationListener = listener
    }

    fun setMeasureData(width: Int, height: Int, pivotXOffset: Float) {
        this.measuredWidth = width
        this.measuredHeight = height
        // Converts a parent x coordinate into the root's own coordinates, so 300 with a root left
        // of 40 gives 260.
        this.pivotXOffset = pivotXOffset - viewBinding.root.left
    }

    fun track() {
        continueReadData ?: return
        // Skips a hidden card, so a card closed by hiding reports no impression.
        if (visibility != VISIBLE) {
            return
        }
        continueReadData?.let { bookInfo ->
            val data = JSONObject()
            data.putIfAbsent("book_id", "${bookInfo.id}")
            data.putIfAbsent("book_name", bookInfo.name)
            doTrackEvent("get_mod_guidebar", data)
        }
    }

}
