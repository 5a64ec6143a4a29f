package com.vivo.ad.model;

import com.vivo.mobilead.model.VivoAdError;

/**
 * Stand-in for vivo's ad SDK (not served by any registry): why a splash ad failed, with the same
 * code and message as a banner or interstitial error.
 */
public class AdError extends VivoAdError {
    public AdError(int code, String msg) {
        super(code, msg);
    }
}
