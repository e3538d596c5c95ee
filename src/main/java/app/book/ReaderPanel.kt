package app.book

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import callback.TriConsumer
import payscheme.PayDetainmentResult

interface ReaderPanel {

  /**
   * Only theme and isBraneTo are var, so they can change after init; every other field is fixed
   * once built.
   */
  data class InitInfo(
    val fragment: Fragment,
    val bookId: Int,
    val bookName: String?,
    val chapIndex: Int,
    val chapIndexSingleDown: Boolean = false,
    val form: Int,
    val position: String,
    val vmStoreOwner: ViewModelStoreOwner,
    val lifecycleOwner: LifecycleOwner,
    val price: Float,
    val originalPrice: Float,
    val statusControl: StatusControl?,
    val chapPaySuccessBlock: TriConsumer<Int, String, String, Unit>? = null,
    var theme: ThemeBean? = null,
    var isBraneTo: Boolean = false,
    val onPurchaseFinished: ((autoOrder: Boolean, price: Int) -> Unit)? = null,
    val onPayDataUpdate: ((result: PayDetainmentResult) -> Unit)? = null,
    val extraArgs: Bundle? = null,
    // Called when the user closes the panel without buying.
    val cancelByManual: (() -> Unit)? = null,
    // Last, as callers pass it as a trailing lambda.
    val onClickClose: (() -> Unit)? = null
  )

  interface StatusControl {

    fun showStatusLoading()

    /**
     * Both arguments default to null, so an error can be shown with no retry action.
     */
    fun showStatusError(message: String? = null, onContinue: ((View) -> Unit)? = null)

    fun hideStatusView()

  }

  /**
   * Mutable, so callers can read and change this after init.
   */
  fun getAutoOrder(): Boolean; fun setAutoOrder(value: Boolean)

  fun onCreateView(parent: ViewGroup): View

  fun onInit(info: InitInfo)

  fun onReadThemeChanged(config: ThemeBean)

}
