package com.brilano.sdk.mediation.adapters.kwai;

import android.content.Context;

import com.brilano.sdk.core.api.ATBiddingListener;
import com.brilano.sdk.core.api.ATCustomLoadListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.MediationInitCallback;
import com.kwai.network.sdk.KwaiAdSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import m9.a_2;

/**
 * Singleton that starts the Kwai SDK at most once per round and answers every init callback that
 * arrives while a start is running. It also reports a loaded ad to the host.
 */
public class KwaiInitManager extends ATInitMediation {
    private static KwaiInitManager instance;
    private final Object lock = new Object();
    private final AtomicBoolean initializing = new AtomicBoolean(false);
    private volatile boolean initialized = false;
    private List<MediationInitCallback> initCallbacks;

    private KwaiInitManager() {
    }

    /**
     * Lazily created on first use; every adapter shares this one instance.
     */
    public static KwaiInitManager getInstance() {
        if (instance == null) {
            synchronized (KwaiInitManager.class) {
                if (instance == null) {
                    instance = new KwaiInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> extraMap, MediationInitCallback callback) {
        // Fast path once started: the callback is answered at once, on the caller's thread.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // Only the first caller starts init. Later callers queue their callback until
        // notifyCallbacks runs.
        synchronized (lock) {
            if (initializing.get()) {
                if (callback != null) {
                    initCallbacks.add(callback);
                }
                return;
            }
            if (initCallbacks == null) {
                initCallbacks = new ArrayList<>();
            }
            initializing.set(true);
            if (callback != null) {
                initCallbacks.add(callback);
            }
        }

        // The SDK checks the app id; a failure flushes every queued callback and lets a later call
        // try again.
        KwaiAdSDK.init(context, getStringFromMap(extraMap, "app_id"), new KwaiAdSDK.InitCallback() {
            @Override
            public void onSuccess() {
                initialized = true;
                notifyCallbacks(true, null, null);
            }

            @Override
            public void onFail(int code, String msg) {
                notifyCallbacks(false, String.valueOf(code), msg);
            }
        });
    }

    /**
     * Failure text is error + " | " + msg. Clearing the list and the flag lets the next initSDK
     * call start a new round.
     */
    private void notifyCallbacks(boolean isSuccess, String error, String msg) {
        synchronized (lock) {
            for (MediationInitCallback callback : initCallbacks) {
                if (isSuccess) {
                    callback.onSuccess();
                } else {
                    callback.onFail(error + " | " + msg);
                }
            }
            initCallbacks.clear();
            initializing.set(false);
        }
    }

    /**
     * A bidding request bids the ad's price; a plain load reports the ad as cached.
     */
    public void notifyAdLoadSuccess(boolean bidding, a_2 ad, ATCustomLoadListener loadListener, ATBiddingListener biddingListener) {
        if (bidding) {
            if (biddingListener != null) {
                biddingListener.onC2SBidSuccess(ad.getPrice());
            }
        } else if (loadListener != null) {
            loadListener.onAdCacheLoaded();
        }
    }

    /**
     * Adds the server extras to the request's ext params as text; what the adapter put there
     * already (floor, mediation type) stays.
     */
    public void putServerExtras(Map<String, String> extParams, Map<String, Object> serverExtras) {
        for (Map.Entry<String, Object> extra : serverExtras.entrySet()) {
            extParams.putIfAbsent(extra.getKey(), String.valueOf(extra.getValue()));
        }
    }

    @Override
    public String getNetworkName() {
        return "Kwai";
    }

    @Override
    public String getNetworkVersion() {
        return KwaiAdSDK.getSDKVersion();
    }

    @Override
    public int getAdapterBridgeVersion() {
        return 1;
    }
}
