package com.vivo.mobilead.banner;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdPlaceholder;

/**
 * Stand-in for vivo's banner ad (an ad service, not served by any registry). It loads when
 * created: a blank position id fails, any other is ready with an orange placeholder view.
 * Refreshing is not simulated.
 */
public class VivoBannerAd {
    private final Activity activity;
    private final IAdListener listener;
    private View adView;
    private boolean showClose;
    private boolean destroyed;

    public VivoBannerAd(Activity activity, final BannerAdParams params, IAdListener listener) {
        this.activity = activity;
        this.listener = listener;
        Log.i("VivoBannerAd", "load " + params.positionId);
        AdPlaceholder.MAIN.post(() -> {
            if (destroyed) {
                return;
            }
            if (AdPlaceholder.isBlank(params.positionId)) {
                listener.onAdFailed(new VivoAdError(402, "banner position id is blank"));
                return;
            }
            adView = AdPlaceholder.create(activity, "AD banner", 0xFFE65100, showClose,
                    v -> listener.onAdClick(), v -> {
                        AdPlaceholder.remove(adView);
                        listener.onAdClosed();
                    });
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onAdReady();
        });
    }

    /**
     * Null until the banner is ready.
     */
    public View getAdView() {
        return adView;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setRefresh(int seconds) {
    }

    public void destroy() {
        destroyed = true;
        AdPlaceholder.remove(adView);
        adView = null;
    }
}
