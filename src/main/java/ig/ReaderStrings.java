package ig;

import com.torbedor.valrovel.R;

/**
 * String resource ids, read from the generated R.
 */
public final class ReaderStrings {
    public static final int chapDownloadFailTip = R.string.chapDownloadFailTip;
    public static final int chapDownloadingTip = R.string.chapDownloadingTip;
}
