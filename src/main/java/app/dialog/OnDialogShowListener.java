package app.dialog;

/**
 * Neither callback runs when the owning Activity is finishing; onAfterShow runs even if showing
 * failed.
 */
public interface OnDialogShowListener {


    /**
     * {@link CommonDialog}展示前。
     *
     * @param dialog {@link CommonDialog}
     */
    void onBeforeShow(CommonDialog dialog);

    /**
     * {@link CommonDialog}展示后。
     *
     * @param dialog {@link CommonDialog}
     */
    void onAfterShow(CommonDialog dialog);
}
