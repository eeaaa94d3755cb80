// Stand-in for the Kwai SDK's ad load listener (minified r9.a_2): the load events, each with the
// request's tag id.
package r9;

import com.kwai.network.sdk.constant.KwaiError;

public interface a_2<T> {
    void onAdLoadStart(String tagId);

    void onAdLoadSuccess(String tagId, T ad);

    void onAdLoadFailed(String tagId, KwaiError error);
}
