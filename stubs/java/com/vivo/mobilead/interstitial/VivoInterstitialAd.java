package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdPlaceholder;

/**
 * Stand-in for vivo's interstitial ad (an ad service, not served by any registry): a blank
 * position id fails to load, any other is ready; once loaded, showAd shows a blue placeholder
 * dialog once.
 */
public class VivoInterstitialAd {
    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;
    private boolean ready;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        Log.i("VivoInterstitialAd", "load " + params.positionId);
        AdPlaceholder.MAIN.post(() -> {
            if (AdPlaceholder.isBlank(params.positionId)) {
                listener.onAdFailed(new VivoAdError(402, "interstitial position id is blank"));
            } else {
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(AdPlaceholder.create(activity, "AD interstitial", 0xFF1565C0, true,
                v -> listener.onAdClick(), v -> {
                    dialog.dismiss();
                    listener.onAdClosed();
                }));
        dialog.show();
        listener.onAdShow();
    }
}
