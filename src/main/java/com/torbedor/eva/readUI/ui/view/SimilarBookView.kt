/*
 * One similar-book card showing a cover image and a name. Its cover width is fixed once at
 * construction to a third of the screen width less 81 dp. bindData first registers the root for
 * exposure tracking with the book, then loads the cover and sets the title.
 */
package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.binding2.AvatarNameBinding
import app.exposure.ExposeTrack
import res.DrawableRes2
import com.torbedor.eva.readUI.ui.detail.DetailRecBookInfo
import app.device.ScreenUtils
import image.loadImage

/**
 * 书籍详情-类似书籍卡片
 */
class SimilarBookView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BookCardBaseView(context, attrs, defStyleAttr, defStyleRes) {

    private val viewBinding = AvatarNameBinding.inflate(LayoutInflater.from(context), this)

    init {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // For example, on a 1080 px wide screen at density 3, 81 dp is 243 px, giving (1080 - 243)
        // / 3 = 279 px.
        val imageAvatarRatioWidth = (screenWidth - ScreenUtils.dip2px(context, 81.0)) / 3.0
        viewBinding.imageAvatar.layoutParams.width = imageAvatarRatioWidth.toInt()
    }

    override fun bindData(data: DetailRecBookInfo) {
        ExposeTrack.setUiTrackable(viewBinding.root, data)

        // 设置封面
        viewBinding.imageAvatar.loadImage(data.cover) {
            // Shown until the cover image loads.
            placeholder(DrawableRes2.placeholder)
        }

        // 设置书名
        viewBinding.textName.text = data.name
    }
}
