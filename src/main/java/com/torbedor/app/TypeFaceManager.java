/*
 * Font lookups for the native reader layer, each forwarded to a provider fetched once from the
 * Router when an instance is built. When no provider is found, every method returns a neutral
 * fallback instead of failing.
 */
package com.torbedor.app;

import android.graphics.Typeface;

import com.torbedor.iReader.JNI.graphics.ITypefaceManager;
import com.torbedor.router.api.Router;

import provider.ITypeFaceManagerProvider;

/**
 * 字体管理类
 */
public class TypeFaceManager implements ITypefaceManager {
    public static final int DEFAULT_STYLE = 0;

    /**
     * Eagerly created shared instance; the public constructor still allows separate instances,
     * each doing its own Router lookup.
     */
    private static final TypeFaceManager mInstance = new TypeFaceManager();

    ITypeFaceManagerProvider mProvider;

    public static TypeFaceManager getInstance() {
        return mInstance;
    }

    public TypeFaceManager() {
        mProvider = (ITypeFaceManagerProvider) Router.getInstance().getProvider("/main/ITypeFaceManagerProviderImpl");
    }

    /**
     * 返回字体路径
     */
    @Override
    public String getHyFontPath(String typeface) {
        // With no provider, the fallbacks are an empty path here, false for both support checks,
        // and a null Typeface.
        return mProvider != null ? mProvider.getHyFontPath(typeface) : "";
    }

    /**
     * 用于判断字体是否是系统字体
     */
    @Override
    public boolean isSystemFontSupport(String typeface) {
        return mProvider != null ? mProvider.isSystemFontSupport(typeface) : false;
    }

    /**
     * 用于判断是否支持HY字体
     */
    @Override
    public boolean isHyFontSupport(String typeface) {
        return mProvider != null ? mProvider.isHyFontSupport(typeface) : false;
    }

    /**
     * @param typeface: 字体名称
     */
    @Override
    public Typeface getTypeFace(String typeface, int style) {
        return mProvider != null ? mProvider.getTypeFace(typeface, style) : null;
    }
}
