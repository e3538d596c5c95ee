/*
 * Binds the seek_bar_panel layout: a LinearLayout root with a SeekBarView and an ImageView on its
 * left and on its right. bind resolves the three children in that order, seek bar first, and
 * returns the holder only when all of them are present. The inflate overloads are the usual way to
 * obtain one, and bind can also be used on a tree that is already inflated.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.eva.readUI.ui.view.SeekBarView;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class SeekBarPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /** 进度条挂件 SeekBarView */
    @NonNull
    public final SeekBarView seekBar;
    /**
     * leftIcon and rightIcon share a type, so swapping their ids or constructor arguments would
     * compile and bind the icons to the wrong sides.
     */
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;

    private SeekBarPanelBinding(@NonNull LinearLayout root, @NonNull SeekBarView seekBar, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon) {
        this.root = root;
        this.seekBar = seekBar;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SeekBarPanelBinding bind(@NonNull View rootView) {
        // If the seek bar is found but seek_bar_left_icon is not, id still holds the left icon's
        // id when bind stops, and the message reports it.
        int id = BarTitleRes.seek_bar;
        SeekBarView seekBar = ViewBindings.findChildViewById(rootView, id);
        if (seekBar != null) {
            id = BarTitleRes.seek_bar_left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon != null) {
                id = BarTitleRes.seek_bar_right_icon;
                ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
                if (rightIcon != null) {
                    return new SeekBarPanelBinding((LinearLayout) rootView, seekBar, leftIcon, rightIcon);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SeekBarPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SeekBarPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.seek_bar_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
