// Stand-in for the express-ad SDK's show and click info.
package com.belrenor.adlistener;

public class AdShowInfo {
    public int fromType, clickScene, showTemIdFromType;
}
