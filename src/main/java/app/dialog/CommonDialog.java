/*
 * Builds an Android dialog from a DialogBuilder: the constructor copies its listeners and flags,
 * installs the content, then writes gravity, size, format, input mode, animation, dim and offset
 * into the window attributes, skipping each value left at -9527. Content is either the caller's
 * root view as given, or a bundled root layout that receives background, margins, padding and the
 * content view. Views in that content tagged beforehand with setTagOnZYClick or
 * setTagOnZYItemClick are wired once, during construction, to the builder's listeners. Key events
 * reach the optional key callback first, and show() wraps the platform show with before and after
 * callbacks.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.utils.LOG;

import res.LayoutIds;
import res.ResourceIds;

/**
 * <p>统一的dialog实现容器，该实现构建灵活的使用方式</p>
 * <p>使用示例
 *
 * <pre>
 *     CommonDialog.newDialog(context)
 *              ...
 *              ...
 *              ...
 *              .create()
 *              .show();
 * </pre>
 *
 * </p>
 */
public class CommonDialog extends Dialog {

    /**
     * Dialog持有的上下文环境。
     */
    private final Context ownerContext;

    /**
     * 扩展数据。
     */
    private final Object extInfo;

    /**
     * 根布局。
     */
    private View rootView;

    /**
     * 开发者动态变量。
     */
    private final View contentView;


    /**
     * {@link View.OnClickListener}事件监听。
     */
    private final OnDialogClickListener clickListener;

    /**
     * {@link android.widget.AdapterView.OnItemClickListener}事件监听。
     */
    private final OnDialogItemClickListener itemClickListener;

    /**
     * 统一的{@link Dialog}显示监听。
     */
    private final OnDialogShowListener showListener;

    /**
     * 按键回调监听。
     */
    private final OnDialogKeyListener keyListener;
    /**
     * Receives each window focus change after the platform handling in onWindowFocusChanged; may
     * be null.
     */
    private final OnWindowFocusListener focusListener;

    /**
     * 是否隐藏底部navigationbar。
     */
    private boolean hideNavigationBarFlag;


    /**
     * 点击边界是否取消。
     */
    private boolean cancelOnTouchOutsideFlag;


    /**
     * 构造实现。
     *
     * @param builder 基础builder参数
     */
    CommonDialog(DialogBuilder builder) {
        // The theme can only be given to the superclass constructor; getTheme substitutes the
        // builder's default theme when none was set.
        super(builder.getContext(), builder.getTheme());

        // 全局
        this.ownerContext = builder.getContext();
        this.extInfo = builder.getExtInfo();
        this.rootView = builder.getRootView();
        // buildContentView prefers a view passed to setContent over an inflated layout and gives
        // null when neither is set, in which case setupContent adds nothing.
        this.contentView = builder.buildContentView();

        // 初始化状态（默认）
        this.setOnKeyListener(builder.getKeyListener());
        this.setOnCancelListener(builder.getCancelListener());
        this.setOnDismissListener(builder.getDismissListener());

        // 初始化事件
        this.clickListener = builder.getClickListener();
        this.itemClickListener = builder.getItemClickListener();

        // 生命周期
        this.showListener = builder.getShowListener();

        // 其他事件监听
        this.keyListener = builder.getKeyCallbackListener();
        this.focusListener = builder.getCommonListener();

        // 隐藏导航栏
        this.hideNavigationBarFlag = builder.getHideNavigationBar();


        // 初始化Dialog状态
        this.cancelOnTouchOutsideFlag = builder.isCanceledOnTouchOutside();
        // Goes through the override below, which stores the same flag again and also passes it to
        // the platform dialog.
        this.setCanceledOnTouchOutside(this.cancelOnTouchOutsideFlag);
        this.setCancelable(builder.isCancelable());

        // 设置View内容
        boolean finishLoadCustomView = false;
        // A caller-supplied root view is used as it is: background, margins, padding and the
        // content view are not applied to it, although getContentView still returns the built
        // content.
        if (rootView != null) {
            this.setContentView(rootView);
            finishLoadCustomView = true;
        } else {
            this.setContentView(LayoutIds.dialogRoot);
            // rootView is replaced by the bundled layout's root, so the later steps and
            // getRootView work on it.
            this.rootView = this.findViewById(ResourceIds.dialogRootId);
        }
        if (!finishLoadCustomView) {
            try {
                // A failure while setting the background, such as an unknown resource id, is
                // logged and construction continues.
                this.rootView.setBackgroundResource(builder.getBackgroundResource());
            } catch (Throwable throwable) {
                LOG.E("log", throwable.getMessage());
            }
            if (builder.hasMargins()) {
                // The existing params are assumed to be FrameLayout params; when the view has
                // none, full-size params are created before the margins are set.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                int[] margins = builder.getMargins();
                // The four entries are read as left, top, right, bottom.
                layoutParams.setMargins(margins[0], margins[1], margins[2], margins[3]);
                this.rootView.setLayoutParams(layoutParams);
            }
            if (builder.hasPadding()) {
                int[] padding = builder.getPadding();
                rootView.setPadding(padding[0], padding[1], padding[2], padding[3]);
            }
            // Only this bundled-root path adds the content view, so tagged views are bound only
            // here.
            setupContent(builder.getContentParams());
        }
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.gravity = builder.getGravity();
        // -9527表示未设置，使用默认值
        if (builder.getWindowWidth() != -9527) {
            attributes.width = builder.getWindowWidth();
        } else {
            // This is an exact comparison: only Gravity.CENTER gives a wrapped width, while the
            // default BOTTOM, or CENTER_HORIZONTAL, makes the window span the full width.
            if (builder.getGravity() == Gravity.CENTER) {
                attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        // Height wraps the content by default whatever the gravity.
        if (builder.getWindowHeight() != -9527) {
            attributes.height = builder.getWindowHeight();
        } else {
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (builder.getWindowFormat() != -9527) {
            attributes.format = builder.getWindowFormat();
        }
        if (builder.getSoftInputMode() != -9527) {
            attributes.softInputMode = builder.getSoftInputMode();
        }
        // With animation on, getWindowAnimations gives an explicit style or one derived from the
        // gravity; with it off, the theme's window animation is left untouched.
        if (builder.isUseAnimation()) {
            attributes.windowAnimations = builder.getWindowAnimations();
        }

        // FLAG_TRANSLUCENT_STATUS exists only from KitKat, so older releases skip it even when the
        // builder asks for it.
        if (builder.isLayoutNoLimits() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        // dimAmount is a float compared with the int -9527 after widening, so only that exact
        // value means unset.
        if (builder.getDimAmount() != -9527) {
            attributes.dimAmount = builder.getDimAmount();
        }

        if (builder.getOffsetX() != -9527) {
            attributes.x = builder.getOffsetX();
        }
        if (builder.getOffsetY() != -9527) {
            attributes.y = builder.getOffsetY();
        }
        // The edited attributes take effect only once written back to the window.
        dialogWindow.setAttributes(attributes);
    }

    /**
     * 设置内容信息。
     *
     * @param contentLayoutParams 内容信息Param
     */
    private void setupContent(FrameLayout.LayoutParams contentLayoutParams) {
        if (contentView == null) {
            return;
        }
        // The bundled root layout must contain contentContainerId, and the cast requires that view
        // to be a ViewGroup.
        ViewGroup viewGroup = (ViewGroup) (rootView.findViewById(ResourceIds.contentContainerId));
        if (contentLayoutParams != null) {
            // Params from setContentHeight replace whatever params the content view already had.
            contentView.setLayoutParams(contentLayoutParams);
        }
        // Binding runs only here, during construction, so views tagged after create() are never
        // wired to the listeners.
        bindChildListeners(this.contentView);
        viewGroup.addView(this.contentView);
    }

    /**
     * Walks the tree depth-first, children before their parent, visiting children from the last
     * index down to 0; for three children the order is 2, 1, 0, then the parent itself.
     */
    private void bindChildListeners(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            // An AbsListView's children are adapter rows, so the walk stops at the list, though
            // the list itself is still passed to bindTagListener.
            if (!(view instanceof AbsListView)) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                final int patIndexThree = 1;
                for (int index = count - patIndexThree; index >= 0; index--) {
                    View child = viewGroup.getChildAt(index);
                    bindChildListeners(child);
                }
            }
        }
        bindTagListener(view);
    }

    /**
     * First hides only the navigation bar; the listener then re-applies hide-navigation and
     * fullscreen, plus immersive-sticky from KitKat, each time the system UI visibility changes.
     */
    private void hideSystemUi(Window window) {
        if (window == null) {
            return;
        }

        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {  //设置监听系统栏出现的回调
            @Override
            public void onSystemUiVisibilityChange(int visibility) {   //系统栏出现后再隐藏一次
                int uiOptions;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                window.getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
    }

    /**
     * Tag 1 binds a click listener; tag 2 binds an item listener, on AbsListView only. A missing
     * listener, another number, or a non-Integer tag (listenerKind stays -1) leaves the view unbound.
     * Views whose id equals -9527 are skipped.
     */
    private void bindTagListener(View view) {
        if (view.getId() == -9527) {
            return;
        }
        if (view.getTag(ResourceIds.clickTagKey) != null) {
            int listenerKind = -1;
            try {
                listenerKind = (Integer) view.getTag(ResourceIds.clickTagKey);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 1：setTagOnZYClick标记；2：setTagOnZYItemClick标记
            if (listenerKind == 1 && clickListener != null) {
                // The callback receives this dialog and the clicked view, so one listener can
                // serve every tagged view.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onClick(CommonDialog.this, v);
                    }
                });
            } else if (listenerKind == 2 && itemClickListener != null) {
                // Tag 2 on a view that is not an AbsListView binds nothing.
                if (view instanceof AbsListView) {
                    ((AbsListView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            itemClickListener.onItemClick(CommonDialog.this, parent, view, position, id);
                        }
                    });
                }
            }
        }
    }


    /**
     * Coordinates are relative to targetView: on a 720-wide view, x of -5 or 721 counts as
     * outside, while exactly 0 or exactly 720 counts as inside.
     */
    private boolean isOutsideTouch(MotionEvent event, View targetView) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        return x < 0 || y < 0 || x > targetView.getWidth() || y > targetView.getHeight();
    }

    /**
     * 方便构建CommonDialog.
     *
     * @param context activity的上下文环境
     * @return DialogBuilder
     */
    public static DialogBuilder newDialog(Context context) {
        // The builder's constructor is protected, so callers outside the package obtain builders
        // here or through a subclass.
        return new DialogBuilder(context);
    }

    /**
     * 快捷设置Dialog内部的控件事件监听。
     *
     * @param view
     * @see OnDialogClickListener
     */
    public static void setTagOnZYClick(View view) {
        if (view == null) {
            return;
        }
        // Must run before create(), because tags are read only while the constructor installs the
        // content.
        view.setTag(ResourceIds.clickTagKey, 1);
    }

    /**
     * 快捷设置Dialog中Listview、Gridview等控件的点击事件。
     *
     * @param view 控件
     * @see OnDialogItemClickListener
     * @see android.widget.ListView
     * @see android.widget.GridView
     * @see android.widget.Gallery
     */
    public static void setTagOnZYItemClick(View view) {
        if (view == null) {
            return;
        }
        // Same timing rule as setTagOnZYClick; the tag is honoured only on AbsListView subclasses.
        view.setTag(ResourceIds.clickTagKey, 2);
    }

    @Override
    public void dismiss() {
        // Every throwable from the platform dismiss is logged and swallowed, so callers never see
        // it.
        try {
            super.dismiss();
        } catch (Throwable throwable) {
            LOG.E("log", throwable.getMessage());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Receives both down and up events; returning true skips super, so the platform's key
        // listener and back handling never see the event.
        if (keyListener != null) {
            final boolean result = keyListener.onKeyCallback(this, event.getKeyCode(), event);
            if (result) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 返回构建的content所在的view。
     *
     * @return 构建的content所在的view。
     * @see #getRootView()
     */
    public View getContentView() {
        return this.contentView;
    }

    /**
     * 返回拓展的内容信息。
     *
     * @return 拓展的内容信息。
     */
    public Object getExtInfo() {
        return this.extInfo;
    }

    /**
     * 返回构建的rootView。
     *
     * @return 所有视图的根布局
     */
    public View getRootView() {
        return this.rootView;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key down that dispatchKeyEvent passed on can reach this method through the platform
        // dispatch, giving the callback a second look at the same event.
        if (keyListener != null) {
            final boolean result = keyListener.onKeyCallback(this, keyCode, event);
            if (result) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Replaces the platform touch handling without calling super: the result is true only when
        // an outside touch cancels the dialog.
        boolean handled = false;
        final Window window = getWindow();
        if (window == null) {
            return false;
        }
        final View decor = window.getDecorView();
        if (decor != null) {
            // Example: with the flag on and a 720 by 400 decor, a touch at y = 450 cancels the
            // dialog; with the flag off the same touch is ignored.
            if (isShowing() && isOutsideTouch(event, decor) && cancelOnTouchOutsideFlag) {
                cancel();
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (focusListener != null) {
            focusListener.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Storing the flag keeps onTouchEvent in step with runtime changes, not only with the
        // builder value.
        this.cancelOnTouchOutsideFlag = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    /**
     * 设置隐藏底部导航栏
     *
     * @param hideNavigationBar hideNavigationBar=true会在show()之后隐藏系统导航栏
     */
    public void setHideNavigationBar(boolean hideNavigationBar) {
        // The flag is read only inside show(), so a change applies from the next show.
        this.hideNavigationBarFlag = hideNavigationBar;
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        // Passing null installs a wrapper that does nothing rather than clearing the listener.
        super.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        });
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // As with the cancel listener, null yields a wrapper that does nothing.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
    }

    @Override
    public void show() {
        // The owner context must be an Activity or this cast throws; a finishing activity makes
        // show return without calling either show callback.
        Activity activity = (Activity) ownerContext;
        if (activity.isFinishing()) {
            return;
        }
        if (showListener != null) {
            showListener.onBeforeShow(this);
        }
        // The window is shown non-focusable, and focus is restored only after the optional
        // navigation-bar hiding, so those system UI flags are set before the window can take
        // focus.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        try {
            super.show();
            // 隐藏导航栏
            if (hideNavigationBarFlag) {
                this.hideSystemUi(this.getWindow());
            }
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Throwable throwable) {
            // If the platform show throws, the error is logged, the not-focusable flag stays set,
            // and onAfterShow still runs.
            LOG.E("log", throwable.getMessage());
        }
        // The check is strictly greater than M, so the light status bar starts at API 24; it is
        // OR-ed into the current flags so the ones already set are kept.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            final View decorView = this.getWindow().getDecorView();
            // 亮色状态栏
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (showListener != null) {
            showListener.onAfterShow(this);
        }
    }

}
