/*
 * Collects every CommonDialog setting through chainable setters and hands itself to the
 * CommonDialog constructor in create(), which reads the values back through the protected getters.
 * Integer and float settings start at -9527, meaning unset, and the dialog leaves the matching
 * window attribute alone for them. A few getters resolve defaults instead, such as the theme, the
 * gravity-derived animation, the transparent background and the inflated content. Each create()
 * builds a new dialog from the current values, so a builder can be changed and reused, though a
 * view passed to setContent is the same instance each time.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Objects;

import res.GravityIds;

/**
 * <p>CommonDialog的构建器，通过该builderApi完成统一的Dialog构建。</p>
 * <p>使用示例及方法
 *
 * <pre>
 *     CommonDialog.newDialog(context)
 *              .setContent()// 提供一个View作为Content,仅展示该View
 *              .setRootView()// 内部默认一个根布局，但允许替换根布局。
 *              .setCancelable(boolean)// 是否可以响应返回按键。默认可以。
 *              .setCanceledOnTouchOutside(boolean)// 是否可以响应外边界按键。默认可以。
 *              .setTheme(int)// Dialog构建Theme。默认使用内置Theme。
 *              .setGravity(int)// Gravity。默认位于底部。
 *              .setBackgroundResource(int)// Dialog背景资源。默认白色。
 *              .setAnimationId()// Dialog进入退出动画（style）。
 *              .setOnZYKeyCallbackListener()// 按键回调。
 *              .setUseAnimation(boolean)// 是否使用进入退出动画。默认使用。
 *              .setOnCancelListener()// Dialog自带返回按键、空白区域被点击。
 *              .setOnZYItemClickListener()
 *              .setOnZYClickListener()// 用户自定义View点击回调。
 *              .create()
 *              .show();
 * </pre>
 *
 * </p>
 */
public class DialogBuilder {

    /**
     * Inflater核心构建参数。
     *
     * @see #layoutResId
     * @see #contentViewValue
     */
    private Context context;

    /**
     * 默认背景资源。
     */
    private int backgroundResId;


    /**
     * 是否为窗口添加透明状态栏标记。
     */
    private boolean layoutNoLimitsFlag;

    /**
     * 是否是透明的。
     * <p/>
     * 默认非透明。
     *
     * @see #backgroundResId
     * @see #getBackgroundResource()
     */
    private boolean transparent;


    /**
     * {@link Gravity}属性值。
     */
    private int gravity;

    /**
     * 边界点击。
     */
    private boolean cancelableOnTouchOutside;

    /**
     * 返回点击。
     */
    private boolean cancelable;

    /**
     * 选用动画。
     */
    private boolean useAnimation;

    /**
     * 使用自定义Inflate的Layout布局。
     *
     * @see #contentViewValue
     */
    private int layoutResId;

    /**
     * 用户自定义View。
     */
    private View contentViewValue;

    /**
     * 用于构造Dialog的Theme。
     * <p/>
     * 默认使用内置的theme
     */
    private int themeId;

    /**
     * 未使用的预留值。
     */
    private int reservedValue;

    /**
     * Dialog额外内容信息。
     */
    private Object extInfoValue;


    /**
     * Dialog弹出动画.
     */
    private int animationId;

    /**
     * 圆角度数。
     */
    private float radius;

    private float radiusCopy;


    /**
     * 内容信息Param。
     */
    private FrameLayout.LayoutParams contentParams;

    /**
     * 根布局。
     */
    private View rootViewValue;

    /**
     * 用于扩充空白区域Margin属性。
     */
    private final int[] marginValues;

    /**
     * 是否存在边距数据。
     */
    private boolean hasMargin;

    /**
     * 用于扩充空白区域Padding属性。
     */
    private final int[] paddingValues;

    /**
     * 是否存在内边距数据。
     */
    private boolean hasPadding;

    /**
     * 窗口高度。
     */
    private int windowHeight;


    /**
     * 窗口宽度。
     */
    private int windowWidth;

    /**
     * 背景透明度， 0-1。
     */
    private float dimAmount;

    /**
     * 输入法展示类型。
     *
     * @see android.view.WindowManager.LayoutParams#softInputMode
     */
    private int softInputMode;


    /**
     * 需要排列的视图像素格式。
     *
     * @see android.view.WindowManager.LayoutParams#format
     */
    private int windowFormat;

    /**
     * show()方法的前后回调。
     */
    private OnDialogShowListener showListener;


    /**
     * Dialog消失回调接口。
     */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Dialog按键回调监听。
     */
    private OnDialogKeyListener keyCallbackListener;

    /**
     * {@link android.app.Dialog}边界（空白）和返回点击监听。
     */
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * {@link android.app.Dialog}返回按键点击监听。
     */
    private DialogInterface.OnKeyListener keyListener;

    /**
     * Window focus listener set by setOnZYCommonListener and handed to the dialog as its focus
     * listener.
     */
    private OnWindowFocusListener commonListener;

    /**
     * setTagOnZYClick标记的View点击事件。
     */
    private OnDialogClickListener clickListener;

    /**
     * setTagOnZYItemClick标记的View的子控件点击事件。
     */
    private OnDialogItemClickListener itemClickListener;


    /**
     * 创建Dialog构建器。
     *
     * @param context 上下文
     */
    protected DialogBuilder(Context context) {
        // -9527表示未设置
        this.themeId = -9527;
        this.reservedValue = -9527;
        this.windowFormat = -9527;
        // dimAmount is a float, so this stores -9527.0f, the same value CommonDialog tests for.
        this.dimAmount = -9527;
        this.softInputMode = -9527;
        this.windowWidth = -9527;
        this.windowHeight = -9527;
        // Margins end up filled with -9527 by the fill below while padding starts at zeros; either
        // array is applied only when its has-flag is true.
        this.marginValues = new int[4];
        this.hasMargin = false;
        this.paddingValues = new int[4];
        this.hasPadding = false;
        // Defaults: bottom gravity, both kinds of cancel allowed, animation on, white background,
        // not transparent.
        this.gravity = Gravity.BOTTOM;
        this.cancelableOnTouchOutside = true;
        this.cancelable = true;
        this.useAnimation = true;
        this.animationId = -9527;
        this.transparent = false;
        this.backgroundResId = android.R.color.white;
        this.offsetX = -9527;
        this.offsetY = -9527;
        this.radius = 0;
        this.radiusCopy = 0;
        this.layoutResId = -9527;
        this.contentParams = null;
        // A null context throws NullPointerException with this message, so no builder exists
        // without a context.
        Objects.requireNonNull(context, "Context may not be null");
        this.context = context;
        Arrays.fill(marginValues, -9527);
    }

    /**
     * Tests the full bit pattern of TOP, then BOTTOM, then CENTER, and returns the first match's
     * animation style. BOTTOM (0x50) shares only bit 0x10 with TOP (0x30), so it fails the TOP
     * test and matches BOTTOM; CENTER (0x11) matches only the last test; FILL_VERTICAL (0x70)
     * contains TOP and gets the top animation; CENTER_VERTICAL (0x10) or CENTER_HORIZONTAL (0x01)
     * match none and give 0, which sets no animation style.
     */
    private int resolveGravity(int gravity) {
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            return GravityIds.topAnimation;
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            return GravityIds.bottomAnimation;
        } else if ((gravity & Gravity.CENTER) == Gravity.CENTER) {
            return GravityIds.centerAnimation;
        }
        return 0;
    }

    /**
     * A supplied view wins over the layout id; with neither set the result is null.
     */
    private View inflateContent(Context context, int contentResId, View contentView) {
        if (contentView != null) {
            return contentView;
        }
        if (contentResId != -9527) {
            // Inflating without a parent means the layout root's own layout_ attributes are not
            // applied; the dialog sets params on it only from setContentHeight.
            return LayoutInflater.from(context).inflate(contentResId, null);
        }
        return contentView;
    }

    protected int getSoftInputMode() {
        return softInputMode;
    }


    protected int getWindowWidth() {
        return windowWidth;
    }

    protected boolean isCancelable() {
        return cancelable;
    }

    protected boolean isCanceledOnTouchOutside() {
        return cancelableOnTouchOutside;
    }

    protected boolean isLayoutNoLimits() {
        return layoutNoLimitsFlag;
    }

    protected boolean hasMargins() {
        return hasMargin;
    }


    protected boolean hasPadding() {
        return hasPadding;
    }


    /**
     * With no explicit id, the default BOTTOM gravity yields GravityIds.bottomAnimation;
     * CommonDialog reads this only while useAnimation is true.
     */
    protected int getWindowAnimations() {
        if (animationId == -9527) {
            return resolveGravity(gravity);
        } else {
            return animationId;
        }
    }

    /**
     * 根据传参，自适应获得默认背景资源。
     *
     * @return 默认Dialog背景资源。
     * @see #setBackgroundResource(int)
     */
    protected int getBackgroundResource() {
        // Transparency overrides any id given to setBackgroundResource, whichever setter was
        // called last.
        if (isTransparent()) {
            return android.R.color.transparent;
        }
        return this.backgroundResId;
    }

    /**
     * 开始构建CommonDialog。
     *
     * @return CommonDialog.
     */
    public CommonDialog create() {
        // Each call constructs a new dialog, which reads the builder's current values once.
        return new CommonDialog(this);
    }


    protected FrameLayout.LayoutParams getContentParams() {
        return contentParams;
    }


    // get method -------------------------------------------

    /**
     * 构建contentView。
     *
     * @return 属于CommonDialog的contentView。
     */
    protected View buildContentView() {
        // Runs on every create(): an inflated layout gives a fresh view each time, while a view
        // from setContent is returned again.
        return inflateContent(context, layoutResId, contentViewValue);
    }

    protected Context getContext() {
        return context;
    }

    protected float getDimAmount() {
        return dimAmount;
    }

    public boolean getHideNavigationBar() {
        // Becomes the dialog's initial hide flag; CommonDialog.setHideNavigationBar can change it
        // before a later show.
        return hideNavigationBarValue;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    protected Object getExtInfo() {
        return extInfoValue;
    }

    protected int getGravity() {
        return this.gravity;
    }

    protected boolean isTransparent() {
        return this.transparent;
    }

    /**
     * Returns the builder's own array, indexed left, top, right, bottom.
     */
    protected int[] getMargins() {
        return this.marginValues;
    }

    protected DialogInterface.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    protected DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    protected DialogInterface.OnKeyListener getKeyListener() {
        return keyListener;
    }

    protected OnDialogClickListener getClickListener() {
        return this.clickListener;
    }

    protected OnWindowFocusListener getCommonListener() {
        return commonListener;
    }

    protected OnDialogItemClickListener getItemClickListener() {
        return this.itemClickListener;
    }

    protected OnDialogKeyListener getKeyCallbackListener() {
        return this.keyCallbackListener;
    }

    protected OnDialogShowListener getShowListener() {
        return this.showListener;
    }

    /**
     * An explicit style here replaces the gravity-derived animation but applies only while
     * useAnimation is true.
     */
    public DialogBuilder setAnimationId(final int animationId) {
        this.animationId = animationId;
        return this;
    }

    /**
     * 设置dialog的背景资源。
     *
     * @param resId 背景资源id。
     * @return DialogBuilder
     * @see #setTransparent(boolean)
     */
    public DialogBuilder setBackgroundResource(int resId) {
        // Ignored while setTransparent(true) is in effect, because getBackgroundResource checks
        // transparency first.
        this.backgroundResId = resId;
        return this;
    }

    /**
     * 设置dialog点击返回键是否消失。
     *
     * @param cancelable 是否可以消失。
     * @return DialogBuilder
     * @see #setCanceledOnTouchOutside(boolean)
     * @see #setUseAnimation(boolean)
     */
    public DialogBuilder setCancelable(boolean cancelable) {
        // Passed to Dialog.setCancelable after the outside-touch setting has been applied.
        this.cancelable = cancelable;
        return this;
    }

    /**
     * 设置dialog点击边界（空白）是否消失。
     *
     * @param cancelable 是否可以消失。
     * @return DialogBuilder
     */
    public DialogBuilder setCanceledOnTouchOutside(boolean cancelable) {
        // Also stored in CommonDialog's own flag, which its onTouchEvent checks before cancelling
        // on an outside touch.
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }


    /**
     * 构建Dialog的contentView。
     *
     * @param contentView 构建Dialog自定义的View。
     * @return DialogBuilder
     */
    public DialogBuilder setContent(View contentView) {
        // The view is attached only when the dialog builds its bundled root; with setRootView it
        // is not added anywhere.
        this.contentViewValue = contentView;
        return this;
    }

    public DialogBuilder setContentHeight(int contentHeight) {
        // The first call creates full-width, bottom-aligned params; later calls change only the
        // height, so 300 then 500 leaves bottom-aligned content 500 high.
        if (contentParams == null) {
            this.contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    contentHeight, Gravity.BOTTOM);
        } else {
            this.contentParams.height = contentHeight;
        }
        return this;
    }

    /**
     * 设置窗口背景变暗的程度。
     *
     * @param dimAmount 0-1f。
     * @return DialogBuilder
     */
    public DialogBuilder setDimAmount(float dimAmount) {
        // No range check is made; the value is written to the window's dimAmount unless it equals
        // -9527.
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * 设置扩充信息数据，方便在Listener中获取更多数据。
     *
     * @param extInfo 扩充信息。
     * @return DialogBuilder
     */
    public DialogBuilder setExtInfo(Object extInfo) {
        // Stored as given and returned by CommonDialog.getExtInfo.
        this.extInfoValue = extInfo;
        return this;
    }

    /**
     * 设置gravity属性值。
     *
     * @param gravity Gravity.BOTTOM等属性。
     * @return DialogBuilder
     */
    public DialogBuilder setGravity(int gravity) {
        // Also decides the default window width (wrapped only for exactly CENTER) and, without
        // setAnimationId, the animation style.
        this.gravity = gravity;
        return this;
    }

    /**
     * 设置Dialog隐藏底部导航栏。
     *
     * @param hideNavigationBar
     * @return DialogBuilder
     */
    public DialogBuilder setHideNavigationBar(boolean hideNavigationBar) {
        this.hideNavigationBarValue = hideNavigationBar;
        return this;
    }

    /**
     * Written to the window's x position unless left at -9527.
     */
    public DialogBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    /**
     * Same rule as setOffsetX, for the y position.
     */
    public DialogBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /**
     * Passed through the dialog's wrapping override, which accepts null.
     */
    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }


    public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /**
     * 添加统一点击事件监听接口。
     * <p/>
     * 所属控件被设置{@link CommonDialog#setTagOnZYClick(View)}
     *
     * @param listener 回调接口。
     * @return DialogBuilder
     */
    public DialogBuilder setOnZYClickListener(OnDialogClickListener listener) {
        // Bound at create() to each view tagged with setTagOnZYClick; setting it afterwards does
        // not affect a dialog already created.
        this.clickListener = listener;
        return this;
    }

    public DialogBuilder setOnZYCommonListener(OnWindowFocusListener listener) {
        this.commonListener = listener;
        return this;
    }

    /**
     * Dialog内部控件item点击事件监听。
     * <p/>
     * 所属控件被设置{@link CommonDialog#setTagOnZYItemClick(View)}
     *
     * @param listener 回调接口。
     * @return DialogBuilder
     */
    public DialogBuilder setOnZYItemClickListener(OnDialogItemClickListener listener) {
        // Bound at create() only to AbsListView instances tagged with setTagOnZYItemClick.
        this.itemClickListener = listener;
        return this;
    }

    /**
     * 添加按键拦截事件。
     *
     * @param listener 回调接口
     * @return DialogBuilder
     */
    public DialogBuilder setOnZYKeyCallbackListener(OnDialogKeyListener listener) {
        // Returning true from the callback consumes the key before the platform dialog handles it.
        this.keyCallbackListener = listener;
        return this;
    }

    /**
     * 为控件设置内边距（文本）。
     *
     * @param left   int
     * @param top    int
     * @param right  int
     * @param bottom int
     * @return DialogBuilder
     * @see #setTheme(int)
     * @see #setContent(View)
     */
    public DialogBuilder setPadding(int left, int top, int right, int bottom) {
        this.paddingValues[0] = left;
        this.paddingValues[1] = top;
        this.paddingValues[2] = right;
        this.paddingValues[3] = bottom;
        // The flag makes CommonDialog apply the four values to the bundled root view.
        this.hasPadding = true;
        return this;
    }

    /**
     * 当前Dialog的圆角大小。
     *
     * @param radius 数值
     * @return DialogBuilder
     */
    public DialogBuilder setRadius(float radius) {
        this.radius = radius;
        this.radiusCopy = radius;
        return this;
    }

    /**
     * Dialog背景的根View。
     *
     * @param rootView 根View
     * @return DialogBuilder
     */
    public DialogBuilder setRootView(View rootView) {
        // A non-null root view makes CommonDialog skip background, margins, padding and content
        // insertion.
        this.rootViewValue = rootView;
        return this;
    }

    /**
     * 设置Dialog的Theme。
     *
     * @param themeId 资源theme
     * @return DialogBuilder
     */
    public DialogBuilder setTheme(final int themeId) {
        // Goes to the Dialog constructor; -9527 falls back to GravityIds.defaultTheme.
        this.themeId = themeId;
        return this;
    }

    /**
     * 设置Dialog背景是否是透明的，当true，Dialog相对于{@link #setBackgroundResource(int)}失效。
     *
     * @param transparent true：透明。false：非透明。
     */
    public DialogBuilder setTransparent(boolean transparent) {
        this.transparent = transparent;
        return this;
    }

    /**
     * 是否使用出入场动画。
     *
     * @param useAnim 是否开启动画。
     * @return DialogBuilder
     */
    public DialogBuilder setUseAnimation(boolean useAnim) {
        // false leaves the theme's window animation in place.
        this.useAnimation = useAnim;
        return this;
    }


    /**
     * 设置窗口的像素格式。
     *
     * @param format 像素格式
     * @return DialogBuilder
     * @see android.view.WindowManager.LayoutParams#format
     */
    public DialogBuilder setWindowFormat(int format) {
        // Written to the window format unless it equals -9527.
        this.windowFormat = format;
        return this;
    }

    /**
     * Takes pixels or a LayoutParams constant; left at -9527, the width follows the gravity rule
     * in CommonDialog.
     */
    public DialogBuilder setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        return this;
    }

    // get -----------------------------------------
    protected int[] getPadding() {
        return this.paddingValues;
    }

    protected View getRootView() {
        return rootViewValue;
    }


    /**
     * 用于构造Dialog的Theme。
     *
     * @return 如果未设置，返回默认的theme.
     */
    protected int getTheme() {
        if (themeId == -9527) {
            return GravityIds.defaultTheme;
        }
        return themeId;
    }

    protected boolean isUseAnimation() {
        return this.useAnimation;
    }


    protected int getWindowFormat() {
        return windowFormat;
    }


    protected int getWindowHeight() {
        return windowHeight;
    }


    /**
     * Defaults to false, so the navigation bar stays visible unless setHideNavigationBar is
     * called.
     */
    private boolean hideNavigationBarValue;

    /**
     * Both offsets start at -9527 in the constructor.
     */
    private int offsetX;

    private int offsetY;

}
