// Stand-in for the Kwai SDK's rewarded ad (minified m9.a_2): served for request `a`, its price is
// the request's bid floor (0 without one); ready until shown.
package m9;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.network.sdk.constant.KwaiError;

public class a_2 {
    public final p9.b_2 a;
    private final n9.a_2 listener;
    private boolean shown;

    public a_2(p9.b_2 request, n9.a_2 listener) {
        a = request;
        this.listener = listener;
    }

    public boolean isReady() {
        return !shown;
    }

    public double getPrice() {
        String floor = a.b.get("bidfloor");
        return floor != null ? Double.parseDouble(floor) : 0;
    }

    /**
     * Puts the ad's view over the activity (a click on it is an ad click) and starts; the video
     * then plays to its end on the main looper: reward, play complete, close.
     */
    public void show(Activity activity) {
        if (shown) {
            listener.onAdShowFailed(new KwaiError(40004, "The ad was already shown."));
            return;
        }
        final View adView = new View(activity);
        adView.setOnClickListener(v -> listener.onAdClick());
        activity.addContentView(adView, new ViewGroup.LayoutParams(-1, -1));
        shown = true;
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardEarned();
            listener.onAdPlayComplete();
            ((ViewGroup) adView.getParent()).removeView(adView);
            listener.onAdClose();
        });
    }
}
