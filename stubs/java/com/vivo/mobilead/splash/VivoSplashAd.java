package com.vivo.mobilead.splash;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.util.AdPlaceholder;

/**
 * Stand-in for vivo's splash ad (an ad service, not served by any registry): a blank position id
 * gives onNoAD; any other presents a purple placeholder over the activity, dismissed after the
 * fetch timeout or by its Close button.
 */
public class VivoSplashAd {
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private View adView;
    private boolean closed;
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (!closed) {
                close();
                listener.onADDismissed();
            }
        }
    };

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        Log.i("VivoSplashAd", "load " + params.positionId);
        AdPlaceholder.MAIN.post(() -> {
            if (closed) {
                return;
            }
            if (AdPlaceholder.isBlank(params.positionId)) {
                listener.onNoAD(new AdError(402, "splash position id is blank"));
                return;
            }
            activity.setRequestedOrientation(params.splashOrientation == 2
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            adView = AdPlaceholder.create(activity, "AD " + params.appTitle + " - " + params.appDesc,
                    0xFF6A1B9A, true, v -> listener.onADClicked(), v -> dismiss.run());
            activity.addContentView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            AdPlaceholder.MAIN.postDelayed(dismiss, params.fetchTimeout * 1000L);
        });
    }

    public void close() {
        closed = true;
        AdPlaceholder.MAIN.removeCallbacks(dismiss);
        AdPlaceholder.remove(adView);
    }
}
