/*
 * Banner, interstitial and rewarded-video ad commands plus quit, implemented by the game activity.
 */
package com.ym.gamesdk;

public interface YmInterface {
    void showBannerAd(String position);

    void closeBannerAd();

    void showInterstitialAd(int adPosId);

    void showRewardVideoAd(int adPosId);

    void quit();
}
