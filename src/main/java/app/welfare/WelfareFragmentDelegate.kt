/*
 * Implements WelfareProvider by forwarding every property and call to the WelfareFragmentProvider
 * singleton, so both return the same names, types, navigation and refresh behaviour.
 */
package app.welfare

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import welfare.WelfareProvider

class WelfareFragmentDelegate : WelfareProvider {

  private val impl = WelfareFragmentProvider

  /**
   * Each read builds a new fragment, because the provider's getter creates one per access.
   */
  override val welfareFragment: Fragment
    get() = impl.welfareFragment

  override val welfareFragmentName: String
    get() = impl.welfareFragmentName

  override val welfareFragmentType: String
    get() = impl.welfareFragmentType

  override fun refresh(fragment: Fragment?) {
    impl.refresh(fragment)
  }

  override fun startRewardActivity(activity: FragmentActivity) {
    impl.startRewardActivity(activity)
  }
}
