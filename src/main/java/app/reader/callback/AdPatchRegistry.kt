package app.reader.callback

/**
 * Ad patches: the 广告补丁加载监听.
 */
interface AdPatchRegistry {
    /**
     * The set and add variants take the same PageAdLoader type.
     */
    fun setAdPatchListener(listener: PageAdLoader)
    fun addAdPatchListener(listener: PageAdLoader)

    /**
     * 设置费用页（付费页 HTML）加载监听。
     */
    fun setFeePageListener(listener: FeeHtmlLoader)
}
