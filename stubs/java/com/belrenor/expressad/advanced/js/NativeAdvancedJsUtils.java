// Stand-in for the express-ad SDK's native-advanced JS helper: calls the ad page's sendThirdToH5.
package com.belrenor.expressad.advanced.js;

import android.webkit.WebView;

public class NativeAdvancedJsUtils {
    public static void sendThirdToH5(WebView webView, String type, String key, int value) {
        webView.evaluateJavascript("window.sendThirdToH5('" + type + "',{\"" + key + "\":" + value + "})", null);
    }
}
