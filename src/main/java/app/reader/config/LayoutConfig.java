/*
 * Turns a LayoutBean into layout fractions, substituting screen-size defaults wherever the bean
 * holds exactly -1. The private constructor rewrites the class's static defaults for the detected
 * screen size each time load() creates an instance. The public ratio statics that other code reads
 * therefore change as a side effect of every load. After loading, the setters adjust individual
 * paddings in memory only.
 */
package app.reader.config;

import com.torbedor.component.reader.browser.control.bean.LayoutBean;
import com.torbedor.read.api.util.Device;

import app.book2.LayoutHelper;

public class LayoutConfig {

	public boolean showSysBar;
	public boolean showInfoBar;
	public boolean enableRealBook;
	public float paddingLeft;
	public float paddingRight;
	public float paddingTop;
	public float paddingBottom;
	public float marginLeft;
	public float marginRight;
	public float marginTop;
	public float marginBottom;
	public float infoBarHeight;

	/**
	 * Fallbacks for unset paddings; their values always come from the most recent constructor
	 * call, not from these initializers.
	 */
	private static float defaultPaddingLeftRight = 0.1f;
	private static float defaultPaddingTopBottom = 0.1f;
	/**
	 * Public ratios read outside this class; each constructor call overwrites them, so they track
	 * the last screen-size check.
	 */
	public static float paddingRatioTop = 0.04f;
	public static float marginRatioLeft = 0.15f;
	public static float paddingRatioBottom = 0.04f;
	public static float marginRatioRight = 0.15f;

	// 每次创建时按屏幕尺寸重设默认值
	private LayoutConfig() {
		// SEVEN and TEN get wider default paddings and side ratios than other sizes; on TEN an
		// unset left padding becomes 0.2 instead of 0.1.
		switch (Device.getScreenInch()){
			case SEVEN:
				defaultPaddingLeftRight = 0.15f;
				defaultPaddingTopBottom = 0.15f;
				paddingRatioTop = 0.04f;
				marginRatioLeft = 0.2f;
				paddingRatioBottom = 0.03f;
				marginRatioRight = 0.2f;
				break;
			case TEN:
				defaultPaddingLeftRight = 0.2f;
				defaultPaddingTopBottom = 0.2f;
				paddingRatioTop = 0.04f;
				marginRatioLeft = 0.2f;
				paddingRatioBottom = 0.03f;
				marginRatioRight = 0.2f;
				break;
			default:
				defaultPaddingLeftRight = 0.1f;
				defaultPaddingTopBottom = 0.1f;
				paddingRatioTop = 0.04f;
				marginRatioLeft = 0.15f;
				paddingRatioBottom = 0.04f;
				marginRatioRight = 0.15f;
		}
	}

	public static LayoutConfig load(LayoutBean layoutBean) {
		LayoutConfig config = new LayoutConfig();
		config.showSysBar = layoutBean.getShowSysBar();
		config.showInfoBar = layoutBean.getShowInfoBar();
		// The info bar height uses its own fixed 0.2 fallback that does not depend on screen size.
		config.infoBarHeight = layoutBean.getInfoBarHeight() == -1 ? 0.2f : layoutBean.getInfoBarHeight();
		config.enableRealBook = layoutBean.getEnableRealBook();

		config.paddingLeft = layoutBean.getPaddingLeft() == -1.0f ? defaultPaddingLeftRight : layoutBean.getPaddingLeft();
		config.paddingRight = layoutBean.getPaddingRight() == -1.0f ? defaultPaddingLeftRight : layoutBean.getPaddingRight();
		float paddingTop = layoutBean.getPaddingTop() == -1.0f ? defaultPaddingTopBottom : layoutBean.getPaddingTop();
		// The 4/3 scale is applied after the default is chosen; on a seven-inch diff screen an
		// unset top padding becomes 0.15 * 4 / 3 = 0.2.
		config.paddingTop = LayoutHelper.INSTANCE.isDiffScreen() ? (paddingTop * 4.0f / 3.0f) : paddingTop;
		config.paddingBottom = layoutBean.getPaddingBottom() == -1.0f ? defaultPaddingTopBottom : layoutBean.getPaddingBottom();
		//左右边距默认0.1
		config.marginLeft = layoutBean.getMarginLeft() == -1.0f ? 0.1f : layoutBean.getMarginLeft();
		config.marginRight = layoutBean.getMarginRight() == -1.0f ? 0.1f : layoutBean.getMarginRight();
		// Top and bottom margins are copied as they are, with no -1 substitution.
		config.marginTop = layoutBean.getMarginTop();
		config.marginBottom = layoutBean.getMarginBottom();
		return config;
	}

	public void setPaddingBottom(float bottom){
		this.paddingBottom = bottom;
	}

	/**
	 * One value sets both sides, so horizontal padding stays symmetric.
	 */
	public void setPaddingLeftRight(float leftright){
		this.paddingLeft = leftright;
		this.paddingRight = leftright;
	}

	public void setPaddingTop(float pt){
		this.paddingTop = pt;
	}
}
