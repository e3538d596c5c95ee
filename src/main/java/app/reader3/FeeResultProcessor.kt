/*
 * Adapts the book service's fee processor interface to the billing FeeProtocol, passing data,
 * intent and callback through.
 */
package app.reader3

import app.billing.FeeProtocol
import app.billing.FeeResult
import app.book.service.FeeProcessor
import com.torbedor.component.reader.impl.fee.bean.FeeResultBean
import fee.FeeIntent

class FeeResultProcessor : FeeProcessor<FeeResultBean, FeeIntent, FeeResult> {
    /**
     * One protocol instance serves every doProcess call and can be reassigned.
     */
    var mFeeProtocol = FeeProtocol()
    override fun doProcess(
        data: FeeResultBean,
        intent: FeeIntent,
        callback: FeeProcessor.FeeProcessCallback<FeeResult, FeeIntent>?
    ) {
        mFeeProtocol.doProcess(data, intent, callback)
    }
}
