package readerres;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes {
    public static final int bgAddShelf = R.drawable.bgAddShelf;
    public static final int bgInShelf = R.drawable.bgInShelf;
}
