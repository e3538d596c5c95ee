/*
 * Builds and runs a catalog panel on top of the activity. show inflates the chapter list layout,
 * connects a MultiTypeAdapter to the view model's catalog LiveData and adds itself to the
 * activity's content view. removeItSelf, which overrides the parent layout's removal, stops the
 * observers and resets the catalog status. The two observers are kept in fields so the same
 * instances can be removed later.
 */
package app.reader.chapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.catalog.BookChapterAdapter
import app.ui.binding2.ChapterListBinding
import com.drakeet.multitype.MultiTypeAdapter
import com.torbedor.base.api.LoadStatus
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.WindowCatalogSortLambda

/**
 * The reader's catalog window: the open book's chapter list in a panel that slides in from the left
 * over the activity's content. A swipe, a tap beside it or [onCloseAnimation] closes it; once it has
 * left the screen the catalog status goes back to Hide.
 */
class WindowChap(val activity: FragmentActivity) : SwipeDismissLayout(activity) {

    private var viewModel: RalvoLiaViewModel? = null
    private val listAdapter = MultiTypeAdapter()
    private var binding: ChapterListBinding? = null

    /**
     * Replaces the whole list, then shows the empty text when the list is null or empty. binding
     * is null after removal, so a late emission only updates the adapter.
     */
    private val dataObserver = Observer<List<ChapterUiItem>> { list ->
        listAdapter.items = list ?: emptyList()
        listAdapter.notifyDataSetChanged()
        binding?.emptyText?.visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * The progress container is visible only while the status is Loading; any other status hides
     * it.
     */
    private val statusObserver = Observer<LoadStatus> { status ->
        binding?.progressContainer?.visibility = if (status == LoadStatus.Loading) View.VISIBLE else View.GONE
    }

    fun show(viewModel: RalvoLiaViewModel) {
        // Having a parent means the panel is already showing, so the call returns without
        // inflating a second time.
        if (parent != null) return
        this.viewModel = viewModel
        val binding = ChapterListBinding.inflate(LayoutInflater.from(activity)).also { binding = it }
        binding.titleText.text = viewModel.getBrowserBook()?.bookItem?.name
        listAdapter.register(ChapterUiItem::class.java, BookChapterAdapter(viewModel))
        binding.listView.layoutManager = LinearLayoutManager(activity)
        binding.listView.adapter = listAdapter
        binding.arrowIcon.setOnClickListener {
            // A null sort value counts as true, so the first tap stores false; the new order is
            // then passed to WindowCatalogSortLambda.
            val sort = !(viewModel.getWindowCatalogSort().value ?: true)
            viewModel.getWindowCatalogSort().value = sort
            WindowCatalogSortLambda(viewModel).invoke(sort)
        }
        // The list takes 85% of the screen width, so a 1080-pixel screen gives 918 pixels, while
        // this layout itself fills the whole content view.
        addView(binding.root, LayoutParams((resources.displayMetrics.widthPixels * 0.85f).toInt(), LayoutParams.MATCH_PARENT))
        activity.findViewById<ViewGroup>(android.R.id.content)!!
            .addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        viewModel.getWindowCatalogData().observe(activity, dataObserver)
        viewModel.getWindowCatalogDataStatus().observe(activity, statusObserver)
        onEnterAnimation()
    }

    override fun removeItSelf() {
        super.removeItSelf()
        binding = null
        viewModel?.let {
            it.getWindowCatalogData().removeObserver(dataObserver)
            it.getWindowCatalogDataStatus().removeObserver(statusObserver)
            // Only Show is turned into Hide; any other status is left as it stands.
            if (it.windowCatalogStatus.value == RalvoLiaViewModel.MenuStatus.Show) {
                it.windowCatalogStatus.value = RalvoLiaViewModel.MenuStatus.Hide
            }
        }
    }
}
