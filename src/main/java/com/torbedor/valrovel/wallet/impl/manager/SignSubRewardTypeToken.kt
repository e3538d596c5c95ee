/*
 * Captures the Gson generic type for parsing the reward response.
 */
package com.torbedor.valrovel.wallet.impl.manager

import com.torbedor.valrovel.wallet.api.model.SignSubRewardNet
import com.google.gson.reflect.TypeToken

internal class SignSubRewardTypeToken : TypeToken<SignSubRewardNet>()
