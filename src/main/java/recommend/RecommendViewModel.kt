package recommend

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.common.view.fastUpdateValue
import app.exposure.AppViewModel
import com.torbedor.eva.read.recommend.model.PageInfo
import com.torbedor.eva.read.recommend.model.RecommendBean
import com.torbedor.eva.read.recommend.model.RecommendBookRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecommendViewModel(application: Application) : AppViewModel(application) {
    val listData = MutableLiveData<MutableList<RecommendBean>?>()
    var pageInfo: PageInfo? = null
    val tag = "RecommendBook"
    var loadedListNull = false

    fun getRecommendBookList(bookId: String, bookShelfIds: String) {
        CoroutineScope(Dispatchers.Main).launch {
            // Continue from lastId only while the previous page reported hasNext; otherwise an
            // empty cursor is sent only while no items are held yet.
            val lastId = if (pageInfo?.hasNext == true) {
                pageInfo?.lastId ?: ""
            } else if (!listData.value.isNullOrEmpty()) {
                return@launch
            } else {
                ""
            }

            val req = withContext(Dispatchers.IO) {
                RecommendBookRepo.getRecommendBookList(bookId, lastId, bookShelfIds)
            }
            val list = req?.recommendList
            if (req != null) {
                pageInfo = req.pageInfo

                // New items are appended to the list already held, so pages accumulate rather than
                // replace each other.
                var oldList = listData.value
                if (!list.isNullOrEmpty()) {
                    if (oldList == null) {
                        oldList = ArrayList()
                    }
                    oldList.addAll(list)
                    listData.fastUpdateValue(oldList, true)
                } else {
                    // 检查数据是否为空，只有在最初的第一次加载时才更改
                    if (oldList.isNullOrEmpty()) {
                        loadedListNull = true
                    }
                    listData.fastUpdateValue(oldList, true)
                }
            } else {
                // A failed request clears the cursor only while no list is held, so a retry continues
                // from lastId; the flag is true only if no list was ever posted.
                if (listData.value.isNullOrEmpty()) pageInfo = null
                loadedListNull = listData.value == null
            }
        }
    }
}
