/*
 * Starts the BidMachine SDK once per process and hands out bid tokens. initSDK pushes privacy and
 * logging flags from the server map to BidMachine, then calls BidMachine.initialize. Callers that
 * arrive while that is in flight are queued in initCallbacks under lock, and notifyCallbacks
 * answers them all together and clears the in-flight flag. Once initialized is set, later calls
 * succeed at once without taking the lock. requestBidInfo chains initSDK to a RequestInitCallback,
 * which asks for a bid token in the format chosen by createAdsFormat and wraps it for the
 * listener.
 */
package com.brilano.sdk.mediation.adapters.bidmachine;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.ATSDK;
import com.brilano.sdk.core.api.MediationInitCallback;

import io.bidmachine.AdsFormat;
import io.bidmachine.BidMachine;
import io.bidmachine.BidTokenCallback;
import io.bidmachine.InitializationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BmaInitManager extends ATInitMediation {
    private static final String LOG_TAG = BmaInitManager.class.getSimpleName();
    /**
     * Single shared manager built by getInstance; the private constructor keeps it the only one.
     */
    private static BmaInitManager instance;
    /**
     * Guards initCallbacks and the check-and-set of initializing, so only one caller goes on to
     * call BidMachine.initialize.
     */
    private final Object lock = new Object();
    /**
     * Keyed by ad unit id in a plain HashMap with no locking; a second put for the same key
     * replaces the first.
     */
    private final Map<String, Object> listenerObjects = new HashMap<>();
    private final AtomicBoolean initializing = new AtomicBoolean(false);
    /**
     * Volatile so the unlocked check at the top of initSDK sees the write made on the thread pool.
     */
    private volatile boolean initialized = false;
    /**
     * Null until the first caller that starts initialization creates it; notifyCallbacks clears it
     * afterwards instead of replacing it.
     */
    private List<MediationInitCallback> initCallbacks;

    private BmaInitManager() {
    }

    /**
     * Double-checked locking: the second null check stops two threads that both saw null from
     * building two managers.
     */
    public static BmaInitManager getInstance() {
        if (instance == null) {
            synchronized (BmaInitManager.class) {
                if (instance == null) {
                    instance = new BmaInitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty ids are ignored, so nothing is stored for them.
     */
    public void addListenerObject(String adUnitId, Object object) {
        if (!TextUtils.isEmpty(adUnitId)) {
            listenerObjects.put(adUnitId, object);
        }
    }

    public void removeListenerObject(String adUnitId) {
        if (!TextUtils.isEmpty(adUnitId)) {
            listenerObjects.remove(adUnitId);
        }
    }

    @Override
    public String getNetworkVersion() {
        return BmaConst.getNetworkVersion();
    }

    @Override
    public void initSDK(Context context, Map<String, Object> extraMap, MediationInitCallback callback) {
        // Once BidMachine has reported initialization, each later caller gets onSuccess on its own
        // thread and skips all setup.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        synchronized (lock) {
            //正在初始化中，先保存callback，后面一起回调。
            if (initializing.get()) {
                if (callback != null) {
                    initCallbacks.add(callback);
                }
                return;
            }
            if (initCallbacks == null) {
                initCallbacks = new ArrayList<>();
            }
            // Set while still holding lock, so the next caller to enter sees it and queues its
            // callback instead of starting again.
            initializing.set(true);
            if (callback != null) {
                initCallbacks.add(callback);
            }
        }

        // A missing source_id fails every queued callback and resets initializing, so a later call
        // can try again.
        String sourceId = getStringFromMap(extraMap, "source_id");
        if (TextUtils.isEmpty(sourceId)) {
            notifyCallbacks(false, "", "bidmachine init failed: source_id is empty");
            return;
        }

        try {
            // All three privacy flags and the logging flag are pushed to BidMachine before
            // initialize is called.
            boolean ccpa = getBooleanFromMap(extraMap, "app_ccpa_switch");
            boolean coppa = getBooleanFromMap(extraMap, "app_coppa_switch");
            boolean gdpr = getBooleanFromMap(extraMap, "gdpr_consent");

            //set: Coppa
            BidMachine.setCoppa(coppa);
            // Null is passed as the consent string, so only the gdpr boolean is given.
            String consentConfig = null;
            // 设置GDPR
            BidMachine.setConsentConfig(gdpr, consentConfig);
            // 设置CCPA
            //上层 ccpa yes --- 下层1YY-  no --- 1YN-
            String USPrivacyString = ccpa ? "1YY-" : "1YN-";
            BidMachine.setUSPrivacyString(USPrivacyString);
            //如果debug模式打开，设置sdk的debug模式为true
            boolean logDebug = ATSDK.isNetworkLogDebug();
            BidMachine.setLoggingEnabled(logDebug);

            // Test mode is switched on only when is_test is exactly 1; any other value leaves the
            // test setting untouched rather than turning it off.
            int isTestInt = getIntFromMap(extraMap, "is_test");
            if (isTestInt == 1) {
                BidMachine.setTestMode(true);
            }

            // initialized is set before notifying, so callers arriving during notification take
            // the fast path instead of being queued.
            BidMachine.initialize(context, sourceId, new InitializationCallback() {
                @Override
                public void onInitialized() {
                    // Moves completion onto the base class's thread pool, so success callbacks,
                    // including the bid-token request, run there.
                    runOnThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            BmaInitManager.this.initialized = true;
                            notifyCallbacks(true, null, null);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // An exception from any setup call fails all queued callbacks with its message and
            // clears initializing.
            notifyCallbacks(false, "", e.getMessage());
        }

    }

    /**
     * Holds lock so nothing is queued mid-loop. Failures join error and msg with " | ": the empty
     * source_id case gives " | bidmachine init failed: source_id is empty".
     */
    private void notifyCallbacks(boolean isSuccess, String error, String msg) {
        synchronized (lock) {
            int size = initCallbacks.size();
            for (int i = 0; i < size; i++) {
                MediationInitCallback callback = initCallbacks.get(i);
                if (callback != null) {
                    if (isSuccess) {
                        callback.onSuccess();
                    } else {
                        callback.onFail(error + " | " + msg);
                    }
                }
            }
            initCallbacks.clear();
            initializing.set(false);
        }
    }

    /**
     * If the SDK is already initialized, the bid-token request starts on the calling thread;
     * otherwise it starts on the manager's thread pool.
     */
    public void requestBidInfo(final Context context, Map<String, Object> extraMap, int adFormat, final ATBidRequestInfoListener listener) {
        BmaInitManager.getInstance().initSDK(context, extraMap, new RequestInitCallback(context, adFormat, extraMap, listener));
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean requestConsent, boolean eu) {
        //setConsentConfig() - 用户隐私数据共享设置（适用于GDPR）
        try {
            String consentConfig = null;
            // Exceptions are ignored and true is returned whatever eu holds.
            BidMachine.setConsentConfig(requestConsent, consentConfig);
        } catch (Exception e) {
        }

        return true;
    }

    // format: 0 native, 1 rewarded video, 2 banner, 3 interstitial
    private AdsFormat createAdsFormat(int format, Map<String, Object> serverExtra) {
        // The size comes from the map with "320x50" passed as the default. For example, "300x250"
        // gives Banner_300x250, while an unlisted size such as "320x100" falls through to null.
        if (format == 2 && serverExtra != null) {
            String sizeStr = getStringFromMap(serverExtra, "size", "320x50");
            if (!TextUtils.isEmpty(sizeStr)) {
                switch (sizeStr) {
                    case "320x50":
                        return AdsFormat.Banner_320x50;
                    case "300x250":
                        return AdsFormat.Banner_300x250;
                    case "728x90":
                        return AdsFormat.Banner_728x90;
                }
            }
        } else if (format == 3) {
            return AdsFormat.Interstitial;
        } else if (format == 0) {
            return AdsFormat.Native;
        } else if (format == 1) {
            return AdsFormat.Rewarded;
        }
        // Reached for an unknown format, a banner with no map, or an unmatched size.
        return null;
    }

    public String getPayload(Map<String, Object> serverExtra) {
        String payload = "";
        if (serverExtra != null) {
            // Callers test the result with TextUtils.isEmpty before using it.
            payload = getStringFromMap(serverExtra, "payload");
        }
        return payload;
    }

    @Override
    public int getAdapterBridgeVersion() {
        return 1;
    }

    @Override
    public String getAdapterVersion() {
        return "3.5.1.1.2";
    }

    @Override
    public String getNetworkName() {
        return "Bidmachine";
    }

    @Override
    public String getNetworkSDKClass() {
        return "io.bidmachine.BidMachine";
    }

    /**
     * Static, so it keeps no reference to the manager, only the request data needed once init
     * completes.
     */
    private static class RequestInitCallback implements MediationInitCallback {

        private final Context context;
        private final int adFormat;
        private final Map<String, Object> map;
        private final ATBidRequestInfoListener listener;

        public RequestInitCallback(Context context, int adFormat, Map<String, Object> map, ATBidRequestInfoListener listener) {
            this.context = context;
            this.adFormat = adFormat;
            this.map = map;
            this.listener = listener;
        }

        @Override
        public void onSuccess() {
            // The token arrives later in BidTokenListener; the AdsFormat may be null, as
            // createAdsFormat shows.
            BidMachine.getBidToken(context.getApplicationContext(), BmaInitManager.getInstance().createAdsFormat(adFormat, map), new BidTokenListener(this));
        }

        @Override
        public void onFail(String msg) {
            if (listener != null) {
                listener.onFailed(msg);
            }
        }

        /**
         * Reads the outer request's map, format and listener through requestCallback.
         */
        private static class BidTokenListener implements BidTokenCallback {

            private final RequestInitCallback requestCallback;

            public BidTokenListener(RequestInitCallback requestCallback) {
                this.requestCallback = requestCallback;
            }

            @Override
            public void onCollected(@NonNull String token) {
                // An empty token is reported as a failure. A non-empty one is wrapped with the
                // server map and gets banner data for the format before onSuccess.
                if (!TextUtils.isEmpty(token)) {
                    BmaBidRequestInfo requestInfo = new BmaBidRequestInfo(requestCallback.map, token);
                    requestInfo.fillBannerData(requestCallback.map, requestCallback.adFormat);
                    if (requestCallback.listener != null) {
                        requestCallback.listener.onSuccess(requestInfo);
                    }
                } else {
                    if (requestCallback.listener != null) {
                        requestCallback.listener.onFailed("Network BidToken or Custom bid info is Empty.");
                    }
                }
            }
        }
    }
}
