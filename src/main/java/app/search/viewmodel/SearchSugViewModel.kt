/*
 * Gives the suggestion screen a view model that holds one public SearchSugRepo, created with the
 * view model and kept for its lifetime.
 */
package app.search.viewmodel

import android.app.Application
import app.device.AppContext
import app.exposure.AppViewModel
import com.torbedor.valrovel.search.impl.model.repo.SearchSugRepo

class SearchSugViewModel(application: Application = AppContext.context) : AppViewModel(application) {
    val searchSugRepo = SearchSugRepo()
}
