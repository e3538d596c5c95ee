package welfare

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.torbedor.router.api.IProvider

/**
 * Router service for the welfare screen; obtain it through insOrNull and handle a null result when
 * no implementation is registered.
 */
interface WelfareProvider : IProvider {
    val welfareFragment: Fragment
    fun startRewardActivity(context: FragmentActivity)

    companion object {
        /**
         * Looks up the provider registered under the welfare route, or null if none is registered.
         */
        @JvmStatic
        fun insOrNull(): WelfareProvider? =
            com.torbedor.router.api.insOrNull(WelfareProvider::class, "/main/welfare/welfare/")
    }

    val welfareFragmentType: String

    val welfareFragmentName: String

    fun refresh(welfareFragment: Fragment?)

}
