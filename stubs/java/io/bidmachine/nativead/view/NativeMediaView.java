// Stand-in for BidMachine's native media view, where an app shows a native ad's image or video.
package io.bidmachine.nativead.view;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeMediaView extends FrameLayout {
    public NativeMediaView(Context context) {
        super(context);
    }
}
