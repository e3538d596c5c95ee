/*
 * A recommended-book card that fills its inflated binding from a DetailRecBookInfo in bindData:
 * cover image with a placeholder, name, description, formatted score and a row of tags. fillTags
 * clears the flow layout and adds one view per tag from buildTags, choosing the kind of view by
 * the tag's type.
 */
package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding2.FlowTagsBinding
import app.util.ViewUtils
import res.DrawableRes2
import com.torbedor.eva.readUI.ui.detail.DetailRecBookInfo
import detail.BookTagInfo
import image.loadImage

class OtherBookView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0 , defStyleRes :Int = 0)  : BookCardBaseView(context, attrs, defStyleAttr, defStyleRes){
    val viewBinding = FlowTagsBinding.inflate(LayoutInflater.from(context), this)

    private fun fillTags(vt: DetailRecBookInfo, llTags: ViewGroup) {
        // Only a RightFlowLayout is filled. Any other group is left as it is, old children
        // included.
        if (llTags !is RightFlowLayout) return
        llTags.removeAllViews()
        val tagInfos : List<BookTagInfo> = buildTags(vt)
        if (tagInfos.isEmpty()) return
        for (tagInfo in tagInfos) {
            // Types other than 1, 2 and 3 add no view. Each created tag is given 150dp converted
            // to pixels.
            when (tagInfo.type) {
                1 -> llTags.addView(createIconTag(tagInfo.content, ViewUtils.dpToPx(150)))
                2 -> llTags.addView(createGoldenTag(tagInfo.content, ViewUtils.dpToPx(150)))
                3 -> llTags.addView(createNormalTag(tagInfo.content, ViewUtils.dpToPx(150)))
            }
        }
    }

    override fun bindData(data: DetailRecBookInfo) {
        viewBinding.avatar.loadImage(data.cover){
            placeholder(DrawableRes2.default_book_cover)
        }
        viewBinding.textThird.text = data.name
        viewBinding.textFirst.text = data.descFormat
        viewBinding.textSecond.text = formatScore(data.score)
        fillTags(data, viewBinding.flowLayout)
    }


}
