// Stand-in for ironSource's demand-only banner sizes.
package com.ironsource.mediationsdk;

public enum ISBannerSize {
    BANNER, LARGE, RECTANGLE, SMART
}
