package com.torbedor.component.reader.impl.fee.bean;

import java.io.Serializable;

import yb.c_2;

/**
 * 收费信息
 */

public class ChargingBean implements Serializable {

    @c_2("is_buy")
    public boolean isBuy;
    @c_2("is_can_buy")
    public boolean isCanBuy;

    @c_2("is_vip_book")
    public boolean isVipBook;
    @c_2("is_vip_usr")
    public boolean isVipUser;          // 用户账户vip状态

    @c_2("fee_type")
    public int feeType;
    @c_2("price")
    public float price;
    @c_2("original_price")
    public float originalPrice = -1;

    @c_2("virtual_money_amount")
    public String yueBalance;

    /**
     * 代金券余额
     */
    @c_2("voucher_amount")
    public String couponBalance;

    /**
     * 40: 书籍无效（被删除）
     */
    @c_2("book_status")
    public int bookStatus;

    @c_2("next_cache_max_num")
    public int nextCacheMaxNum = -1;

    @c_2("order_url")
    public String orderUrl;

    /**
     * 收费开始章节
     */
    @c_2("chapter_begin")
    public int feeBeginChapter;

    /**
     * 是否有钱
     */
    public boolean isBalanceEnough() {
        // This reads isCanBuy only. The balance strings are never parsed or compared here.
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
        // The check is inclusive. A chapter equal to feeBeginChapter counts as a fee chapter, and
        // with the default 0 every non-negative index does.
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
