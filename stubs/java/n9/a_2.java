// Stand-in for the Kwai SDK's ad interaction listener (minified n9.a_2): the show events.
package n9;

import com.kwai.network.sdk.constant.KwaiError;

public interface a_2 {
    void onAdShow();

    void onAdShowFailed(KwaiError error);

    void onAdClose();

    void onAdPlayComplete();

    void onAdClick();

    void onRewardEarned();
}
