/*
 * Mirrors five layout ids of R under the same names, one field per layout, so callers in this
 * package can reference them through this class.
 */
package app.account2;

import com.torbedor.valrovel.R;

/**
 * Layout resource ids, read from the generated R.
 */
public final class LayoutIds {
    public static final int ACTIVITY_CONTAINER = R.layout.ACTIVITY_CONTAINER;
    public static final int activityVerificationCode = R.layout.activityVerificationCode;
    public static final int loading_page = R.layout.loading_page;
    public static final int panel = R.layout.panel;
    public static final int top_bar = R.layout.top_bar;
}
