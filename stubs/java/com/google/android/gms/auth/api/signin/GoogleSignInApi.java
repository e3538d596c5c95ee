// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), not in this build: signing in
// needs Google Play services and Google's servers, which aren't here. The sign-in screen signs in with the
// phone's own Google account (Android's AccountManager, type com.google) when it has one, else it ends
// cancelled. (Task and Status come from the served play-services libraries.)
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {
    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
