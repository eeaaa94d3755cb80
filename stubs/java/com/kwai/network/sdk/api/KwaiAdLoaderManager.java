// Stand-in for the Kwai SDK's ad loader manager: builds the rewarded ad loader, which serves a
// request with a numeric tag id and fails any other through the load listener.
package com.kwai.network.sdk.api;

import android.text.TextUtils;

import com.kwai.network.sdk.constant.KwaiError;

import m9.a_2;
import m9.b_2;
import r9.c_2;

public class KwaiAdLoaderManager {
    public c_2<m9.c_2> buildRewardAdLoader(final b_2 config) {
        return new c_2<m9.c_2>() {
            @Override
            public void loadAd(m9.c_2 request) {
                config.a.onAdLoadStart(request.a);
                if (TextUtils.isDigitsOnly(request.a)) {
                    config.a.onAdLoadSuccess(request.a, new a_2(request, config.b));
                } else {
                    config.a.onAdLoadFailed(request.a, new KwaiError(40003, "Invalid tag id: " + request.a));
                }
            }

            @Override
            public void release() {
                // The loader keeps nothing between loads, so there is nothing to free.
            }
        };
    }
}
