/*
 * Supplies the welfare tab. Each read gives a new WelfareFragment with its back button hidden,
 * plus a fixed type and display name. It also routes to the reward activity and refreshes welfare
 * fragments.
 */
package app.welfare

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.welfare2.WelfareFragment
import com.torbedor.router.api.Router
import welfare.WelfareProvider

object WelfareFragmentProvider : WelfareProvider {
  override val welfareFragment: Fragment
    get() = WelfareFragment.newInstance(hideBack = true)

  override val welfareFragmentType: String
    get() = "welfare"

  override val welfareFragmentName: String
    get() = "福利页"

  override fun startRewardActivity(activity: FragmentActivity) {
    Router.getInstance().build("/main/welfare/reward/activity/")
      .navigation(activity)
  }

  /**
   * Null or any other fragment type is silently ignored.
   */
  override fun refresh(fragment: Fragment?) {
    (fragment as? WelfareFragment)?.refresh()
  }
}
