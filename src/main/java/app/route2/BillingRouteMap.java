/*
 * Registers two billing providers with the Router when map() runs: GoogleExchangeRepository under
 * the local-currency path and BillingManager under the billing-provider path. Each goes through
 * addProvider with its class, then through addPath with its class name.
 */
package app.route2;

import billing.BillingManager;
import billing.GoogleExchangeRepository;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;

public class BillingRouteMap implements RouteMapping{

    @Override
    public void map() {
        Router.getInstance().addProvider("/main/billing/local_currency", GoogleExchangeRepository.class);
        Router.getInstance().addPath("/main/billing/local_currency", GoogleExchangeRepository.class.getName());

        Router.getInstance().addProvider("/main/billing/provider_billing", BillingManager.class);
        Router.getInstance().addPath("/main/billing/provider_billing", BillingManager.class.getName());
    }
}
