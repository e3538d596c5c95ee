/*
 * Hosts a single routed fragment inside a plain FrameLayout activity. onCreate reads display
 * options from the launching intent's extras. It then asks the Router for a fragment by the
 * intent's "path" extra and places it in the container, finishing at once if no fragment is found.
 * getResources always returns the Router's application Resources, writing them reflectively into
 * the base context and the activity through setFieldAllClass. Router.init must have run before
 * this activity is created, since getResources dereferences the Application it stores.
 */
package com.torbedor.router.api;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class ActivityContainer extends AppCompatActivity {
    /**
     * Exit animation used by finish; zero or a negative value falls back to
     * TransitionAnim.exitAnim.
     */
    public int exitAnim;
    private final String fragmentTag = "FRAGMENT_TAG";
    private boolean gestureEnabled = true;
    private boolean transitionEnabled = true;
    private boolean stopped;
    private boolean fromLogin;
    private boolean showFinishAnim = true;
    private boolean fullScreenContent = true;
    private boolean portrait = true;

    /**
     * In landscape the requested ids are ignored and the transition is set to (0, 0); a null
     * activity does nothing.
     */
    public static void overridePendingTransition(Activity activity, int enter, int exit) {
        if (activity == null) {
            return;
        }
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.overridePendingTransition(0, 0);
        } else {
            activity.overridePendingTransition(enter, exit);
        }
    }

    //set the named field wherever it is declared in the object's class hierarchy
    public static void setFieldAllClass(Object obj, String fieldName, Object value) {
        if (obj == null || TextUtils.isEmpty(fieldName)) {
            return;
        }
        Class clazz = obj.getClass();
        // Walks from the runtime class up through every superclass, so a field declared in any
        // ancestor is found; a failed lookup or set at one level is swallowed and the walk goes
        // on, and every level declaring the name is set.
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                    field.set(obj, value);
                }
            } catch (Throwable e) {
            }
            clazz = clazz.getSuperclass();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish so the pending transition applies to this closing activity.
        if (!showFinishAnim) {
            overridePendingTransition(this, 0, 0);
        } else {
            // The enter animation is always TransitionAnim.enterAnim; for example exitAnim 0 uses
            // TransitionAnim.exitAnim, while any positive exitAnim replaces it.
            overridePendingTransition(this, TransitionAnim.enterAnim, exitAnim <= 0 ? TransitionAnim.exitAnim : exitAnim);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = Router.getApplication().getResources();
        // When the activity's own resources differ from the application's, the mResources fields
        // are overwritten so lookups through the superclass see the same object.
        if (super.getResources() != resources) {
            setFieldAllClass(getBaseContext(), "mResources", resources);
            setFieldAllClass(this, "mResources", resources);
        }
        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 21 on, content is laid out under a transparent status bar, with the
        // light-status-bar flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Each missing extra defaults to true, so a bare intent gives portrait, full-screen
        // content and a finish animation.
        fromLogin = getIntent().getBooleanExtra("isFromLogin", true);
        showFinishAnim = getIntent().getBooleanExtra("isShowFinishAnim", true);
        fullScreenContent = getIntent().getBooleanExtra("isFullScreenContent", true);
        portrait = getIntent().getBooleanExtra("isPortrait", true);
        if (!portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(ContainerRes.containerId);
        setContentView(container);
        String path = getIntent().getStringExtra("path");
        // A path such as "/plugin/reader/home?enableGesture=false" clears gestureEnabled; without
        // the parameter it stays true.
        if (!TextUtils.isEmpty(path)) {
            gestureEnabled = Uri.parse(path).getBooleanQueryParameter("enableGesture", true);
        }

        // All intent extras, the flags and path included, become the fragment's arguments.
        Bundle arguments = getIntent().getExtras();

        // A null or unknown path yields no fragment, and the activity closes through finish with
        // its transition.
        Fragment fragment = Router.getInstance().getFragment(path);
        if (fragment == null) {
            finish();
        } else if (savedInstanceState == null
                || getSupportFragmentManager().findFragmentById(ContainerRes.containerId) == null) {
            fragment.setArguments(arguments);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(ContainerRes.containerId, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // stopped is true between onStop and the next onStart.
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }
}
