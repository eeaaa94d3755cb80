// Stand-in for the mediation SDK's media video load manager, one per placement: loads the
// placement's adapter, caches it, tells the load's listeners, and answers status and cache reads
// from that cache.
package com.brilano.sdk.mediavideo.manager;

import android.content.Context;
import android.text.TextUtils;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdMultipleLoadedListener;
import com.brilano.sdk.core.api.ATAdRequest;
import com.brilano.sdk.core.api.ATAdStatusInfo;
import com.brilano.sdk.core.api.ATRequestingInfo;
import com.brilano.sdk.core.api.ATCustomLoadListener;
import com.brilano.sdk.core.api.ATShowConfig;
import com.brilano.sdk.core.api.BaseAd;
import com.brilano.sdk.core.api.ErrorCode;
import com.brilano.sdk.core.basead.adx.api.ATAdxBidFloorInfo;
import com.brilano.sdk.core.common.LocalExtraManager;
import com.brilano.sdk.core.common.base.AdLoadListener;
import com.brilano.sdk.core.common.base.AdSourceExEventListener;
import com.brilano.sdk.core.common.info.AdCacheInfo;
import com.brilano.sdk.core.common.info.TrackingInfo;
import com.brilano.sdk.mediavideo.unitgroup.api.CustomMediaVideoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AdLoadManager {
    private static final Map<String, AdLoadManager> INSTANCES = new ConcurrentHashMap<>();
    private final String placementId;
    private final List<AdCacheInfo> adCaches = new CopyOnWriteArrayList<>();
    private final AtomicInteger loading = new AtomicInteger();
    private Class<? extends CustomMediaVideoAdapter> adapterClass;
    private Map<String, Object> serverExtra;
    private boolean autoLoad;

    private AdLoadManager(String placementId) {
        this.placementId = placementId;
    }

    /** null for an empty placement id. */
    public static AdLoadManager getInstance(Context context, String placementId) {
        return TextUtils.isEmpty(placementId) ? null : INSTANCES.computeIfAbsent(placementId, AdLoadManager::new);
    }

    /** The placement's settings, as the SDK's server gives them. */
    public void setPlacementStrategy(Class<? extends CustomMediaVideoAdapter> adapterClass, Map<String, Object> serverExtra, boolean autoLoad) {
        this.adapterClass = adapterClass;
        this.serverExtra = serverExtra;
        this.autoLoad = autoLoad;
    }

    public void load(Context context, int networkFirmId, ATAdRequest adRequest, ATAdxBidFloorInfo bidFloorInfo, Map<String, Object> tkExtra,
                     final AdLoadListener loadListener, AdSourceExEventListener exEventListener, ATAdMultipleLoadedListener multipleLoadedListener) {
        final CustomMediaVideoAdapter adapter;
        try {
            adapter = adapterClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            loadListener.onAdLoadFail(ErrorCode.getErrorCode("", "", "No media video adapter for placement " + placementId));
            return;
        }
        Map<String, Object> localExtra = LocalExtraManager.getInstance().getLocalExtra(placementId);
        adapter.setTrackingInfo(new TrackingInfo(localExtra != null ? new HashMap<>(localExtra) : null, tkExtra != null ? new HashMap<>(tkExtra) : null));
        exEventListener.onPrepareAdapterLoad(adapter);
        loading.incrementAndGet();
        adapter.internalLoad(context, serverExtra, adapter.getTrackingInfo().getLocalExtraMap(), new ATCustomLoadListener() {
            @Override
            public void onAdCacheLoaded(BaseAd... ads) {
                loading.decrementAndGet();
                adCaches.add(new AdCacheInfo(adapter, new ATAdInfo(placementId, adapter.getNetworkPlacementId())));
                loadListener.onAdLoaded();
                multipleLoadedListener.onAdMultipleLoaded(new ATRequestingInfo());
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                loading.decrementAndGet();
                loadListener.onAdLoadFail(ErrorCode.getErrorCode(errorCode, errorCode, errorMsg));
            }
        });
    }

    public ATAdStatusInfo checkAdStatus(Context context, Map<String, Object> tkExtra) {
        AdCacheInfo top = getAdCache(null, tkExtra);
        return new ATAdStatusInfo(loading.get() > 0, top != null, top != null ? top.getAdInfo() : null);
    }

    public List<ATAdInfo> checkValidAdCaches(Context context) {
        List<ATAdInfo> adInfos = new ArrayList<>();
        for (AdCacheInfo adCache : adCaches) {
            adInfos.add(adCache.getAdInfo());
        }
        return adInfos;
    }

    /** The oldest cached ad, or null. */
    public AdCacheInfo getAdCache(ATShowConfig showConfig, Map<String, Object> tkExtra) {
        return adCaches.isEmpty() ? null : adCaches.get(0);
    }

    public boolean needAutoLoad(Context context) {
        return autoLoad;
    }
}
