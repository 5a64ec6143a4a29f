/*
 * Drives MainActivity under Robolectric through the calls it exposes to Unity: banner and
 * interstitial ads, the quit dialog, toasts and the game agent's lifecycle reports. Each test
 * starts the activity with start(), which waits for the preloads. It reads the static banner
 * containers and banner field by reflection. It then checks the log lines the ad SDKs and game
 * agent write, the dialogs and toasts shown, and the lines printed as messages to Unity. Most
 * steps idle the main looper before asserting, so that queued work has run.
 */
package com.ym.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.banner.VivoBannerAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;

    /** Lets the main looper and the app's real timers run until done, for 5 s at most. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of wall time, then runs whatever is queued on the main looper,
        // and 100 rounds make the 5 s. The condition is checked before the first sleep, so one
        // that already holds costs no waiting.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Starts the host and waits for the banner and both interstitials of ymconf.json to preload. */
    private MainActivity start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A load line is written when each load starts, not when it finishes. After both
        // interstitial lines appear, the extra idle runs their queued results before the activity
        // is returned.
        waitFor(() -> logs("VivoInterstitialAd").size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static FrameLayout container(String name) {
        // The containers and banner are static fields read by name, so renaming one breaks these
        // tests at run time rather than at compile time.
        return ReflectionHelpers.getStaticField(MainActivity.class, name);
    }

    private static VivoBannerAd banner() {
        return ReflectionHelpers.getStaticField(MainActivity.class, "mVivoBanner");
    }

    @Test
    public void startAddsBannerContainersOverUnityAndPreloadsEveryPosition() throws Exception {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView().getRootView();
        FrameLayout top = container("mBannerTopContainer");
        // Both containers sit directly under the window's root view, not inside the Unity content
        // view.
        assertSame(root, top.getParent());
        assertSame(root, container("mBannerBottomContainer").getParent());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) top.getLayoutParams()).gravity);
        // Start loads one banner, and the game agent sees init before the first resume.
        assertEquals(List.of("load banner-position-placeholder"), logs("VivoBannerAd"));
        assertEquals(List.of("init", "onResume MainActivity"), logs("UMGameAgent"));
    }

    @Test
    public void bannerGoesTopOrBottomAndCloseLoadsANewOne() throws Exception {
        MainActivity activity = start();
        FrameLayout top = container("mBannerTopContainer");
        FrameLayout bottom = container("mBannerBottomContainer");
        VivoBannerAd banner = banner();
        // LEFT is neither TOP nor BOTTOM, so the banner stays out of both containers.
        activity.showBannerAd("LEFT");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, top.getChildCount() + bottom.getChildCount());
        activity.showBannerAd("TOP");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(banner.getAdView(), top.getChildAt(0));
        // The same ad view moves to the bottom, and the top container is emptied because a view
        // can have only one parent.
        activity.showBannerAd("BOTTOM");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, top.getChildCount());
        assertSame(banner.getAdView(), bottom.getChildAt(0));

        // Closing removes the view and replaces mVivoBanner with a newly built banner, which the
        // next TOP call shows.
        activity.closeBannerAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bottom.getChildCount());
        assertNotSame(banner, banner());
        activity.showBannerAd("TOP");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(banner().getAdView(), top.getChildAt(0));

        // With the field cleared, showBannerAd builds a new banner instead of placing one. After
        // idling, its view exists but is not yet in the bottom container.
        ReflectionHelpers.setStaticField(MainActivity.class, "mVivoBanner", null);
        activity.showBannerAd("BOTTOM");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bottom.getChildCount());
        assertNotNull(banner().getAdView());
    }

    @Test
    public void interstitialShowsLaterAndItsCloseReloadsItsPosition() throws Exception {
        MainActivity activity = start();
        // The dialog is not shown right away, only after a real-time delay, hence the waitFor.
        activity.showInterstitialAd(2);
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        activity.showInterstitialAd(5);
        shadowOf(Looper.getMainLooper()).idle();
        // The count is taken after the call for position 5 and its idle, so only loads started by
        // the close are counted below.
        int loads = logs("VivoInterstitialAd").size();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // A close starts exactly one load, and it is for position 2's own id.
        assertEquals(loads + 1, logs("VivoInterstitialAd").size());
        assertEquals("load interstitial-position-placeholder-2", logs("VivoInterstitialAd").get(loads));
    }

    @Test
    public void unloadedInterstitialStartsItsLoadAndAFailedLoadIsTriedAgainOnTheNextShow() throws Exception {
        MainActivity activity = start();
        // The position map is a mutable static field, so the test can blank position 3's id in
        // place.
        Map<Integer, String> positions = ReflectionHelpers.getStaticField(MainActivity.class, "mInterstitialAdPosMaps");
        positions.put(3, "");
        // Position 3 was never preloaded, so this show starts its load, which fails on the blank
        // id.
        activity.showInterstitialAd(3);
        shadowOf(Looper.getMainLooper()).idle();
        positions.put(3, "interstitial-3"); // the stand-in fails blank ids only: this one loads now
        // Because the earlier load failed, this show loads again rather than waiting on it.
        activity.showInterstitialAd(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Order is the two preloads from start, then the failed blank load, then the retry.
        assertEquals(List.of("load interstitial-position-placeholder-1", "load interstitial-position-placeholder-2",
                "load ", "load interstitial-3"), logs("VivoInterstitialAd"));
        // Position 3 is loaded now, so this show displays it after the same delay.
        activity.showInterstitialAd(3);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void adEventsReachUnityAsJson() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Messages to Unity are printed to standard output, so it is captured here. The finally
        // block restores it even if start fails, keeping later tests' output intact.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            start();
        } finally {
            System.setOut(out);
        }
        String prefix = "Unity <- AndroidCallUnity.AndroidSdkResult ";
        // trim drops the final newline, so split gives no empty last entry.
        String[] lines = printed.toString("UTF-8").trim().split("\n");
        // Start sends exactly three messages: the first from the banner's ready callback, the
        // second from an interstitial.
        assertEquals(3, lines.length);
        JSONObject banner = new JSONObject(lines[0].substring(prefix.length()));
        assertTrue(lines[0].startsWith(prefix));
        assertEquals("BANNER", banner.getString("type"));
        assertEquals("onAdReady", banner.getString("adListener"));
        assertEquals("INTERSTITIAL", new JSONObject(lines[1].substring(prefix.length())).getString("type"));
    }

    @Test
    public void quitFinishesOnlyWhenConfirmed() throws Exception {
        MainActivity activity = start();
        activity.quit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.quit();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameAgentIsToldOfEachPauseAndResume() throws Exception {
        start();
        controller.pause().resume();
        assertEquals(List.of("init", "onResume MainActivity", "onPause MainActivity", "onResume MainActivity"),
                logs("UMGameAgent"));
    }

    @Test
    public void toastFromUnityShowsOnTheUiThread() throws Exception {
        MainActivity activity = start();
        // showToast is called from another thread and joined before the check.
        Thread unity = new Thread(() -> activity.showToast("hello"));
        unity.start();
        unity.join();
        // No toast has appeared before the main looper runs, which shows the toast is posted to
        // the UI thread rather than shown from the calling thread.
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
