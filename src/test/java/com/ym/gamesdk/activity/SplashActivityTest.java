/*
 * Drives SplashActivity under Robolectric from the permission request it makes on start to its
 * hand-off to the next activity. Each test builds the splash and answers that request with
 * answer(). It then advances the main looper's clock with idle() and checks the splash ad field,
 * the orientation, the toasts and the next started activity. setMetaData edits the splash's
 * manifest meta-data and tests write setting_sp preferences, which lets them blank the position,
 * drop the orientation or change the jump target.
 */
package com.ym.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.ym.gamesdk.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(int seconds) {
        // Runs every main-looper task due within that much simulated time. idle(0) runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Answers the permission request that the splash made on start. */
    private static SplashActivity answer(ActivityController<SplashActivity> controller, int result) {
        SplashActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Every requested permission gets the same result, so a test grants or denies them all at
        // once.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return activity;
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The permission request is itself recorded as a started activity with this action.
        // Skipping it makes the first intent returned the splash's own hand-off, or null when
        // there is none.
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /** Sets one meta-data entry of the splash, or with a null name drops all of them. */
    private void setMetaData(String name, String value) throws Exception {
        ComponentName component = new ComponentName(app, SplashActivity.class);
        ActivityInfo info = app.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
        // A null bundle removes every entry, the jump and orientation included.
        // addOrUpdateActivity stores the edited info so the next splash built reads it.
        if (name == null) {
            info.metaData = null;
        } else {
            info.metaData.putString(name, value);
        }
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
    }

    @Test
    public void asksForMissingPermissionsThenLoadsTheSplashAdWhenGranted() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        // The request uses code 1024 and asks for three permissions, and no ad exists until it is
        // answered.
        assertEquals(1024, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        assertNull(controller.get().vivoSplashAd);

        SplashActivity activity = answer(controller, PackageManager.PERMISSION_GRANTED);
        assertNotNull(activity.vivoSplashAd);
        // The ad's load runs from the looper, and idle(0) lets it set the landscape orientation
        // configured for the splash.
        idle(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deniedPermissionsToastThenLeave() {
        SplashActivity activity = answer(Robolectric.buildActivity(SplashActivity.class).setup(),
                PackageManager.PERMISSION_DENIED);
        // A denial toasts once, skips the ad and goes straight to MainActivity.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(activity.vivoSplashAd);
    }

    @Test
    public void dismissedSplashAdLeavesForTheJumpActivity() {
        SplashActivity activity = answer(Robolectric.buildActivity(SplashActivity.class).setup(),
                PackageManager.PERMISSION_GRANTED);
        // The ad stays up for its fetch timeout: nothing has started after 2 s, and MainActivity
        // has started after 4 s.
        idle(2);
        assertNull(nextStarted());
        idle(2);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedBlankPositionMeansNoAdAndLeaves() {
        // A whitespace-only stored id counts as blank and is used instead of the manifest's
        // position, so the load fails and the splash leaves at once.
        app.getSharedPreferences("setting_sp", 0).edit()
                .putString(Constants.ConfigureKey.SPLASH_POSITION_ID, " ").commit();
        SplashActivity activity = answer(Robolectric.buildActivity(SplashActivity.class).setup(),
                PackageManager.PERMISSION_GRANTED);
        idle(0);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingOrientationLeavesOnceWithoutAnAd() throws Exception {
        setMetaData(Constants.ConfigureKey.SPLASH_ORIENTATION, null);
        SplashActivity activity = answer(Robolectric.buildActivity(SplashActivity.class).setup(),
                PackageManager.PERMISSION_GRANTED);
        idle(5);
        // The second nextStarted being null shows that MainActivity is started only once, even
        // after 5 s of timers.
        assertNotNull(nextStarted());
        assertNull(nextStarted());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankUnknownOrMissingJumpOpensMainActivity() throws Exception {
        // A blank name and a class that does not exist both fall back to MainActivity. Permission
        // is denied so the splash leaves without waiting for an ad.
        for (String jump : new String[]{" ", "com.ym.gamesdk.activity.Missing"}) {
            setMetaData("jump", jump);
            answer(Robolectric.buildActivity(SplashActivity.class).setup(), PackageManager.PERMISSION_DENIED);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // With no meta-data at all, the jump also defaults to MainActivity.
        setMetaData(null, null);
        answer(Robolectric.buildActivity(SplashActivity.class).setup(), PackageManager.PERMISSION_GRANTED);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void dismissalWhilePausedJumpsOnResumeAndBackIsHeld() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = answer(controller, PackageManager.PERMISSION_GRANTED);
        // Back is consumed while the splash is showing, so it cannot leave early.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.pause();
        // The ad is dismissed while the splash is paused, so no activity starts until it resumes.
        idle(5);
        assertNull(nextStarted());
        controller.resume();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
