package com.torbedor.router.api;

import android.content.Intent;

/**
 * Result of a page opened for a result: the request code it was opened with, the code it
 * finished with and the data it returned.
 */
public interface Callback {
    void onResult(int requestCode, int resultCode, Intent data);
}
