/*
 * Registers the wallet and VIP features with the Router when map() runs. Dialog tasks and bridges
 * go through addProvider, screens through add, and the VIP fragment through addFragment. Each call
 * is followed by addPath with the same path and the class's fully qualified name. Most paths start
 * with "/main/wallet/", but the VIP entries use "/main/vip/" and the balance provider uses
 * "/main/wallet_assets/".
 */
package app.route2;

import app.wallet.dialog.SubscribeRewardDialogTask;
import com.torbedor.valrovel.wallet.impl.activity.ConsumptionHistoryActivity;
import com.torbedor.valrovel.wallet.impl.activity.RechargeActivity;
import com.torbedor.valrovel.wallet.impl.activity.RechargeHistoryActivity;
import com.torbedor.valrovel.wallet.impl.activity.WalletActivity;
import com.torbedor.valrovel.wallet.impl.view.RechargeViewProvider;
import com.torbedor.valrovel.wallet.impl.vip.VipActivity;
import com.torbedor.valrovel.wallet.impl.vip.VipFragment;
import com.torbedor.router.api.RouteMapping;
import com.torbedor.router.api.Router;
import wallet.balance.PayDetainmentPresenter;
import wallet.balance.SubscribeRewardBridge;
import wallet.balance.VipProviderBridge;
import wallet.balance.WalletBalanceProxy;

public class WalletRouteMap implements RouteMapping {

    @Override
    public void map() {
        // Two subscribe-related providers exist in this map: the dialog task registered here, and
        // SubscribeRewardBridge further down under "/main/wallet/subscribe_dialog".
        Router.getInstance().addProvider("/main/wallet/subscribesign_dialog_task", SubscribeRewardDialogTask.class);
        Router.getInstance().addPath("/main/wallet/subscribesign_dialog_task", SubscribeRewardDialogTask.class.getName());

        // The VIP feature is registered in three forms under the "/main/vip/" prefix: a provider,
        // an activity and a fragment.
        Router.getInstance().addProvider("/main/vip/vip_provider", VipProviderBridge.class);
        Router.getInstance().addPath("/main/vip/vip_provider", VipProviderBridge.class.getName());
        Router.getInstance().add("/main/vip/vip", VipActivity.class);
        Router.getInstance().addPath("/main/vip/vip", VipActivity.class.getName());
        Router.getInstance().addFragment("/main/vip/vip_fragment", VipFragment.class);
        Router.getInstance().addPath("/main/vip/vip_fragment", VipFragment.class.getName());
        // The balance provider is the only wallet entry under the "wallet_assets" segment, and its
        // path ends in "ac".
        Router.getInstance().addProvider("/main/wallet_assets/balance/ac", WalletBalanceProxy.class);
        Router.getInstance().addPath("/main/wallet_assets/balance/ac", WalletBalanceProxy.class.getName());
        // The four wallet pages registered here are all activities added with add, under
        // "/main/wallet/page_…" paths.
        Router.getInstance().add("/main/wallet/page_recharge", RechargeActivity.class);
        Router.getInstance().addPath("/main/wallet/page_recharge", RechargeActivity.class.getName());
        Router.getInstance().add("/main/wallet/page_recharge_history", RechargeHistoryActivity.class);
        Router.getInstance().addPath("/main/wallet/page_recharge_history", RechargeHistoryActivity.class.getName());
        Router.getInstance().add("/main/wallet/page_wallet", WalletActivity.class);
        Router.getInstance().addPath("/main/wallet/page_wallet", WalletActivity.class.getName());
        Router.getInstance().add("/main/wallet/page_consumption_history", ConsumptionHistoryActivity.class);
        Router.getInstance().addPath("/main/wallet/page_consumption_history", ConsumptionHistoryActivity.class.getName());
        // The remaining three providers come from two packages: the recharge view provider from
        // the wallet view package, and the subscribe and pay providers from wallet.balance.
        Router.getInstance().addProvider("/main/wallet/provider_recharge_view", RechargeViewProvider.class);
        Router.getInstance().addPath("/main/wallet/provider_recharge_view", RechargeViewProvider.class.getName());
        Router.getInstance().addProvider("/main/wallet/subscribe_dialog", SubscribeRewardBridge.class);
        Router.getInstance().addPath("/main/wallet/subscribe_dialog", SubscribeRewardBridge.class.getName());
        Router.getInstance().addProvider("/main/wallet/pay_provider", PayDetainmentPresenter.class);
        Router.getInstance().addPath("/main/wallet/pay_provider", PayDetainmentPresenter.class.getName());
    }
}
