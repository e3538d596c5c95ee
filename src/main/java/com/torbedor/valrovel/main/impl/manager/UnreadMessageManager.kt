package com.torbedor.valrovel.main.impl.manager

import app.main.services.MainTabService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The unread message count behind the mine tab's red dot and the launcher badge. The backend
 * protocol the app speaks has no message box, so there is never an unread message: the count
 * published is 0, which clears the dot and the badge.
 */
object UnreadMessageManager {

    suspend fun fetchUnreadMessageCount() {
        val count = 0
        withContext(Dispatchers.Main) {
            MainTabService.insOrNull()?.unreadMessageCount?.let { liveData ->
                // Only a change is published, so observers don't redo the badge for the same count.
                if (liveData.value != count) {
                    liveData.value = count
                }
            }
        }
    }
}
