/*
 * Records each time a pay detainment dialog is shown and reads back one user's records for today.
 * Records are stored as PayDetainmentItem rows through the shared database DAO. The DAO is fetched
 * once, when the object is first accessed, using the application context.
 */
package com.torbedor.valrovel.wallet.impl.database

import app.device.AppContext
import app.device.DateUtils
import app.wallet.database.PayDetainmentDao
import com.torbedor.valrovel.wallet.api.model.PayDetainmentRecord

object PayDetainmentDialogRecorder {
    val instance get() = this

    private val dao: PayDetainmentDao =
        PayDetainmentDatabase.getInstance(AppContext.getContext()).dao()

    /**
     * A null record is ignored. Otherwise the new row keeps the default id of 0, so Room assigns
     * the next key on insert.
     */
    fun onPayDetainmentDialogShow(record: PayDetainmentRecord?) {
        if (record != null) {
            dao.insert(
                PayDetainmentItem(
                    userId = record.userId,
                    type = record.type,
                    time = record.time
                )
            )
        }
    }

    fun todayData(userId: String): List<PayDetainmentRecord> {
        val list = mutableListOf<PayDetainmentRecord>()
        // A null result from the DAO yields an empty list, and each row is converted back without
        // its id.
        dao.todayData(userId, DateUtils.today)?.forEach {
            list.add(PayDetainmentRecord(it.userId, it.type, it.time))
        }
        return list
    }
}
