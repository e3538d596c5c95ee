/*
 * Gson-mapped charging status for a book: purchase and VIP flags, prices, balances, book status
 * and the chapter where charging starts, with small predicates that read these fields.
 */
package com.torbedor.component.reader.impl.fee.bean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 收费信息
 */

public class ChargingBean implements Serializable {

    @SerializedName("is_buy")
    public boolean isBuy;
    @SerializedName("is_can_buy")
    public boolean isCanBuy;

    @SerializedName("is_vip_book")
    public boolean isVipBook;
    @SerializedName("is_vip_usr")
    public boolean isVipUser;          // 用户账户vip状态

    @SerializedName("fee_type")
    public int feeType;
    @SerializedName("price")
    public float price;
    /**
     * Defaults to -1, which stays when the JSON omits the key, because Gson builds the object
     * through the implicit no-argument constructor.
     */
    @SerializedName("original_price")
    public float originalPrice = -1;

    @SerializedName("virtual_money_amount")
    public String yueBalance;

    /**
     * 代金券余额
     */
    @SerializedName("voucher_amount")
    public String couponBalance;

    /**
     * 40: 书籍无效（被删除）
     */
    @SerializedName("book_status")
    public int bookStatus;

    /**
     * Also -1 by default and left so when the key is missing.
     */
    @SerializedName("next_cache_max_num")
    public int nextCacheMaxNum = -1;

    @SerializedName("order_url")
    public String orderUrl;

    /**
     * 收费开始章节
     */
    @SerializedName("chapter_begin")
    public int feeBeginChapter;

    /**
     * 是否有钱
     */
    public boolean isBalanceEnough() {
        // Sufficiency is read straight from is_can_buy, not computed from price and balance.
        return isCanBuy;
    }

    /**
     * 是否已购买
     */
    public boolean isBuy() {
        return isBuy;
    }

    /**
     * 包月
     */
    public boolean isVipBook() {
        return isVipBook;
    }

    /**
     * 是否到收费章节
     */
    public boolean isReachFeeChapter(int chapterIndex) {
        // Inclusive: with chapter_begin 10, chapter 10 is already a fee chapter and chapter 9 is
        // not.
        return chapterIndex >= feeBeginChapter;
    }

    /***
     * 书籍是否被删除
     */
    public boolean isBookInValid() {
        return bookStatus == 40;
    }

    /**
     * 包月用户
     */
    public boolean isVipUser() {
        return isVipUser;
    }

}
