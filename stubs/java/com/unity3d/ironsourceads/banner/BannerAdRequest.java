// Stand-in for LevelPlay's banner request: the instance, the bid payload and the size to load.
package com.unity3d.ironsourceads.banner;

import android.content.Context;

import com.unity3d.ironsourceads.AdSize;

public class BannerAdRequest {
    final Context context;
    final String instanceId;
    final String adm;
    final AdSize size;

    private BannerAdRequest(Builder builder) {
        context = builder.context;
        instanceId = builder.instanceId;
        adm = builder.adm;
        size = builder.size;
    }

    public static class Builder {
        private final Context context;
        private final String instanceId;
        private final String adm;
        private final AdSize size;

        public Builder(Context context, String instanceId, String adm, AdSize size) {
            this.context = context;
            this.instanceId = instanceId;
            this.adm = adm;
            this.size = size;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(this);
        }
    }
}
