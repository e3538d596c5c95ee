/*
 * Shows a reading-retention dialog that reports the user's current balance and reading bonus, and
 * offers close, exit-reading and keep-reading actions. The static show() packs both numbers into
 * the arguments, and onViewCreated reads them back through intArgument. Once the view is built,
 * the dialog tells the activity-scoped RalvoLiaViewModel that it has been shown. Each button sends
 * a "click_window" tracking event before it acts, and every resume sends a "pop_window" event.
 */
package app.reader.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.common.view.withDebounceClick
import app.ui.binding2.ImageTextRowBinding
import com.torbedor.eva.readUI.RalvoLiaViewModel
import dialog.BaseDialogFragment
import org.json.JSONObject
import res.StringRes2
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.getViewTrack
import tracking.putIfAbsent

class BalanceDetainmentDialog : BaseDialogFragment() {

  companion object {
    /**
     * The dialog is added to the caller's child fragment manager, so that caller becomes
     * parentFragment for the tracking link made in onCreateView.
     */
    fun show(fragment: Fragment, curBalance: Int, readBonus: Int) {
      BalanceDetainmentDialog().apply {
        this.arguments = Bundle().apply {
          putInt("PARAM_COUNT", curBalance)
          putInt("PARAM_REWARD", readBonus)
        }
      }.show(fragment.childFragmentManager, "")
    }
  }

  /**
   * This is assigned in onCreateView, and both onViewCreated and onResume depend on it.
   */
  private lateinit var viewBinding: ImageTextRowBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    viewBinding = ImageTextRowBinding.inflate(inflater, container, false)
    // Ties the root view's tracking node to the parent fragment's node, so this dialog's events
    // attach under it; the parent node is null when there is no parent fragment view.
    ViewTrackNode(viewBinding.root) { _, _, _ -> false }
      .appointParentNode = parentFragment?.view?.getViewTrack()
    return viewBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // If arguments are null, or the key is missing or unreadable, the value is 0.
    val curBalance = arguments?.intArgument("PARAM_COUNT", 0) ?: 0
    val readBonus = arguments?.intArgument("PARAM_REWARD", 0) ?: 0
    viewBinding.titleText.text =
      getString(StringRes2.balanceDetainmentTip, curBalance, readBonus)
    // The ViewModel is scoped to the activity, so the notice reaches the instance the activity
    // shares; it is skipped while the dialog is detached.
    activity?.let {
      ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory(it.application))
        .get(RalvoLiaViewModel::class.java)
        .onBalanceDetainmentDialogShown()
    }
    viewBinding.imageRight.withDebounceClick {
      viewBinding.root.doTrackEvent("click_window", JSONObject().apply {
        putIfAbsent("window_name", "ad_reading_retention")
        putIfAbsent("content", "关闭")
      })
      dismiss()
    }
    //退出阅读
    viewBinding.subtitleText.withDebounceClick {
      viewBinding.root.doTrackEvent("click_window", JSONObject().apply {
        putIfAbsent("window_name", "ad_reading_retention")
        putIfAbsent("content", "退出阅读")
      })
      // This closes the whole host activity as well as the dialog; finish is skipped when there is
      // no activity.
      activity?.finish()
      dismiss()
    }
    //继续阅读
    viewBinding.countText.withDebounceClick {
      viewBinding.root.doTrackEvent("click_window", JSONObject().apply {
        putIfAbsent("window_name", "ad_reading_retention")
        putIfAbsent("content", "继续阅读")
      })
      dismiss()
    }
  }

  override fun onResume() {
    super.onResume()
    // This runs on every resume, so one dialog can report several "pop_window" events.
    viewBinding.root.doTrackEvent("pop_window", JSONObject().apply {
      putIfAbsent("window_name", "ad_reading_retention")
    })
  }

  // Reads an Int argument that may also have been stored as a String; falls back to def.
  private fun Bundle.intArgument(key: String, def: Int): Int {
    var result: Int? = null
    if (!containsKey(key)) {
      result = def
    } else {
      get(key).let {
        // For example, a stored "12" gives 12 and "abc" gives def.
        if (it is String) {
          it.toIntOrNull()?.let { i -> result = i }
        } else {
          // A stored null value or a Long fails the cast, so def is returned.
          result = it as? Int
        }
      }
    }
    return result ?: def
  }

}
