/*
 * Binds a loading layout made of a title text, a LinearLayout, a message text, a FrameLayout and a
 * BallProgressBar to typed fields. inflate merges those views into a required parent and binds
 * against it, making the parent the root. bind can instead wrap any view tree that already
 * contains the five ids. Lookups run in a fixed order and stop at the first missing view.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

import com.torbedor.valrovel.sdk.ballprogressbar.BallProgressBar;

import java.util.Objects;

/**
 * 加载进度布局Binding类
 */
public final class LoadingProgressBinding implements ViewBinding {
    @NonNull
    private final View root;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView textMessage;

    @NonNull
    public final FrameLayout progressContainer;

    @NonNull
    public final BallProgressBar progressBar;

    private LoadingProgressBinding(@NonNull View root,
            @NonNull TextView textTitle,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView textMessage,
            @NonNull FrameLayout progressContainer,
            @NonNull BallProgressBar progressBar) {
        this.root = root;
        this.textTitle = textTitle;
        this.contentLayout = contentLayout;
        this.textMessage = textMessage;
        this.progressContainer = progressContainer;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LoadingProgressBinding inflate(@NonNull LayoutInflater inflater, 
            @NonNull ViewGroup parent) {
        // The root stored by bind is this parent, so getRoot returns the caller's own container
        // rather than a view created here.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutIds.S, parent);
        return bind(parent);
    }

    @NonNull
    public static LoadingProgressBinding bind(@NonNull View rootView) {
        // Example: if the title and the LinearLayout are found but the message is missing, i is
        // BarTitleRes.D0 and the later FrameLayout and progress bar lookups are skipped.
        int i = BarTitleRes.A0;
        TextView textTitle = ViewBindings.findChildViewById(rootView, i);
        if (textTitle != null) {
            i = BarTitleRes.C0;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, i);
            if (contentLayout != null) {
                i = BarTitleRes.D0;
                TextView textMessage = ViewBindings.findChildViewById(rootView, i);
                if (textMessage != null) {
                    i = BarTitleRes.v1;
                    FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, i);
                    if (progressContainer != null) {
                        i = BarTitleRes.k2;
                        // The declared field type drives the cast, so a view with this id that is
                        // not a BallProgressBar throws ClassCastException here instead of being
                        // treated as missing.
                        BallProgressBar progressBar = ViewBindings.findChildViewById(rootView, i);
                        if (progressBar != null) {
                            return new LoadingProgressBinding(rootView, textTitle, contentLayout,
                                    textMessage, progressContainer, progressBar);
                        }
                    }
                }
            }
        }
        // This is reached only when one of the nested checks found null. The resource name
        // replaces the raw integer id in the message.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
