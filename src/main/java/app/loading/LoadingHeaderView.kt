/*
 * Refresh header for SmartRefreshLayout that shows a 24dp loading image, centred inside a
 * FrameLayout. The first call to getView builds this layout and caches it in headerView, so later
 * calls return the same view.
 */
package app.loading

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import resources.DrawableRes2
import com.torbedor.valrovel.sdk.ballprogressbar.LoadingImage
import com.scwang.smart.refresh.layout.api.RefreshHeader as Loadable2
import com.scwang.smart.refresh.layout.util.SmartUtil as DensityUtil
import com.scwang.smart.refresh.layout.simple.SimpleComponent as BaseLoadingView

class LoadingHeaderView(context: Context) : BaseLoadingView(context, null, 0), Loadable2 {

    /**
     * Filled by buildLoadingView. If it is set back to null, the next getView builds a new layout.
     */
    var headerView: View? = null

    private fun buildLoadingView(): View {
        val contex = context
        val view = FrameLayout(contex)
        val loadingImage: AppCompatImageView = LoadingImage(context)
        // Converts dp to pixels for the screen density. The one value sets both the width and the
        // height.
        val size = DensityUtil.dp2px(24f)
        loadingImage.setImageResource(DrawableRes2.loadingIcon)
        val params = FrameLayout.LayoutParams(size, size, Gravity.CENTER)
        // Margins of 12dp above and below give the header its height around the 24dp image.
        params.topMargin = DensityUtil.dp2px(12f)
        params.bottomMargin = DensityUtil.dp2px(12f)
        view.addView(loadingImage, params)
        headerView = view
        return view
    }

    override fun getView(): View {
        return headerView ?: buildLoadingView()
    }
}
