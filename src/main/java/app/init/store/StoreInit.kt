/*
 * At startup, an IO coroutine in GlobalScope loads the cached channel nav list, then preloads
 * cached data for each nav entry whose urlType is CHANNEL, compared case-insensitively.
 */
package app.init.store

import android.app.Application
import com.torbedor.valrovel.book.store.impl.fragment.channel.BookChannelDataRepo
import com.torbedor.valrovel.book.store.impl.fragment.channel.nav.BookChannelNavDataRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import startup.BaseInitializer

object StoreInit : BaseInitializer() {
    override fun initInner(app: Application) {
        GlobalScope.launch(Dispatchers.IO) {
            val navDataList = BookChannelNavDataRepo.preLoadCacheData()
            navDataList?.forEach {
                if ("CHANNEL".equals(it.urlType, true)) {
                    // A null url is passed on as an empty string rather than skipped.
                    BookChannelDataRepo.preLoadCacheData(app, it.url ?: "")
                }
            }
        }
    }
}
