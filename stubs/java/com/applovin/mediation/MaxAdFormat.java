// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not in this build: it serves ads from
// AppLovin's servers, which can't be reached here. The SDK initialises; every ad load fails (no fill)
// and no ad is ever ready, so nothing is shown or rewarded.
package com.applovin.mediation;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
