/*
 * Unity player activity base that adds the YmInterface ad commands, plus abstract hooks for
 * preloading each ad kind and for payment. Its two flags default to no shop button and a shown ad
 * button.
 */
package com.ym.gamesdk.activity;

import com.unity3d.player.UnityPlayerActivity;
import com.ym.gamesdk.YmInterface;

public abstract class AbstractActivity extends UnityPlayerActivity implements YmInterface {

    protected abstract void preloadedBannerAd();

    protected abstract void preloadedInterstitialAd(int adPosId);

    protected abstract void preloadedRewardVideoAd(int adPosId);

    protected abstract void pay(int money, String description);

    protected boolean isShowShopButton() {
        return false;
    }

    protected boolean isShowAdButton() {
        return true;
    }
}
