// Stand-in for the express-ad SDK's click request: request, scenario and where the click happened.
package com.belrenor.adinfo;

import com.belrenor.adrequest.BaseAdRequestInfo;

public class ClickRequestInfo {
    public final BaseAdRequestInfo requestInfo;
    public final String scenario;
    public int height, width, screenX, screenY, visiblePercent;
    public ClickResultInfo resultInfo;

    public ClickRequestInfo(BaseAdRequestInfo requestInfo, String scenario) {
        this.requestInfo = requestInfo;
        this.scenario = scenario;
    }
}
