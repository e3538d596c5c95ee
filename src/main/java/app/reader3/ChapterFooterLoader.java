package app.reader3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;

import java.util.ArrayList;
import java.util.List;

import app.reader.BookUICore;
import app.reader.browser.RalvoLiaFragment2;
import app.reader2.ReaderBook;
import app.reader.callback.ChapterPatchHost;

public class ChapterFooterLoader<F extends RalvoLiaFragment2> implements ChapterPatchHost<F> {
    protected ReaderBook book;
    /**
     * 宿主Fragment
     */
    protected F fragment;

    protected BookUICore core;

    @Override
    public List<JNIChapterPatchItem> loadChapterFooter(int chapIndex) {
        // Returns a fresh empty list on each call, not null.
        return new ArrayList<>();
    }

    @Override
    public JNIAdItem[] loadChapterFooterAdItem(int chapIndex) {
        // Returns an empty array rather than null, so callers can iterate without a check.
        return new JNIAdItem[0];
    }

    @Override
    public void release() {
        // Drops the fragment and core references, but book is left as it is.
        fragment = null;
        core = null;
    }

    @Override
    public void setCore(@NonNull BookUICore core) {
        this.core = core;
    }

    @Override
    public void setFragment(F fragment, @Nullable ReaderBook book) {
        // The book may be null. Both values are replaced on every call.
        this.book = book;
        this.fragment = fragment;
    }

}
