package com.torbedor.iReader.JNI.ui;

import android.graphics.RectF;

/**
 * 由 JNI 层回调的阅读页事件接口
 */
public interface JNIEventCallback {

    /**
     * These callbacks come from the JNI layer, so renaming a method or changing its parameter list
     * breaks the native side's lookup by signature. Each event constant carries an explicit int
     * value instead of relying on ordinal(), so reordering constants does not change the number.
     * Keep existing numbers fixed when adding new ones.
     */
    enum EventType {
        // 显示
        EventTypeShow(0),
        // 隐藏
        EventTypeHide(1);

        public int value;

        EventType(int value) {
            this.value = value;
        }
    }

    /**
     * 通知页面事件变化
     * @param type ，事件类型
     * @param chapIndex ，章节索引
     * @param pageIndex ，页码
     * @param xIndex ，x像素位置
     * @param yIndex ，y像素位置
     */
    void onPageEventChange(int type, int chapIndex, int pageIndex, int xIndex, int yIndex);

    /**
     * 加载付费页面
     * @param chapIndex
     * @return 付费页面内容
     */
    JNIHtmlItem onLoadFeeHtml(int chapIndex);

    /**
     * 加载底页广告，在绘制底页广告之前调用
     * @param chapIndex, 章节索引
     * @param pageIndex，页码
     * @param objectRect, 相对对象的点击区域，对于图片，html，video这些特殊对象才需要
     * @param pageRect，点击区域在页面内的坐标
     * @param type,        广告位置类型
     * @param is_full，true 表示整章全部广告位，false 表示显示第一个广告位
     * @return 广告内容
     */
    JNIHtmlItem onLoadPageAdHtml(int chapIndex, int pageIndex, RectF objectRect, RectF pageRect, int type, boolean is_full);

    /**
     * 加载补丁广告
     * @param chapIndex, 章节索引
     * @param pageIndex      页码
     * @param is_full        true 表示整章全部广告位，false 表示显示第一个广告位
     * @param is_night       true 表示夜间模式
     * @return 返回广告补丁内容
     */
    JNIHtmlItem onLoadPagePatchHtml(int chapIndex, int pageIndex, boolean is_full, boolean is_night);

    /**
     * 加载原生广告
     * @param chapIndex, 章节索引
     * @param pageIndex 页码
     * @param viewWidth, 广告位宽
     * @param viewHeight,广告位高
     * @param objectRect,相对对象的点击区域，对于图片，html，video这些特殊对象才需要
     * @param pageRect,  点击区域在页面内的坐标
     * @param type,        广告位置类型
     * @param is_full,   true 表示整章全部广告位，false 表示显示第一个广告位
     * @return 广告内容
     */
    JNIAdItem onLoadPageAdItem(int chapIndex, int pageIndex, int viewWidth, int viewHeight, RectF objectRect, RectF pageRect, int type, boolean is_full);

    /**
     * 加载原生补丁广告
     * @param chapIndex, 章节索引
     * @param pageIndex  页码
     * @param viewWidth, 广告位宽
     * @param viewHeight,广告位高
     * @param is_full    true 表示整章全部广告位，false 表示显示第一个广告位
     * @param is_night   true 表示夜间模式
     * @return 广告补丁内容，默认返回 null
     */
    default JNIAdItem[] onLoadPagePatchAdItem(int chapIndex, int pageIndex, int viewWidth, int viewHeight, boolean is_full, boolean is_night) {
        // Implementations that do not override this return null, meaning no patch ads. This
        // overload and the seven-argument one below are separate defaults, so overriding one
        // leaves the other returning null.
        return null;
    }

    /**
     * 加载原生补丁广告
     * @param chapIndex, 章节索引
     * @param pageIndex  页码
     * @param viewWidth, 广告位宽
     * @param viewHeight,广告位高
     * @param is_full    true 表示整章全部广告位，false 表示显示第一个广告位
     * @param is_night   true 表示夜间模式
     * @param allAds     true，返回所有可用的补丁广告，false=获取一个
     * @return 广告补丁内容，默认返回 null
     */
    default JNIAdItem[] onLoadPagePatchAdItem(int chapIndex, int pageIndex, int viewWidth, int viewHeight, boolean is_full, boolean is_night, boolean allAds) {
        // allAds=true asks for every available patch ad and false asks for one. The default
        // returns null either way.
        return null;
    }

    /**
     * 加载信息流章节标志信息
     * @param chapIndex, 章节索引
     * @param viewWidth
     * @param pageIndex      页码
     * @param viewHeight
     * @return 章节标志信息
     */
    String onLoadInformationIdeaCountEvent(int chapIndex, float viewWidth, int pageIndex, float viewHeight);
}
