/*
 * Registers reader and fee-related providers with the Router when map() runs. Each goes through
 * addProvider with its class, then through addPath with the class name. None of these paths use
 * the "/main/" prefix that most other maps use; they start with "/reader/" or "/func/". Their last
 * segments end in "Impl" and mostly differ from the registered class names. For example,
 * "/func/FeeStructCreatorImpl" maps to FeeResultFactory, so the class behind a path can be found
 * only from these calls.
 */
package app.route2;

import app.reader3.FeeResultFactory;
import app.reader3.FeeResultProcessor;
import app.reader3.ReaderHttpConfig;
import com.torbedor.component.reader.impl.ChapListEpubProvider;
import com.torbedor.component.reader.impl.DRMServiceProvider;
import com.torbedor.component.reader.impl.DownServiceAPIProvider;
import com.torbedor.component.reader.impl.FeeServiceAPIProvider;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class FeeReaderRouteMap implements RouteMapping {

    @Override
    public void map() {
        // The EPUB chapter-list provider and the DRM provider below use the "/reader/" prefix; the
        // other five entries use "/func/".
        Router.getInstance().addProvider("/reader/ChapterListHandlerEPUBImpl", ChapListEpubProvider.class);
        Router.getInstance().addPath("/reader/ChapterListHandlerEPUBImpl", ChapListEpubProvider.class.getName());

        Router.getInstance().addProvider("/func/FeeStructCreatorImpl", FeeResultFactory.class);
        Router.getInstance().addPath("/func/FeeStructCreatorImpl", FeeResultFactory.class.getName());

        Router.getInstance().addProvider("/func/FeeProtocolProviderImpl", FeeResultProcessor.class);
        Router.getInstance().addPath("/func/FeeProtocolProviderImpl", FeeResultProcessor.class.getName());

        Router.getInstance().addProvider("/reader/DrmServiceProviderImpl", DRMServiceProvider.class);
        Router.getInstance().addPath("/reader/DrmServiceProviderImpl", DRMServiceProvider.class.getName());

        // ReaderHttpConfig is in app.reader3 like the two fee classes, while the last two
        // providers come from the component reader package.
        Router.getInstance().addProvider("/func/IDownEnvProviderImpl", ReaderHttpConfig.class);
        Router.getInstance().addPath("/func/IDownEnvProviderImpl", ReaderHttpConfig.class.getName());

        Router.getInstance().addProvider("/func/DownServiceAPIProviderImpl", DownServiceAPIProvider.class);
        Router.getInstance().addPath("/func/DownServiceAPIProviderImpl", DownServiceAPIProvider.class.getName());

        Router.getInstance().addProvider("/func/FeeServiceAPIProviderImpl", FeeServiceAPIProvider.class);
        Router.getInstance().addPath("/func/FeeServiceAPIProviderImpl", FeeServiceAPIProvider.class.getName());

    }
}
