/*
 * Declares a provider that requests a fee for an intent and can cancel that request by intent.
 * Success reports data and failure reports a fee result.
 */
package app.book.service;

import com.torbedor.readFunc.fee.manager.AbsFeeIntent;
import com.torbedor.readFunc.fee.manager.AbsFeeResult;
import com.torbedor.router.api.IProvider;

public interface FeeService<D, I extends AbsFeeIntent, R extends AbsFeeResult> extends IProvider {

    void getFee(I feeIntent, FeeCallback<D, I, R> feeCallback);

    void cancelFee(I feeIntent);

    interface FeeCallback<D, I, R> {
        void onSuccess(D data, I feeIntent);
        void onFail(R feeResult, I feeIntent);
    }
}
