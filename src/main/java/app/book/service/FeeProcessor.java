/*
 * Declares a provider that runs a fee step on data for a fee intent. It reports the outcome
 * through FeeProcessCallback as success, failure or a request to show an order, passing the result
 * and the intent each time.
 */
package app.book.service;

import com.torbedor.readFunc.fee.manager.AbsFeeIntent;
import com.torbedor.readFunc.fee.manager.AbsFeeResult;
import com.torbedor.router.api.IProvider;

public interface FeeProcessor<D, I extends AbsFeeIntent, R extends AbsFeeResult> extends IProvider {

    void doProcess(D data, I feeIntent, FeeProcessCallback<R, I> feeProcessCallback);

    interface FeeProcessCallback <R,I> {
        void onFeeSuccess(R feeResult, I feeIntent);
        void onFeeFail(R feeResult, I feeIntent);
        void onShowOrder(R feeResult, I feeIntent);
    }

}
