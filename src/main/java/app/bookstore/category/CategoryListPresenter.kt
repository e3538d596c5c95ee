/*
 * A view model that opens the category list route for a tapped category, using the top tracked
 * activity as the navigation origin.
 */
package app.bookstore.category

import android.app.Activity
import android.app.Application
import app.device.ActivityTracker
import app.exposure.AppViewModel
import com.torbedor.valrovel.book.store.impl.fragment.category.list.BookCategoryListDataRepo
import com.torbedor.valrovel.book.store.impl.model.CategoryInfo
import com.torbedor.router.api.Router

class CategoryListPresenter(application: Application) : AppViewModel(application) {

    val dataRepo = BookCategoryListDataRepo()

    /**
     * Returns null when no activity is tracked or the top one is finishing, so navigation never
     * starts from a closing screen.
     */
    private fun findTopActivity(): Activity? {
        val activity = ActivityTracker.getInstance().topActivity

        if (activity?.isFinishing == true) {
            return null
        }

        return activity
    }

    /**
     * With no usable activity the tap is dropped; otherwise the category id is passed to the route
     * as param_id.
     */
    fun onCategoryClick(categoryInfo: CategoryInfo) {
        val topActivity = findTopActivity() ?: return
        Router.getInstance().build("/main/book_store/category_list")
            .withString("param_id", categoryInfo.id)
            .navigation(topActivity)

    }
}
