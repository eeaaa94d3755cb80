package com.brilano.sdk.mediation.adapters.moloco;

import android.content.Context;
import android.text.TextUtils;

import com.moloco.sdk.publisher.Moloco;
import com.brilano.sdk.core.api.ATBidRequestInfo;
import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.MediationInitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * Singleton that starts Moloco at most once per round and answers every init callback that
 * arrives while a start is running. It also builds the bid request info of both adapters.
 */
public class MolocoInitManager extends ATInitMediation {
    private static MolocoInitManager instance;
    private final Object lock = new Object();
    private final AtomicBoolean initializing = new AtomicBoolean(false);
    private volatile boolean initialized = false;
    private final List<MediationInitCallback> initCallbacks = new ArrayList<>();

    private MolocoInitManager() {
    }

    /**
     * Lazily created on first use; every adapter shares this one instance.
     */
    public static MolocoInitManager getInstance() {
        if (instance == null) {
            synchronized (MolocoInitManager.class) {
                if (instance == null) {
                    instance = new MolocoInitManager();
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

        // Every caller queues its callback; only the first one of a round starts init.
        synchronized (lock) {
            if (callback != null) {
                initCallbacks.add(callback);
            }
            if (initializing.getAndSet(true)) {
                return;
            }
        }

        try {
            Moloco.initialize(context, getStringFromMap(extraMap, "app_key"), new Function2<Boolean, String, Unit>() {
                @Override
                public Unit invoke(Boolean success, String error) {
                    // Set before notifying, so callers arriving after this take the fast path.
                    if (success) {
                        initialized = true;
                    }
                    notifyCallbacks(success, "Moloco init failed: " + error);
                    return Unit.INSTANCE;
                }
            });
        } catch (Exception e) {
            notifyCallbacks(false, "Moloco init failed: " + e.getMessage());
        }
    }

    /**
     * Answers the queued callbacks outside the lock and lets the next initSDK call start a new
     * round.
     */
    private void notifyCallbacks(boolean isSuccess, String msg) {
        List<MediationInitCallback> callbacks;
        synchronized (lock) {
            callbacks = new ArrayList<>(initCallbacks);
            initCallbacks.clear();
            initializing.set(false);
        }
        for (MediationInitCallback callback : callbacks) {
            if (isSuccess) {
                callback.onSuccess();
            } else {
                callback.onFail(msg);
            }
        }
    }

    /**
     * The mediation this SDK reports to Moloco when creating ads.
     */
    public String getMediationInfo() {
        return "Brilano";
    }

    /**
     * The bid request info of both adapters: after init, unit_id and Moloco's bid token, plus
     * ad_width and ad_height from "size" (default "320x50") for a banner.
     */
    public void getBidRequestInfo(final Context context, final Map<String, Object> serverExtras, Map<String, Object> localExtras, final ATBidRequestInfoListener listener, final boolean isBanner) {
        initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                String token = Moloco.getBidToken(context);
                if (TextUtils.isEmpty(token)) {
                    listener.onFailed("Network BidToken or Custom bid info is Empty.");
                    return;
                }
                final JSONObject requestJson = new JSONObject();
                try {
                    requestJson.put("unit_id", getStringFromMap(serverExtras, "unit_id"));
                    requestJson.put("bid_token", token);
                    if (isBanner) {
                        String[] size = getStringFromMap(serverExtras, "size", "320x50").split("x");
                        requestJson.put("ad_width", Integer.parseInt(size[0]));
                        requestJson.put("ad_height", Integer.parseInt(size[1]));
                    }
                } catch (Exception e) {
                    listener.onFailed("Moloco bid request info error: " + e.getMessage());
                    return;
                }
                listener.onSuccess(new ATBidRequestInfo() {
                    @Override
                    public JSONObject toRequestJSONObject() {
                        return requestJson;
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                listener.onFailed(msg);
            }
        });
    }

    /**
     * Passes the consent (the host's second argument) to Moloco.
     */
    @Override
    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEUTraffic) {
        Moloco.setHasUserConsent(isConsent);
        return true;
    }

    @Override
    public String getNetworkName() {
        return "Moloco";
    }

    @Override
    public String getNetworkVersion() {
        return MolocoConst.getNetworkVersion();
    }

    @Override
    public int getAdapterBridgeVersion() {
        return 1;
    }
}
