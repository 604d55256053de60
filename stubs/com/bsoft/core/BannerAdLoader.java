// Stand-in for the ad SDK's banner loader: only the calls the app makes. It shows no ad.
package com.bsoft.core;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerAdLoader {

    public static BannerAdLoader with(Activity activity, FrameLayout container) {
        return new BannerAdLoader();
    }

    public BannerAdLoader adUnitId(String adUnitId) {
        return this;
    }

    public void load() {
    }
}
