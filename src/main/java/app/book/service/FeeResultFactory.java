/*
 * Declares a provider that builds a fee result object for a given fee status.
 */
package app.book.service;

import com.torbedor.readFunc.fee.manager.AbsFeeResult;
import com.torbedor.router.api.IProvider;

public interface FeeResultFactory<T,R extends AbsFeeResult> extends IProvider {

    AbsFeeResult createFeeResult(AbsFeeResult.FeeStatus feeStatus);

}
