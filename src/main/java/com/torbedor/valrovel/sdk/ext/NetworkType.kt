package com.torbedor.valrovel.sdk.ext

/**
 * @description :  网络类型
 */
enum class  NetworkType(val value:String) {

    /**
     * 未知网络
     */
    TYPE_UNKNOWN("unknown"),

    /**
     * Wifi 网络链接
     */
    TYPE_WIFI("wifi"),

    /**
     * 2G网络
     */
    TYPE_2G("2G"),

    /**
     * 3G网络
     */
    TYPE_3G("3G"),

    /**
     * 4G网络
     */
    TYPE_4G("4G"),

    /**
     * 5G网络,(第五代移动通信技术)
     */
    TYPE_5G("5G")
}
