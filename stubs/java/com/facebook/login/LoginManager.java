// Stand-in for the Facebook SDK (com.facebook.android:facebook-login / facebook-applinks), not in this
// build: login and deferred app links need Facebook's app and servers, which aren't here. Login signs in
// with the phone's own Facebook account (Android's AccountManager, type com.facebook.auth.login) when it
// has one, else it ends cancelled; there is never a deferred app link; app-link data is read from the
// intent as the SDK does.
package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    /** The account type of the Facebook app's account on an Android phone. */
    public static final String ACCOUNT_TYPE = "com.facebook.auth.login";
    private static LoginManager instance;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(callback);
    }

    /**
     * There is no Facebook app or login page here: the phone's own Facebook account signs in, its name standing
     * for the access token that Facebook would hand out; with no such account the login ends cancelled. The
     * answer comes on the main thread.
     */
    @SuppressWarnings("unchecked")
    public void logInWithReadPermissions(Activity activity, CallbackManager callbackManager, Collection<String> permissions) {
        Account[] accounts = AccountManager.get(activity.getApplicationContext()).getAccountsByType(ACCOUNT_TYPE);
        Log.i("FacebookLogin", "login with " + permissions + ": " + (accounts.length > 0 ? "signed in" : "no Facebook account, cancelled"));
        FacebookCallback<LoginResult> callback = (FacebookCallback<LoginResult>) ((CallbackManagerImpl) callbackManager).getCallback();
        if (callback == null) {
            return;
        }
        if (accounts.length > 0) {
            LoginResult result = new LoginResult(new AccessToken(accounts[0].name));
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
        } else {
            new Handler(Looper.getMainLooper()).post(callback::onCancel);
        }
    }

    public void logOut() {
    }
}
