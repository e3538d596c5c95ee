/*
 * Copies eight view ids from the generated R into public static int fields. Each field holds
 * exactly the id of the view whose name it shares.
 */
package app.notify;

import com.torbedor.valrovel.R;

/**
 * View id resource ids, read from the generated R.
 */
public final class ViewIds {
    public static final int imageView1 = R.id.imageView1;
    public static final int imageView2 = R.id.imageView2;
    public static final int imageView3 = R.id.imageView3;
    public static final int imageView4 = R.id.imageView4;
    public static final int scrollView = R.id.scrollView;
    public static final int textView1 = R.id.textView1;
    public static final int textView2 = R.id.textView2;
    public static final int textView3 = R.id.textView3;
}
