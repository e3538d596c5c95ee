/*
 * ViewModel that reads and writes one book's auto-renewal flag. bookAutoOrder loads the book from
 * BookShelfProvider on the IO dispatcher and posts its flag to the LiveData. checkAutoOrderState
 * first sets the flag in FeeManager on the calling thread, then updates the shelf record on IO. It
 * does not post to the LiveData, so observers only see a new value after bookAutoOrder runs again.
 */
package garlefen.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bookshelf.BookShelfProvider
import app.device.AppContext
import app.exposure.AppViewModel
import log.Logger
import book.item.BookItem
import com.torbedor.readFunc.fee.manager.FeeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GarleFenViewModel(application: Application = AppContext.getContext()) : AppViewModel(application) {

    /**
     * The public getter below returns this same instance, so callers can observe it and also set
     * it.
     */
    private val autoOrderLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /** 书籍是否自动续费  */
    val _bookAutoOrder: MutableLiveData<Boolean>
        get() = autoOrderLiveData

    /** 獲取書籍狀態  */
    fun bookAutoOrder(id: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // If no provider instance exists, the coroutine ends without posting, so observers
            // keep their previous value.
            val provider: BookShelfProvider = BookShelfProvider.holder.insOrNull() ?: return@launch
            val bookItem: BookItem? = provider.queryBookItem(id)
            if (bookItem != null) {
                Logger.d("GarleFenViewModel", "获取书籍自动续费状态 : " + bookItem.autoOrder)
                // postValue is needed here because this runs on an IO thread, and setValue must
                // only be called on the main thread.
                _bookAutoOrder.postValue(bookItem.autoOrder)
            }
        }
    }

    /** 更新續約狀態  */
    fun checkAutoOrderState(id: Int, checked: Boolean) {
        // The fee checks read the flag through FeeManager, which keeps it per book.
        FeeManager.getInstance().setAutoOrder(id, checked)
        viewModelScope.launch(Dispatchers.IO) {
            // If the provider is null, the shelf update is skipped while FeeManager already holds
            // the new value.
            val provider: BookShelfProvider? = BookShelfProvider.holder.insOrNull()
            provider?.updateBookItem(id) {
                Logger.d("GarleFenViewModel", "更新书籍自动续费状态 : $checked")
                autoOrder = checked
            }
        }
    }

    companion object
}
