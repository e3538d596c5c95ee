// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), not in this build: signing in
// needs Google Play services and Google's servers, which aren't here. The sign-in screen ends at once,
// cancelled; no account is ever signed in. (Task and Status come from the served play-services libraries.)
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * The sign-in screen: with no Google account service here it closes at once, cancelled.
 * (Declared in the manifest, as play-services-auth declares it.)
 */
public class SignInHubActivity extends Activity {
    private static final String EXTRA_STATUS_CODE = "googleSignInStatusCode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_STATUS_CODE, CommonStatusCodes.CANCELED));
        finish();
    }

    /**
     * Reads the screen's answer. It never carries an account.
     */
    public static GoogleSignInResult resultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        int statusCode = data.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.CANCELED);
        return new GoogleSignInResult(null, new Status(statusCode));
    }
}
