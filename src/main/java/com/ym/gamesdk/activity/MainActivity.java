/*
 * Unity game activity that wires vivo banner and interstitial ads and the vivo exit dialog to
 * Unity. When a banner position id is configured, onCreate adds top and bottom banner containers
 * to the window's decor view. It also loads the interstitial position ids from ConfUtil, and a
 * one-second timer then preloads the banner and every interstitial. All ad state sits in static
 * fields shared by the methods: one VivoBannerAd that moves between the two containers, and a map
 * from position number to interstitial instance. Each ad callback goes to Unity as a JSON message
 * through androidCallUnity, and closed ads are rebuilt so a later show call finds one.
 */
package com.ym.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gamesdk.common.utils.DebugUtil;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.ym.gamesdk.util.ConfUtil;
import com.ym.gamesdk.util.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends AbstractActivity {
    private final static String TAG = MainActivity.class.getSimpleName();

    /**
     * Static handle to the current activity. Every runOnUiThread call and ad constructor in this
     * class goes through it, so onCreate sets it before anything else runs.
     */
    public static Activity mActivity;

    /**
     * Empty means banners are off: no containers are added and no banner is preloaded at startup.
     */
    private static String bannerId = "";

    /**
     * Maps the position numbers passed to showInterstitialAd to vivo position id strings; its key
     * set drives the startup preload.
     */
    private static Map<Integer, String> mInterstitialAdPosMaps;
    /**
     * Holds at most one interstitial per position number. An entry is replaced when that position
     * is preloaded again and removed when its load fails.
     */
    private static Map<Integer, VivoInterstitialAd> mVivoInterstitialAdMaps;
    /**
     * The single banner instance shared by both containers; it is destroyed and rebuilt on close
     * and in closeBannerAd.
     */
    private static VivoBannerAd mVivoBanner;
    private static int rewardVideoAdShowIndex = 1;

    /**
     * Containers attached to the root of the window's decor view that hold the banner at the top
     * or bottom edge.
     */
    private static FrameLayout mBannerTopContainer;
    private static FrameLayout mBannerBottomContainer;

    @SuppressLint("UseSparseArrays")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the containers and the timer, because both post their work through mActivity.
        mActivity = this;

        bannerId = ConfUtil.getBannerPositionId(this);
        if (!TextUtils.isEmpty(bannerId)) {
            addBannerViewToContentView(mActivity, Gravity.TOP);
            addBannerViewToContentView(mActivity, Gravity.BOTTOM);
        }

        // Turns Umeng logging off for this activity, whatever MyApplication set from
        // DebugUtil.IS_DEBUG.
        UMConfigure.setLogEnabled(false);
        UMGameAgent.init(this);

        // Must be assigned before the timer fires, because the timer task iterates its key set.
        mInterstitialAdPosMaps = ConfUtil.getInterstitialPositions(this);
        mVivoInterstitialAdMaps = new HashMap<Integer, VivoInterstitialAd>();

        //程序启动后延时进行广告预加载
        final Timer timer = new Timer();
        // One-shot task: runs once 1000 ms after start on the timer thread, then cancels the timer,
        // which ends its thread.
        // The preload methods move their work to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(bannerId)) {
                    preloadedBannerAd();
                }
                // Starts one load per configured position, e.g. a map with keys 1 and 2 starts two
                // loads.
                for (Integer adPosId : mInterstitialAdPosMaps.keySet()) {
                    preloadedInterstitialAd(adPosId);
                }
                timer.cancel();
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng game analytics is told of each resume here and of each pause in onPause, following
        // UMGameAgent.init in onCreate.
        UMGameAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void preloadedBannerAd() {
        DebugUtil.e(TAG, "预加载Banner广告");
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // One value, BANNER_AD_TIME seconds, is used for both the builder and
                    // setRefresh so the two stay equal.
                    int refreshInterval = Constants.DefaultConfigValue.BANNER_AD_TIME;
                    BannerAdParams.Builder builder = new BannerAdParams.Builder(bannerId);
                    builder.setRefreshIntervalSeconds(refreshInterval);

                    // Each call builds a new banner and stores it in mVivoBanner; the previous
                    // instance is destroyed only by onAdClosed or closeBannerAd.
                    mVivoBanner = new VivoBannerAd(mActivity, builder.build(), new IAdListener() {
                        @Override
                        public void onAdShow() {
                            DebugUtil.e(TAG, "Banner广告展示成功");
                            // Banner events are sent with type "BANNER"; interstitial events use
                            // the two-argument overload, which sends "INTERSTITIAL".
                            androidCallUnity("BANNER", "onAdShow", "Banner广告展示成功");
                        }

                        @Override
                        public void onAdFailed(VivoAdError error) {
                            DebugUtil.e(TAG, "Banner广告加载失败：" + error);
                            androidCallUnity("BANNER", "onAdFailed", "Banner广告加载失败：" + error);
                        }

                        @Override
                        public void onAdReady() {
                            DebugUtil.e(TAG, "Banner广告已准备ok");
                            androidCallUnity("BANNER", "onAdReady", "Banner广告已准备ok");
                        }

                        @Override
                        public void onAdClick() {
                            DebugUtil.e(TAG, "Banner广告被点击");
                            androidCallUnity("BANNER", "onAdClick", "Banner广告被点击");
                        }

                        @Override
                        public void onAdClosed() {
                            DebugUtil.e(TAG, "Banner广告关闭");
                            androidCallUnity("BANNER", "onAdClosed", "Banner广告关闭");
                            // A closed banner is destroyed and replaced at once, so the next show
                            // call has an ad view to attach.
                            mVivoBanner.destroy();
                            preloadedBannerAd();
                        }
                    });

                    mVivoBanner.setShowClose(true);
                    mVivoBanner.setRefresh(refreshInterval);
                }
            });
        } catch (Exception e) {
            DebugUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void preloadedInterstitialAd(final int adPosId) {
        DebugUtil.e(TAG, "预加载插屏广告位：adPosId=" + adPosId);
        // Runs on the UI thread. A position number absent from mInterstitialAdPosMaps gives the
        // builder a null id, and any exception while building or loading is only logged.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InterstitialAdParams.Builder builder =
                            new InterstitialAdParams.Builder(mInterstitialAdPosMaps.get(adPosId));
                    // Putting the new instance replaces any earlier one for the same position, so
                    // repeated preloads keep one ad per position.
                    mVivoInterstitialAdMaps.put(adPosId, new VivoInterstitialAd(mActivity, builder.build(), new IAdListener() {
                        /**
                         * 广告被曝光
                         */
                        @Override
                        public void onAdShow() {
                            DebugUtil.e(TAG, "插屏广告被曝光");
                            androidCallUnity("onAdShow", "插屏广告被曝光");
                        }

                        /**
                         * 广告加载完成回调，表示广告相关的资源已 经加载完毕
                         */
                        @Override
                        public void onAdReady() {
                            DebugUtil.e(TAG, "插屏广告加载成功回调，表示广告相关的资源已 经加载完毕");
                            androidCallUnity("onAdReady", "插屏广告加载成功回调，表示广告相关的资源已 经加载完毕");
                        }

                        @Override
                        public void onAdFailed(VivoAdError error) {
                            DebugUtil.e(TAG, "插屏广告加载失败：" + error.getErrorCode() + ":" + error.getErrorMsg());
                            // The failed instance is dropped and the position id kept, so the next
                            // show of this position loads it again.
                            if (null != mVivoInterstitialAdMaps && mVivoInterstitialAdMaps.containsKey(adPosId)) {
                                mVivoInterstitialAdMaps.remove(adPosId);
                            }
                            androidCallUnity("onAdFailed", "插屏广告出错：" + error.getErrorMsg());
                        }

                        @Override
                        public void onAdClosed() {
                            DebugUtil.e(TAG, "插屏广告关闭");
                            androidCallUnity("onAdClosed", "插屏广告关闭");
                            // Reloads the position that closed, which may differ from the one last
                            // requested in showInterstitialAd.
                            preloadedInterstitialAd(adPosId);
                        }

                        @Override
                        public void onAdClick() {
                            DebugUtil.e(TAG, "插屏广告被点击");
                            androidCallUnity("onAdClick", "插屏广告被点击");
                        }
                    }));
                    // load is called right after the instance is stored, so the map entry exists
                    // before the ad is ready; showInterstitialAd checks only that the entry is
                    // present.
                    mVivoInterstitialAdMaps.get(adPosId).load();
                } catch (Exception e) {
                    DebugUtil.e(TAG, e.getMessage());
                }
            }
        });
    }

    @Override
    protected void preloadedRewardVideoAd(int adPosId) {

    }

    @Override
    protected void pay(int goodsId, String goodsDesc) {

    }

    @Override
    public void showBannerAd(String position) {
        DebugUtil.e(TAG, "展示Banner广告：" + position);
        // Only "BOTTOM" and "TOP" act; any other text is ignored, and a null position throws
        // NullPointerException.
        if (position.equals("BOTTOM")) {
            showBannerAd2Bottom();
        } else if (position.equals("TOP")) {
            showBannerAd2Top();
        }
    }

    @Override
    public void closeBannerAd() {
        DebugUtil.e(TAG, "关闭Banner广告");
        // This runnable and the one preloadedBannerAd posts both run on the UI thread in call
        // order. The old banner is therefore destroyed and the containers emptied before the
        // replacement is built.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVivoBanner != null) {
                    mVivoBanner.destroy();
                }
                if (mBannerTopContainer != null) {
                    mBannerTopContainer.removeAllViews();
                }
                if (mBannerBottomContainer != null) {
                    mBannerBottomContainer.removeAllViews();
                }
            }
        });
        preloadedBannerAd();
    }

    @Override
    public void showInterstitialAd(final int adPosId) {
        DebugUtil.e(TAG, "展示插屏广告位：adPosId=" + adPosId);
        // Shows only when an instance is stored for this position; otherwise it starts a load and
        // nothing is shown on this call, so the caller must ask again later.
        if (mVivoInterstitialAdMaps != null
                && mVivoInterstitialAdMaps.containsKey(adPosId)
                && mVivoInterstitialAdMaps.get(adPosId) != null) {
            // One-shot timer: after 300 ms it posts showAd to the UI thread, then cancels itself
            // so its thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The entry is read again at show time. If a load failure removed
                                // it during the 300 ms, the resulting NullPointerException is
                                // caught and logged.
                                mVivoInterstitialAdMaps.get(adPosId).showAd();
                            } catch (Exception e) {
                                DebugUtil.e(TAG, e.getMessage());
                            }
                        }
                    });
                    timer.cancel();
                }
            }, 300);
        } else {
            preloadedInterstitialAd(adPosId);
        }
    }

    @Override
    public void showRewardVideoAd(int adPosId) {

    }

    @Override
    public void quit() {
        // Exit goes through the vivo exit dialog. Only a confirm finishes the activity; a cancel
        // leaves the game running.
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                mActivity.finish();
            }
        });
    }

    public void androidCallUnity(String adListener, String msg) {
        androidCallUnity("INTERSTITIAL", adListener, msg);
    }

    /**
     * Builds JSON with keys type, adListener and msg, e.g.
     * {"type":"BANNER","adListener":"onAdShow","msg":...}. It sends that to method
     * AndroidSdkResult on the Unity object named AndroidCallUnity, and any JSON or send error is
     * only logged.
     */
    public void androidCallUnity(final String type, final String adListener, final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("type", type);
                    jsonObj.put("adListener", adListener);
                    jsonObj.put("msg", msg);
                    UnityPlayer.UnitySendMessage("AndroidCallUnity", "AndroidSdkResult", jsonObj.toString());
                } catch (Exception e) {
                    DebugUtil.e(TAG, e.getMessage());
                }
            }
        });
    }

    public void showToast(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 创建FrameLayout布局
     *
     * @param context
     * @param gravity 决定从屏幕（Window）的哪端加载Banner
     */
    protected void addBannerViewToContentView(final Context context, final int gravity) {
        // Any gravity other than TOP is handled as BOTTOM, so a third value replaces the bottom
        // container.
        if (gravity == Gravity.TOP) {
            mBannerTopContainer = new FrameLayout(context);
        } else if (gravity == Gravity.BOTTOM) {
            mBannerBottomContainer = new FrameLayout(context);
        } else {
            mBannerBottomContainer = new FrameLayout(context);
        }
        final ViewGroup rootView = (ViewGroup)((Activity)context).getWindow().getDecorView().getRootView();
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        // Combines the edge with horizontal centring, e.g. Gravity.TOP gives
        // TOP|CENTER_HORIZONTAL, so a wrap-content banner sits at the top centre.
        layoutParams.gravity = (gravity | Gravity.CENTER_HORIZONTAL);

        // The container fields are assigned synchronously above, but attaching them to the view
        // tree is posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gravity == Gravity.TOP) {
                    rootView.addView(mBannerTopContainer, layoutParams);
                } else if (gravity == Gravity.BOTTOM) {
                    rootView.addView(mBannerBottomContainer, layoutParams);
                } else {
                    rootView.addView(mBannerBottomContainer, layoutParams);
                }
            }
        });
    }

    /**
     * Moves the current banner view into the top container, emptying both containers first so the
     * view never has two parents, which addView would reject. A null ad view is ignored. With no
     * banner yet it starts a preload, and nothing is shown on this call.
     */
    protected void showBannerAd2Top() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mVivoBanner != null) {
                        View view = mVivoBanner.getAdView();
                        if (view != null) {
                            mBannerBottomContainer.removeAllViews();
                            mBannerTopContainer.removeAllViews();
                            mBannerTopContainer.addView(view);
                        }
                    } else {
                        preloadedBannerAd();
                    }
                }
            });
        } catch (Exception e) {
            DebugUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Same steps as showBannerAd2Top, with the bottom container as the target.
     */
    protected void showBannerAd2Bottom() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mVivoBanner != null) {
                        View view = mVivoBanner.getAdView();
                        if (view != null) {
                            mBannerTopContainer.removeAllViews();
                            mBannerBottomContainer.removeAllViews();
                            mBannerBottomContainer.addView(view);
                        }
                    } else {
                        preloadedBannerAd();
                    }
                }
            });
        } catch (Exception e) {
            DebugUtil.e(TAG, e.getMessage());
        }
    }
}
