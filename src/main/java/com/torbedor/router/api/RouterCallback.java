package com.torbedor.router.api;

/**
 * Told by Postcard.navigation whether its route was opened or could not be resolved.
 */
public interface RouterCallback {
    void onArrival(Postcard postcard);

    void onLost(Postcard postcard);
}
