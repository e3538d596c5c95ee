/*
 * Binds a book detail header item in an exposure-tracked list, filling the name, score, word and
 * popularity counts, description, author, tags and chapter status from DetailBookInfo, plus a
 * latest-contents row when one is present. Glide loads the cover as a bitmap. On success the
 * bitmap is shown and passed to createBlurHeaderBg. That method builds a downsampled, blurred,
 * masked and gradient-faded copy on an IO thread, then sets it as the panel background on the main
 * thread, or falls back to a fixed drawable. Tag taps go to the click callback and header taps go
 * to onContentClick.
 */
package app.bookdetail.section

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.common.view.withDebounceClick
import app.device.AppContext
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.ui.binding2.ItemBookBinding
import app.util.DateFormatter
import app.util.ViewUtils
import callback.TriConsumer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.torbedor.valrovel.reader.ui.detail.BookDetailNewFragment
import com.torbedor.utils.Util
import common.ColorRes2
import common.DrawableRes2
import common.StringRes2
import detail.DetailBookInfo
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.text.DecimalFormat
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reader.ReaderDrawableRes

/**
 * Constructor values are shared by every bound item: topPadding is added to each panel's top
 * inset, and fragment supplies the coroutine scope used for background rendering, so those jobs
 * end with the fragment's lifecycle.
 */
class BookDetailInfoViewBinder(
    val fragment: BookDetailNewFragment,
    val click: TriConsumer<View, DetailBookInfo, String, Unit>,
    val onContentClick: () -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit,
    private val topPadding: Int,
) :
    BaseExposeAdapter<DetailBookInfo, BookDetailInfoViewBinder.ViewHolder>() {

    /**
     * The holder keeps the generated binding so bindItem can reach views by field, and it hands
     * the root to ExposeViewHolder for exposure tracking.
     */
    class ViewHolder(val binding: ItemBookBinding) : ExposeViewHolder(binding.root)

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ViewHolder {
        /**
         * attachToParent is false because the list adds the row itself.
         */
        val binding = ItemBookBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DetailBookInfo) {
        bindItem(holder, item)
    }

    /**
     * The holder is registered for exposure tracking before any view is filled. Padding is set on
     * every bind, so a recycled holder always gets the current topPadding.
     */
    private fun bindItem(holder: ViewHolder, data: DetailBookInfo) {
        ExposeTrack.setUiTrackable(holder, data)
        holder.binding.apply {
            val context = root.context
            // topPadding is already in pixels; 62 dp is converted to pixels and added to it.
            val paddingTop = topPadding + ViewUtils.dpToPx(62)
            val paddingBottom = ViewUtils.dpToPx(16)
            detailPanel.setPadding(0, paddingTop, 0, paddingBottom)
            val book = data.book
            if (book != null) {
                // Background image
                Glide.with(context)
                    .asBitmap()
                    .load(book.cover)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // A recycled bitmap can't be drawn, so the default cover is shown and
                            // no blur is attempted.
                            if (resource.isRecycled) {
                                cover.setImageResource(DrawableRes2.default_cover)
                            } else {
                                // The application context from AppContext is passed on to read the
                                // mask color and to build the final drawable.
                                createBlurHeaderBg(this@apply, AppContext.getContext(), resource)
                                cover.setImageBitmap(resource)
                            }
                        }

                        @SuppressLint("UseCompatLoadingForDrawables")
                        override fun onLoadCleared(placeholder: Drawable?) {
                            // Once Glide clears the target, the bitmap it delivered may be reused,
                            // so both the panel background and the cover switch to fixed
                            // drawables.
                            detailPanel.background =
                                AppContext.getContext().getDrawable(ReaderDrawableRes.detail_header_bg)
                            cover.setImageResource(DrawableRes2.default_cover)
                        }
                    })

                progress.text = book.name

                price.text = book.score.toString()

                // Integer division truncates: 12,999 words shows 12 and makes rating visible,
                // while 999 words shows 999 and hides rating.
                if (book.words >= 1000) {
                    wordCount.text = "${book.words / 1000}"
                    rating.visibility = View.VISIBLE
                } else {
                    wordCount.text = "${book.words}"
                    rating.visibility = View.GONE
                }

                // A count of a million or more is divided as a float and shown with two decimals,
                // so 2,345,678 gives 2.35. Smaller counts are shown as they are, and source is
                // visible only for the scaled form.
                if (book.popular_count >= 1000000) {
                    val value = book.popular_count / 1000000f
                    chapterCount.text = DecimalFormat("0.00").format(value)
                    source.visibility = View.VISIBLE
                }else {
                    chapterCount.text = "${book.popular_count}"
                    source.visibility = View.GONE
                }

                description.setText(book.desc)

                book.author?.let {
                    title.text = it.name
                    title.visibility = View.VISIBLE
                }

                if (book.tags.isEmpty()) {
                    actionBar.visibility = View.GONE
                } else {
                    actionBar.visibility = View.VISIBLE
                    // Each tag tap forwards the holder's exposure view, the whole item and the
                    // tapped tag string to click.
                    scrollContainer.createTagView(book.tags) {
                        click.invoke(holder.exposeView, data, it)
                    }
                }

                // Joins the formatted chapter count and either the complete or the ongoing label
                // with a middle dot.
                sortOrder.text =
                    context.getString(StringRes2.book_chapter_count, data.book?.chapterCount) + "・" + context.getString(
                        if (data.book?.isComplete == true) StringRes2.book_complete else StringRes2.book_ongoing
                    )
            }

            val contents = data.contents
            if (contents != null) {
                header.visibility = View.VISIBLE

                // A complete book shows the complete label. Otherwise the contents time, given in
                // seconds, is multiplied into milliseconds and formatted as Today or as a day and
                // short month.
                category.text =
                    if (data.book?.isComplete == true) context.getString(StringRes2.book_complete) else (formatDate(
                        contents.time * 1000L
                    ))

                author.text = contents.content

                header.withDebounceClick { onContentClick() }
            }
        }
    }

    /**
     * Takes milliseconds since the epoch and compares its calendar year, month and day in the
     * default zone with the current ones. A time from earlier today gives Today, and a time from
     * yesterday evening gives the day number and abbreviated month.
     */
    private fun formatDate(time: Long): String {
        val contextCalendar = Calendar.getInstance()
        contextCalendar.timeInMillis = time
        contextCalendar.timeZone = TimeZone.getDefault()
        val currentTime = Calendar.getInstance()
        currentTime.timeInMillis = System.currentTimeMillis()
        val today =
            contextCalendar[Calendar.YEAR] == currentTime[Calendar.YEAR] && contextCalendar[Calendar.MONTH] == currentTime[Calendar.MONTH] && contextCalendar[Calendar.DAY_OF_MONTH] == currentTime[Calendar.DAY_OF_MONTH]
        return if (today) "Today" else DateFormatter.getCustomPatternDateFormat("d MMM")
            .format(contextCalendar.time)
    }


    //生成背景图片
    fun createBlurHeaderBg(
        viewBinding: ItemBookBinding,
        context: Context,
        originalBitmap: Bitmap
    ) {
        // Runs in the fragment's lifecycleScope, so the work stops when the fragment is destroyed.
        // A null result, from a recycled source, a failed decode or a blur exception, selects the
        // fixed header drawable.
        fragment.lifecycleScope.launch {
            val blurBitmap: Bitmap? = if (originalBitmap.isRecycled) {
                null
            } else {
                withContext(Dispatchers.IO) {
                    // 深复制原始位图
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    // PNG ignores the quality argument, so 0 still gives a lossless copy. Decoding
                    // those bytes produces a new bitmap that is independent of the one Glide owns.
                    originalBitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        0,
                        byteArrayOutputStream
                    )
                    val options: BitmapFactory.Options = BitmapFactory.Options()
                    // Decodes at 1/16 of each dimension, so an 800×1200 cover becomes 50×75, which
                    // keeps the blur cheap.
                    options.inSampleSize = 16
                    BitmapFactory.decodeStream(
                        ByteArrayInputStream(byteArrayOutputStream.toByteArray()),
                        null,
                        options
                    )
                        ?.let {
                            // 应用模糊效果
                            val blurredBitmap = try {
                                // A blur that throws is logged and turned into null, which later
                                // selects the fallback background.
                                Util.blur(it, 64, 20, true)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                            blurredBitmap?.let { _bitmap ->
                                val resultBitmap =
                                    Bitmap.createBitmap(_bitmap.width, _bitmap.height, Bitmap.Config.ARGB_8888)
                                val canvas = Canvas(resultBitmap)
                                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                                canvas.drawBitmap(_bitmap, 0f, 0f, paint)
                                // The mask color is painted over the whole blurred image before
                                // the gradient is added.
                                val maskColor = context.getColor(ColorRes2.blur_header_mask)
                                canvas.drawColor(maskColor)

                                // 创建三段渐变
                                val drawable = GradientDrawable()
                                // The three colors are spaced evenly from top to bottom. The
                                // gradient goes from transparent white to white across the first
                                // half, then stays white, so the lower half of the background
                                // hides the image.
                                drawable.colors = intArrayOf(
                                    Color.parseColor("#00FFFFFF"),
                                    Color.WHITE,
                                    Color.WHITE
                                )
                                drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                                drawable.shape = GradientDrawable.RECTANGLE
                                drawable.setSize(_bitmap.width, _bitmap.height)

                                val maskBitmap =
                                    Bitmap.createBitmap(_bitmap.width, _bitmap.height, Bitmap.Config.ARGB_8888)
                                val maskCanvas = Canvas(maskBitmap)
                                drawable.setBounds(0, 0, _bitmap.width, _bitmap.height)
                                drawable.draw(maskCanvas)

                                // The gradient is drawn into its own bitmap first, then composited
                                // over the result with the same paint.
                                canvas.drawBitmap(maskBitmap, 0f, 0f, paint)

                                resultBitmap
                            }
                        }
                }
            }
            // View backgrounds must be set on the main thread; lifecycleScope already starts
            // there, and this switch makes that explicit after the IO work.
            withContext(Dispatchers.Main) {
                if (blurBitmap == null) {
                    viewBinding.detailPanel.background =
                        AppContext.getContext().getDrawable(ReaderDrawableRes.detail_header_bg)
                } else {
                    // 设置模糊后的背景
                    viewBinding.detailPanel.background = BitmapDrawable(
                        context.resources, blurBitmap
                    )
                }

            }
        }
    }
}
