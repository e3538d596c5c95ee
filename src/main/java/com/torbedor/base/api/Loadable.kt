/*
 * Declares a suspending load contract whose From argument classifies each request. Every From
 * constant sets exactly one of isRefresh, isLoadMore or isCache, except ANY, which sets none, so
 * callers can branch on the flags rather than on individual constants.
 */
package com.torbedor.base.api

import android.os.Bundle

/**
 * @desc 3中方式进行响应式处理来源
 */
interface Loadable {
    /**
     * Suspends, so it must be called from a coroutine; bundle defaults to null for loads that need
     * no extra arguments.
     */
    suspend fun load(from: From, bundle: Bundle? = null)

    /**
     * 加载来源，分为刷新、加载更多、缓存三类。
     */
    enum class From(val isRefresh: Boolean, val isLoadMore: Boolean, val isCache: Boolean) {
        /**
         * 没有特指，为了满足初始化和骨架屏延时
         */
        ANY(isRefresh = false, isLoadMore = false, isCache = false),

        /**
         * 刷新
         */
        PAGE_CREATE(isRefresh = true, isLoadMore = false, isCache = false),
        BTN_CLICK(isRefresh = true, isLoadMore = false, isCache = false),
        PULL_DOWN(isRefresh = true, isLoadMore = false, isCache = false),
        EMPTY_ERROR_CLICK(isRefresh = true, isLoadMore = false, isCache = false),
        TAB_CLICK(isRefresh = true, isLoadMore = false, isCache = false),
        NAV_CLICK(isRefresh = true, isLoadMore = false, isCache = false),

        /**
         * 加载
         */
        PULL_UP(isRefresh = false, isLoadMore = true, isCache = false),
        LOAD_ERROR_CLICK(isRefresh = false, isLoadMore = true, isCache = false),

        /**
         * 缓存
         */
        PAGE_CACHE(isRefresh = false, isLoadMore = false, isCache = true),
        NET_CACHE(isRefresh = false, isLoadMore = false, isCache = true),
    }
}
