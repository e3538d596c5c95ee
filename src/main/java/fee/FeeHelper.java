/*
 * Static entry points for fee handling: three getters fetch service objects from the Router
 * singleton by route path and cast them, while the remaining methods forward to the FeeManager
 * singleton for cancelling, auto-order checks and the start fee chapter.
 */
package fee;

import app.book.service.FeeProcessor;
import app.book.service.FeeService;
import app.book.service.FeeResultFactory;

import com.torbedor.readFunc.fee.manager.AbsFeeResult;
import com.torbedor.readFunc.fee.manager.FeeManager;
import com.torbedor.router.api.Router;

public class FeeHelper {

    /**
     * 获取费用结构创建对象
     */
    public static FeeResultFactory getFeeIntentCreator() {
        // The provider is looked up again on every call, and the cast throws ClassCastException if
        // the route maps to an object of another type.
        return (FeeResultFactory) Router.getInstance().getProvider("/func/FeeStructCreatorImpl");
    }

    /**
     * 获取费用协议处理对象
     */
    public static FeeProcessor getFeeProtocolProvider() {
        return (FeeProcessor) Router.getInstance().getProvider("/func/FeeProtocolProviderImpl");
    }

    /**
     * 获取费用服务接口对象
     */
    public static FeeService getFeeServiceApiProvider() {
        return (FeeService) Router.getInstance().getProvider("/func/FeeServiceAPIProviderImpl");
    }

    /**
     * Goes through getFeeIntentCreator, so each call repeats the route lookup.
     */
    public static AbsFeeResult createFeeResult(AbsFeeResult.FeeStatus feeStatus) {
        return getFeeIntentCreator().createFeeResult(feeStatus);
    }

    /**
     * 取消计费
     */
    public static void cancelFee(String bookID) {
        FeeManager.getInstance().cancelFee(bookID);
    }

    /**
     * 是否自动购买
     */
    public static boolean isAutoOrder(int chapterID) {
         return FeeManager.getInstance().isAutoOrder(chapterID);
    }
    public static int getStartFeeChapterId(int chapterID){
        return FeeManager.getInstance().getMinFeeChapID(chapterID);
    }

}
