/*
 * Router provider contract with a single string getter, looked up through insOrNull at a path in
 * the same group as CustomTabProvider.
 */
package router

import com.torbedor.router.api.IProvider
import com.torbedor.router.api.insOrNull

interface PayPalProvider : IProvider {

    fun getPayPalClientMetaDataID(): String


    companion object {
        fun instOrNull(): PayPalProvider? = insOrNull(PayPalProvider::class, "/main/androidx_custom_tab/magnesprovider")
    }
}
