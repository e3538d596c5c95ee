package com.torbedor.base.api

/**
 * @desc 数据加载的4种状态
 */
enum class LoadStatus {
    /**
     * None has no LoadResult counterpart; it marks that no load has started.
     */
    None, //无状态，初始状态时使用
    Loading, //加载状态
    Success, //加载成功
    Fail //加载失败
}
