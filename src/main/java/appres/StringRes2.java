/*
 * Holds the string resource ids copied from the generated R: the app name and the texts of the
 * permission dialog, including its cancel and settings buttons.
 */
package appres;

import com.torbedor.valrovel.R;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes2 {
    public static final int app_name = R.string.app_name;
    public static final int permission_dialog_cancel = R.string.permission_dialog_cancel;
    public static final int permission_dialog_setting = R.string.permission_dialog_setting;
    public static final int permission_dialog_title = R.string.permission_dialog_title;
    public static final int permission_setting_content = R.string.permission_setting_content;
}
