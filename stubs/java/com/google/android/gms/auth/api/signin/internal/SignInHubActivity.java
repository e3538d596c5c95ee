// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), not in this build: signing in
// needs Google Play services and Google's servers, which aren't here. The sign-in screen signs in with the
// phone's own Google account (Android's AccountManager, type com.google) when it has one, else it ends
// cancelled. (Task and Status come from the served play-services libraries.)
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * The sign-in screen: it signs in with the phone's first Google account, its name standing for the id and the
 * ID token that Google would hand out; with no Google account on the phone it closes at once, cancelled.
 * (Declared in the manifest, as play-services-auth declares it.)
 */
public class SignInHubActivity extends Activity {
    /** The account type of Google accounts on an Android phone. */
    public static final String ACCOUNT_TYPE = "com.google";
    private static final String EXTRA_STATUS_CODE = "googleSignInStatusCode";
    private static final String EXTRA_ACCOUNT = "googleSignInAccount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account[] accounts = AccountManager.get(getApplicationContext()).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length > 0) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_STATUS_CODE, CommonStatusCodes.SUCCESS)
                    .putExtra(EXTRA_ACCOUNT, accounts[0].name));
        } else {
            setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_STATUS_CODE, CommonStatusCodes.CANCELED));
        }
        finish();
    }

    /**
     * Reads the screen's answer: the signed-in account, if any.
     */
    public static GoogleSignInResult resultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        int statusCode = data.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.CANCELED);
        String name = data.getStringExtra(EXTRA_ACCOUNT);
        return new GoogleSignInResult(name == null ? null : new GoogleSignInAccount(name, name), new Status(statusCode));
    }
}
