package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Part of the vivo ad SDK stand-in: the plain placeholder every stand-in ad shows, a solid shape
 * in the ad's colour with the word AD, and a grey Close button that turns lighter when pressed.
 */
public final class AdPlaceholder {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isBlank(String positionId) {
        return positionId == null || positionId.trim().isEmpty();
    }

    /** Takes a shown placeholder off the screen; does nothing for null or one not shown. */
    public static void remove(View adView) {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    public static LinearLayout create(Context context, String text, int colour, boolean showClose,
                                      View.OnClickListener onClick, View.OnClickListener onClose) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(colour);
        TextView ad = new TextView(context);
        ad.setText(text);
        ad.setTextColor(0xFFFFFFFF);
        ad.setPadding(24, 24, 24, 24);
        ad.setOnClickListener(onClick);
        layout.addView(ad);
        Button close = new Button(context);
        close.setText("Close");
        close.setTextColor(0xFFFFFFFF);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFF9E9E9E));
        states.addState(new int[0], new ColorDrawable(0xFF424242));
        close.setBackground(states);
        close.setOnClickListener(onClose);
        close.setVisibility(showClose ? View.VISIBLE : View.GONE);
        layout.addView(close);
        return layout;
    }
}
