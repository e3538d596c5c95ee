package app.dialog;

import android.view.KeyEvent;

/**
 * Called from both dispatchKeyEvent and onKeyDown, so one key may reach it twice.
 */
public interface OnDialogKeyListener {
    /**
     * 实体按键回调监听。
     *
     * @param dialog CommonDialog
     * @param keyCode 按键code
     * @param event 事件详情
     * @return 是否消耗事件，true：消耗。false：不消耗。
     */
    boolean onKeyCallback(CommonDialog dialog, int keyCode, KeyEvent event);
}
