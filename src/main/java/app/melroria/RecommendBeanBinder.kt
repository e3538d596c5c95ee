package app.melroria

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import com.torbedor.eva.read.recommend.model.RecommendBean
import com.torbedor.eva.read.recommend.model.RecommendHolderTracker
import com.torbedor.eva.readUI.ui.view.SplicingRecommendView

/**
 * Binds one recommended book of the chapter-end list as a SplicingRecommendView card. [unlock]
 * is whether the list sits under an unlocked chapter; each card shown reports to
 * [viewExposedListener].
 */
class RecommendBeanBinder(
    private val presenter: MelroRiaPresenter,
    val unlock: Boolean,
    override val viewExposedListener: (View, PageResume) -> Unit
) : BaseExposeAdapter<RecommendBean, RecommendBeanBinder.Holder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val card = SplicingRecommendView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return Holder(card)
    }

    override fun onBindViewHolder(holder: Holder, item: RecommendBean) {
        // The preview text loads for as long as the reader page lives.
        holder.card.bindData(item, presenter.bookFragment)
        ExposeTrack.setUiTrackable(holder, RecommendHolderTracker(presenter.bookId, item.bookId ?: "", if (unlock) "已解锁" else "未购买"))
    }

    class Holder(val card: SplicingRecommendView) : ExposeViewHolder(card)
}
