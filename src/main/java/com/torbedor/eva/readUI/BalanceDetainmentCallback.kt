/*
 * Gson type token capturing the full BalanceDetainmentBean type for JSON conversion.
 */
package com.torbedor.eva.readUI

import com.torbedor.dialog.data.BalanceDetainmentBean
import com.google.gson.reflect.TypeToken

class BalanceDetainmentCallback : TypeToken<BalanceDetainmentBean>()
