/*
 * Describes one billing request for a chapter, a whole book or a pack of chapters: the ids, the
 * listener to call back, and flags that decide how the fee manager schedules it. Each longer
 * constructor calls the shorter one and adds one more id. getKey builds an identity from type,
 * book, chapter and pack count, which the manager uses to drop duplicates, cancel tasks and match
 * order results. The generic payload T is only stored and returned.
 */
package com.torbedor.readFunc.fee.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public abstract class AbsFeeIntent<T> {
    /**
     * 计费的类型：章，书，打包
     */
    FeeType feeType;
    /**
     * 章节
     */
    int chapId;
    /**
     * 打包的章节数
     */
    int chapCount;

    /**
     * 书籍
     */
    int bookId;
    /**
     * 回调的时候走 resultListener
     */
    FeeResultListener resultListener;

    /**
     * 下载的时候需要
     */
    T downloadIntent;

    /**
     * Null means no progress dialog; isShowProgressDialog only reports whether a message has been
     * set.
     */
    protected String progressDialogMsg;
    /**
     * 前台计费的标识：前台计费走前台计费通道；默认为true
     */
    boolean frontFee = true;
    /**
     * 计费的feeUrl
     */
    String feeUrl;
    /**
     * 是否自动购买章节
     */
    boolean autoFee;
    /**
     * 是否后台计费
     */
    boolean forCache;
    /**
     * 是否支持订购
     */
    boolean supportOrder;
    /**
     * 是否静默
     */
    boolean silent = true;
    /**
     * 扩展字段
     */
    Map<String, String> extMap;


    /**
     * Sets frontFee to true. chapId and chapCount stay 0 unless a longer constructor sets them, so
     * they still appear as 0 in the key.
     */
    public AbsFeeIntent(@NonNull FeeType feeType, boolean silent, int bookId, @Nullable FeeResultListener listener) {
        this.feeType = feeType;
        this.bookId = bookId;
        this.frontFee = true;
        this.resultListener = listener;
        this.silent = silent;
    }

    public AbsFeeIntent(@NonNull FeeType feeType, boolean silent, int bookId, int chapId, @Nullable FeeResultListener listener) {
        this(feeType, silent, bookId, listener);
        this.chapId = chapId;
    }

    /**
     * packChapCount is stored as chapCount and becomes the last part of the key.
     */
    public AbsFeeIntent(@NonNull FeeType feeType, boolean silent, int bookId, int chapId, int packChapCount, @Nullable FeeResultListener listener) {
        this(feeType, silent, bookId, chapId, listener);
        this.chapCount = packChapCount;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapCount() {
        return chapCount;
    }

    public int getChapId() {
        return chapId;
    }

    public T getDownloadIntent() {
        return downloadIntent;
    }

    public FeeType getFeeType() {
        return feeType;
    }

    public String getFeeUrl() {
        return feeUrl;
    }

    /**
     * Intents with the same type, book, chapter and count give equal keys even when their other
     * flags differ, so the manager treats them as one task; for example CHAP, book 7, chapter 3
     * gives CHAP|7|3|0, and a BOOK intent for book 12 gives BOOK|12|0|0.
     */
    public String getKey() {
        return feeType.name() + "|" + bookId + "|" + chapId + "|" + chapCount;
    }

    /**
     * 计费进度、提示消息
     */
    public String getProgressDialogMsg() {
        return progressDialogMsg;
    }

    public boolean isAutoFee() {
        return autoFee;
    }

    public boolean isForCache() {
        return forCache;
    }

    public boolean isFrontFee() {
        return frontFee;
    }

    public boolean isShowProgressDialog() {
        return progressDialogMsg != null;
    }

    public boolean isSupportOrder() {
        return supportOrder;
    }

    public void setAutoFee(boolean autoFee) {
        this.autoFee = autoFee;
    }

    public void setDownIntent(T downIntent) {
        this.downloadIntent = downIntent;
    }

    public void setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
    }

    public void setFeeUrl(String feeUrl) {
        this.feeUrl = feeUrl;
    }

    /**
     * Only pending background intents with this flag are checked against the continue callback
     * before they start.
     */
    public void setForCache(boolean forCache) {
        this.forCache = forCache;
    }

    /**
     * The manager reads this when the intent is added: true makes it the foreground task and
     * cancels any other foreground one, false queues it behind running work.
     */
    public void setFrontFee(boolean frontFee) {
        this.frontFee = frontFee;
    }

    public void setSupportOrder(boolean supportOrder) {
        this.supportOrder = supportOrder;
    }

    public enum FeeType {
        /**
         * 章节购买
         */
        CHAP,
        /**
         * 整本购买
         */
        BOOK,
        /**
         * 打包购买
         */
        PACK
    }
}
