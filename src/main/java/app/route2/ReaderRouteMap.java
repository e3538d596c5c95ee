/*
 * Registers the reader screens and reader-side providers with the Router when map() runs. Three
 * activities go through add: book detail, the book browser and the short book browser. The
 * remaining five classes go through addProvider. Each registration is followed by addPath with the
 * same path and the class's fully qualified name. The paths mix the "/main/reader/", "/reader/"
 * and "/main/" prefixes.
 */
package app.route2;

import app.melroria.ChapterFooterAdProvider;
import app.drm.DrmCoreStore;
import app.drm.HighLightNoteProvider;
import app.drm.NoteHighlighter;
import app.reader.nav.ReaderNavigatorImpl;
import com.torbedor.eva.readUI.braneto.BraneToBrowserActivity;
import com.torbedor.valrovel.reader.ui.RalvoLiaActivity;
import com.torbedor.valrovel.reader.ui.detail.BookDetailActivity;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class ReaderRouteMap implements RouteMapping {


    @Override
    public void map() {
        Router.getInstance().add("/main/reader/book_detail", BookDetailActivity.class);
        Router.getInstance().addPath("/main/reader/book_detail", BookDetailActivity.class.getName());

        // The book browser path maps to RalvoLiaActivity, while the "_Short_book_browser" path
        // below maps to BraneToBrowserActivity from a different package.
        Router.getInstance().add("/main/reader/book_browser", RalvoLiaActivity.class);
        Router.getInstance().addPath("/main/reader/book_browser", RalvoLiaActivity.class.getName());

        Router.getInstance().addProvider("/main/reader/reader/", ReaderNavigatorImpl.class);
        Router.getInstance().addPath("/main/reader/reader/", ReaderNavigatorImpl.class.getName());

        Router.getInstance().add("/main/reader/_Short_book_browser", BraneToBrowserActivity.class);
        Router.getInstance().addPath("/main/reader/_Short_book_browser", BraneToBrowserActivity.class.getName());

        // The last segments of these provider paths differ from the class names.
        // "CoreDrawProviderImpl" maps to NoteHighlighter, "FooterPatchProviderImpl" to
        // ChapterFooterAdProvider and "NoteManagerProviderImpl" to HighLightNoteProvider.
        Router.getInstance().addProvider("/reader/CoreDrawProviderImpl", NoteHighlighter.class);
        Router.getInstance().addPath("/reader/CoreDrawProviderImpl", NoteHighlighter.class.getName());

        Router.getInstance().addProvider("/reader/FooterPatchProviderImpl", ChapterFooterAdProvider.class);
        Router.getInstance().addPath("/reader/FooterPatchProviderImpl", ChapterFooterAdProvider.class.getName());


        Router.getInstance().addProvider("/reader/NoteManagerProviderImpl", HighLightNoteProvider.class);
        Router.getInstance().addPath("/reader/NoteManagerProviderImpl", HighLightNoteProvider.class.getName());

        Router.getInstance().addProvider("/main/ICoreContextProviderImpl", DrmCoreStore.class);
        Router.getInstance().addPath("/main/ICoreContextProviderImpl", DrmCoreStore.class.getName());

    }
}
