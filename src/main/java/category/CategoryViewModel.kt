package category

import android.app.Application
import app.device.AppContext
import app.exposure.AppViewModel
import com.torbedor.base.api.LoadResult
import com.torbedor.valrovel.book.store.impl.fragment.category.nav.BookCategoryNavDataRepo
import com.torbedor.valrovel.book.store.impl.model.CategoryInfo

/**
 * The category browser's tabs: the repo that loads the category list, shared by the nav page and
 * the category pages under it.
 */
class CategoryViewModel(application: Application = AppContext.context) : AppViewModel(application) {

    internal val dataRepo = BookCategoryNavDataRepo()

    /**
     * The loaded category whose id is [id]; null while nothing is loaded or when no category has it.
     */
    fun getCategory(id: String): CategoryInfo? {
        val success = dataRepo.dataResultLiveData.value as? LoadResult.Success<*> ?: return null
        return (success.data as? List<*>)?.filterIsInstance<CategoryInfo>()?.firstOrNull { it.id == id }
    }
}
