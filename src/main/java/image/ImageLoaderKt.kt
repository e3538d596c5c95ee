/*
 * Looks up an ImageFetcher by router path and delegates loading into this view.
 */
package image

import android.view.View

import com.torbedor.router.api.Router

import java.util.Objects

/**
 * View的扩展函数，通过路由获取[image.ImageFetcher]加载图片
 */
fun View.loadImage(key: Any?, builder: ImageRequestBuilder.() -> Unit = {}) = run {
    val iImageFetcher: image.ImageFetcher? =
        Router.getInstance().getProvider("/main/image/fetcher") as? image.ImageFetcher
    // A missing provider, or one not an ImageFetcher, throws NullPointerException with this
    // message.
    Objects.requireNonNull(
        iImageFetcher,
        "通过路由【/main/image/fetcher】获取IImageFetcher失败"
    )
    iImageFetcher!!.fetch(this, key, builder)
}
