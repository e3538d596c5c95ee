/*
 * Guards access to the deeplink book table: null or blank keys are ignored, a key is inserted only
 * when no row for it exists yet, and a reward time is updated only for an existing row.
 */
package com.torbedor.database

import app.device.AppContext

object DeeplinkBookRepository {
    val instance get() = this

    /**
     * Built once, when this object is first used.
     */
    private val dao = DeeplinkBookDatabase.getInstance(AppContext.getContext()).dao()

    fun findBook(key: String?): DeeplinkBookItem? {
        return if (key.isNullOrBlank()) {
            null
        } else dao.findBook(key)
    }

    fun insert(key: String?) {
        if (!key.isNullOrBlank()) {
            val bean = dao.findBook(key)
            if (bean == null) {
                dao.insert(DeeplinkBookItem(0, key, 0))
            }
        }
    }

    fun updateRewardTime(key: String?, rewardTime: Long) {
        if (!key.isNullOrBlank()) {
            val bean = dao.findBook(key)
            if (bean != null) {
                dao.updateRewardTime(key, rewardTime)
            }
        }
    }
}
