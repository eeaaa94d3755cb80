// Stand-in for the express-ad SDK's app context holder: the app id the SDK was set up with.
package com.belrenor.appcontext;

public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private volatile String appId;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
