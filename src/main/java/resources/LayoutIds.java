/*
 * Each field mirrors the same-named R.layout entry in the app's R class, so a layout can be named
 * through this holder. The names here are the ones this code chose for the layout ids, and they
 * need not match any file name.
 */
package resources;

import com.torbedor.valrovel.R;

/**
 * Layout resource ids, read from the generated R.
 */
public final class LayoutIds {
    public static final int cardBook = R.layout.cardBook;
    public static final int constraintFrames = R.layout.constraintFrames;
    public static final int homePage = R.layout.homePage;
    public static final int imagePair = R.layout.imagePair;
    public static final int imageTexts = R.layout.imageTexts;
    public static final int imageTextView = R.layout.imageTextView;
    public static final int itemView = R.layout.itemView;
    public static final int linearRoot = R.layout.linearRoot;
    public static final int linearText = R.layout.linearText;
    public static final int linearTwoText = R.layout.linearTwoText;
}
