package app.dialog;

import android.view.View;

/**
 * 统一的{@link CommonDialog}点击事件回调。
 *
 * @see app.dialog.CommonDialog
 */
public interface OnDialogClickListener {

    /**
     * 控件点击调用。
     * @param dialog 被操作的Dialog
     * @param v  被点击控件
     */
    void onClick(CommonDialog dialog, View v);
}
