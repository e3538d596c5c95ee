/*
 * Concrete fee request that passes fee type, silent flag, chapter range, optional start position
 * and result listener straight to AbsFeeIntent, adding only a setter for the progress dialog text.
 */
package fee;

import com.torbedor.readFunc.fee.manager.AbsFeeIntent;
import com.torbedor.readFunc.fee.manager.FeeResultListener;

public class FeeIntent extends AbsFeeIntent<Object> {

    public FeeIntent(FeeType feeType, boolean slient, int maxChapter, int minChapter, FeeResultListener feeListener) {
        super(feeType, slient, maxChapter, minChapter, feeListener);
    }

    public FeeIntent(FeeType feeType, boolean slient, int maxChapter, int minChapter, int minPosition, FeeResultListener feeListener) {
        super(feeType, slient, maxChapter, minChapter, minPosition, feeListener);
    }

    public FeeIntent(FeeType feeType, boolean slient, int maxChapter, FeeResultListener feeListener) {
        super(feeType, slient, maxChapter, feeListener);
    }

    /**
     * Writes the inherited progressDialogMsg field directly, with no checks.
     */
    public void setProgressDialogMsg(String progressDialogMsg) {
        this.progressDialogMsg = progressDialogMsg;
    }
}
