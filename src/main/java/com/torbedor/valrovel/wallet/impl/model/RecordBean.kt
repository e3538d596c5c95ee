package com.torbedor.valrovel.wallet.impl.model

/**
 *  description :类型枚举
 */
enum class RecordBean {
    /**
     * Each entry pairs an action (acquired, used, expired) with coins, bonus or points.
     */
    ACQUIRED_COINS,//获取金币
    ACQUIRED_BONUS,//获取礼金
    USED_COINS,//消耗金币
    USED_BONUS,//消耗礼金
    EXPIRED_BONUS,//过期礼金
    ACQUIRED_POINTS,//获取积分
    USED_POINTS,//消耗积分
    EXPIRED_POINTS,//过期积分
    DEFAULT //不属于任何类型
}
