/*
 * Gives five layout ids from the app module's R as constants in this package, each equal to the R
 * field it copies.
 */
package app.dialog.ids;

import com.torbedor.valrovel.R;

/**
 * Layout resource ids, read from the generated R.
 */
public final class Layouts {
    public static final int searchFrameText = R.layout.searchFrameText;
    public static final int searchInput = R.layout.searchInput;
    public static final int searchItemDetail = R.layout.searchItemDetail;
    public static final int searchTagCard = R.layout.searchTagCard;
    public static final int searchText = R.layout.searchText;
}
