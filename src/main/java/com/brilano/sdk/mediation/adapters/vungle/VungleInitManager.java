/*
 * Holds the only Vungle start-up state of the process. After a success, initSDK answers at once;
 * otherwise it queues the callback under lock, and only the caller that finds no round running
 * calls VungleAds.init. A success is moved to the thread pool, where initialized is set before
 * notifyCallbacks answers and empties the queue. An error or a synchronous exception answers the
 * queue with a failure and clears initializing, so a later call starts a new round.
 * getBidRequestInfo rides on initSDK, so a bid token is read only after a successful start.
 */
package com.brilano.sdk.mediation.adapters.vungle;

import android.content.Context;
import android.text.TextUtils;

import com.brilano.sdk.core.api.ATBidRequestInfo;
import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.MediationInitCallback;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton that starts Vungle at most once per round and answers every init callback that
 * arrives while a start is running. It also turns an init request into a bid token request.
 */
public class VungleInitManager extends ATInitMediation {
    private static VungleInitManager instance;
    private final Object lock = new Object();
    /**
     * True from the moment a caller starts a round until notifyCallbacks has answered it.
     */
    private final AtomicBoolean initializing = new AtomicBoolean(false);
    /**
     * Volatile because the fast path reads it without the lock; nothing here sets it back to
     * false.
     */
    private volatile boolean initialized = false;
    /**
     * Created lazily by the first caller that starts a round, and read or changed only inside
     * lock.
     */
    private List<MediationInitCallback> initCallbacks;

    private VungleInitManager() {
    }

    public static VungleInitManager getInstance() {
        if (instance == null) {
            synchronized (VungleInitManager.class) {
                if (instance == null) {
                    instance = new VungleInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initSDK(Context context, Map<String, Object> extraMap, MediationInitCallback callback) {
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // Only the first caller starts init; later callers queue their callback until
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

        try {
            VungleAds.init(context, getStringFromMap(extraMap, "app_id"), new InitializationListener() {
                @Override
                public void onSuccess() {
                    // Until this task runs, initializing stays true, so callers arriving in
                    // between are queued and still answered by notifyCallbacks.
                    runOnThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            VungleInitManager.this.initialized = true;
                            notifyCallbacks(true, null, null);
                        }
                    });
                }

                @Override
                public void onError(VungleError vungleError) {
                    // Leaves initialized false; the text is "code | message", so code 3 with
                    // message "fail" gives "3 | fail".
                    notifyCallbacks(false, String.valueOf(vungleError.getCode()), vungleError.getLocalizedMessage());
                }
            });
        } catch (Exception e) {
            // An exception from init itself gives an empty code, so message "x" becomes " | x".
            notifyCallbacks(false, "", e.getMessage());
        }
    }

    /**
     * Failure text is error + " | " + msg. Clearing the list and the flag lets the next initSDK
     * call start a new round.
     */
    private void notifyCallbacks(boolean isSuccess, String error, String msg) {
        // Callbacks run while lock is held, so a caller on another thread that reaches the
        // synchronized block in initSDK waits until every queued callback has returned.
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
     * Makes sure the SDK is started, then hands the callback the placement id and Vungle's bidding
     * token.
     */
    public void getBidRequestInfo(final Context context, final Map<String, Object> serverExtras, final ATBidRequestInfoListener callback) {
        initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                // The token is read with the application context; a null or empty token fails the
                // request before any JSON is built.
                String token = VungleAds.getBiddingToken(context.getApplicationContext());
                if (TextUtils.isEmpty(token)) {
                    callback.onFailed("Network BidToken or Custom bid info is Empty.");
                    return;
                }
                final JSONObject requestJson = new JSONObject();
                try {
                    // The placement id is read from serverExtras here, not from the adapter.
                    requestJson.put("placement_id", getStringFromMap(serverExtras, "placement_id"));
                    requestJson.put("bid_token", token);
                } catch (Throwable e) {
                }
                // The same JSONObject is returned on every toRequestJSONObject call.
                callback.onSuccess(new ATBidRequestInfo() {
                    @Override
                    public JSONObject toRequestJSONObject() {
                        return requestJson;
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFailed(errorMsg);
            }
        });
    }

    /**
     * Passes the consent on as Vungle's GDPR consent; always returns true.
     */
    @Override
    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        // Only isConsent is used; isEUTraffic and context do not change what is sent.
        VungleAds.setGdprConsent(isConsent);
        return true;
    }

    @Override
    public String getNetworkName() {
        return "Vungle";
    }

    @Override
    public String getNetworkVersion() {
        return VungleAds.getSdkVersion();
    }

    @Override
    public int getAdapterBridgeVersion() {
        return 1;
    }
}
