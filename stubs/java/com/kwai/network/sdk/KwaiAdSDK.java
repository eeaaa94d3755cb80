// Stand-in for the Kwai SDK's entry class: init with the app id, after which it hands out the ad
// loader manager.
package com.kwai.network.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.network.sdk.api.KwaiAdLoaderManager;

public class KwaiAdSDK {
    private static KwaiAdLoaderManager loaderManager;

    public interface InitCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    public static void init(Context context, String appId, InitCallback callback) {
        if (TextUtils.isEmpty(appId)) {
            callback.onFail(40001, "appId is empty");
            return;
        }
        loaderManager = new KwaiAdLoaderManager();
        callback.onSuccess();
    }

    /** Null until init succeeds. */
    public static KwaiAdLoaderManager getKwaiAdLoaderManager() {
        return loaderManager;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }
}
