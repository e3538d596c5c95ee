/*
 * Creates fee results for the book service by wrapping each requested status in a new billing
 * FeeResult.
 */
package app.reader3

import app.billing.FeeResult
import app.book.service.FeeResultFactory as BaseFeeResultFactory
import com.torbedor.readFunc.fee.manager.AbsFeeResult
import download.node.DownNode

class FeeResultFactory : BaseFeeResultFactory<DownNode?, FeeResult?> {
    override fun createFeeResult(status: AbsFeeResult.FeeStatus): AbsFeeResult {
        return FeeResult(status)
    }
}
