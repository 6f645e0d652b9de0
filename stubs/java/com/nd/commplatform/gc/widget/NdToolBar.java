// Stand-in for the 91 (Nd) platform SDK's floating tool bar (com.nd.commplatform.gc.widget.NdToolBar),
// which can't be had here. Written from its caller DorvaZoNdSDK: a small "91" button laid over the
// activity's window, shown, hidden and removed on request.
package com.nd.commplatform.gc.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NdToolBar {
    private final Activity activity;
    private final TextView button;

    private NdToolBar(Activity activity, int place) {
        this.activity = activity;
        // No click listener is set, so tapping the button does nothing in this stub, while the
        // SDK's bar responds to taps.
        button = new TextView(activity);
        button.setText("91");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
        button.setGravity(Gravity.CENTER);
        button.setVisibility(View.GONE);
        // place: 1..6 around the screen edge; odd places on the left, the others on the right.
        int gravity = (place % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(button, new FrameLayout.LayoutParams(96, 96, gravity));
    }

    public static NdToolBar create(Activity activity, int place) {
        return new NdToolBar(activity, place);
    }

    public void show() {
        button.setVisibility(View.VISIBLE);
    }

    public void hide() {
        button.setVisibility(View.GONE);
    }

    public void recycle() {
        ViewGroup parent = (ViewGroup) button.getParent();
        if (parent != null) {
            parent.removeView(button);
        }
    }
}
