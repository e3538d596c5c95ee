// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), not in this build: signing in
// needs Google Play services and Google's servers, which aren't here. The sign-in screen ends at once,
// cancelled; no account is ever signed in. (Task and Status come from the served play-services libraries.)
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public interface GoogleSignInApi {
    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
