/*
 * Starts the network SDK at most once at a time and fans its result out to every init callback
 * queued meanwhile. initSDK returns at once when initialized is set; otherwise it queues the
 * callback under lock, and only the caller that flips initializing from false goes on to read
 * app_key and call IronSource.init. notifyCallbacks drains the queue and clears initializing, so
 * after a failure the next initSDK starts a fresh round. getBidRequestInfo runs through initSDK
 * before it builds bid info, and a separate concurrent set tracks banner instance ids.
 */
package com.brilano.sdk.mediation.adapters.ironsource;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.InitializationListener;
import com.ironsource.mediationsdk.IronSource;
import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATInitMediation;
import com.brilano.sdk.core.api.MediationInitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton that starts ironSource at most once per round and answers every init callback that
 * arrives while a start is running. It also keeps the banner instance ids in use and turns an init
 * request into bid request info.
 */
public class IronsourceInitManager extends ATInitMediation {
    /**
     * Created lazily by getInstance and never replaced.
     */
    private static IronsourceInitManager instance;
    private final Object lock = new Object();
    /**
     * A concurrent set, so adapters may add, check and remove ids from any thread; adding a
     * present id or removing an absent one changes nothing.
     */
    private final Set<String> loadingOrShowingBanners = ConcurrentHashMap.newKeySet();
    /**
     * Guarded by lock together with initializing.
     */
    private final List<MediationInitCallback> initCallbacks = new ArrayList<>();
    private boolean initializing = false;
    /**
     * Volatile so the fast path in initSDK can read it without taking the lock.
     */
    private volatile boolean initialized = false;

    private IronsourceInitManager() {
    }

    public static IronsourceInitManager getInstance() {
        if (instance == null) {
            synchronized (IronsourceInitManager.class) {
                // The second null check inside the class lock keeps two racing callers from
                // building two instances.
                if (instance == null) {
                    instance = new IronsourceInitManager();
                }
            }
        }
        return instance;
    }

    public boolean isLoadingOrShowingBanner(String instanceId) {
        return loadingOrShowingBanners.contains(instanceId);
    }

    public void putLoadingOrShowingBanner(String instanceId) {
        loadingOrShowingBanners.add(instanceId);
    }

    public void removeLoadingOrShowingBanner(String instanceId) {
        loadingOrShowingBanners.remove(instanceId);
    }

    @Override
    public void initSDK(Context context, Map<String, Object> serverExtras, MediationInitCallback callback) {
        // Once set it is never cleared, so every later call answers success right away.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // Only the first caller starts init; later callers wait in the list for notifyCallbacks.
        synchronized (lock) {
            // A null callback is not queued but can still start initialization.
            if (callback != null) {
                initCallbacks.add(callback);
            }
            if (initializing) {
                return;
            }
            initializing = true;
        }

        // Read outside the lock, so the lock is not held while the network SDK starts.
        String appKey = getStringFromMap(serverExtras, "app_key");
        if (TextUtils.isEmpty(appKey)) {
            // Every queued callback, including those from other callers, receives this failure.
            notifyCallbacks(false, "ironsource init failed: app_key is empty");
            return;
        }
        IronSource.init(context, appKey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                // Set before notifying, so a call arriving while the callbacks run takes the fast
                // path instead of joining the drained list.
                initialized = true;
                notifyCallbacks(true, null);
            }
        });
    }

    /**
     * Clearing the list and the flag lets the next initSDK call start a new round after a failure.
     */
    private void notifyCallbacks(boolean isSuccess, String msg) {
        List<MediationInitCallback> callbacks;
        synchronized (lock) {
            // The copy lets the callbacks run without the lock held; after a failure, a callback
            // that calls initSDK again starts a new round with the cleared list.
            callbacks = new ArrayList<>(initCallbacks);
            initCallbacks.clear();
            initializing = false;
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
     * Makes sure ironSource is started, then answers with the bid token and the size for adType.
     */
    public void getBidRequestInfo(final Context context, final Map<String, Object> serverExtras, final ATBidRequestInfoListener listener, final int adType) {
        initSDK(context, serverExtras, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                // Bid info is built only after a successful start; when isValid is false the
                // listener gets the empty-token message instead.
                IronsourceBidRequestInfo requestInfo = new IronsourceBidRequestInfo(context, serverExtras);
                requestInfo.fillAdSize(context, serverExtras, adType);
                if (requestInfo.isValid()) {
                    listener.onSuccess(requestInfo);
                } else {
                    listener.onFailed("Ironsource bid token is empty.");
                }
            }

            @Override
            public void onFail(String errorMsg) {
                listener.onFailed(errorMsg);
            }
        });
    }

    @Override
    public String getNetworkName() {
        return "Ironsource";
    }

    @Override
    public String getNetworkVersion() {
        return IronSource.getSDKVersion();
    }

    @Override
    public int getAdapterBridgeVersion() {
        return 1;
    }
}
