/*
 * Stands in for the Android system and the Unity game while the app runs under Robolectric. It
 * keeps its own stack of activity controllers, applies one input line at a time to the top
 * activity, and then settles the main looper. Settling also mirrors any activity the app started
 * or finished onto that stack.
 */
package com.ym.gamesdk.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;

/**
 * The start of this app here, not part of it: under Robolectric it plays the phone and the Unity
 * game. It boots the app from its manifest, opens the launcher activity and each activity the app
 * starts, and reads one action a line from standard input: grant, deny, tap WORD, back, or a call
 * of the Unity game on the host activity (showBannerAd TOP, showInterstitialAd 1, quit, ...).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;
    private int toasts;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 2);
            if (!words[0].isEmpty()) {
                System.out.println("> " + line.trim());
                act(words[0], words.length > 1 ? words[1] : null);
                settle();
            }
        }
        System.out.println(stack.isEmpty() ? "the app's last activity finished" : "input ended");
    }

    private void act(String action, String arg) throws Exception {
        Activity top = stack.peek().get();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        // Android shows its own permission dialog and reports the answer. Here nothing happens
        // until a grant or deny line, which calls onRequestPermissionsResult directly.
        if ((action.equals("grant") || action.equals("deny")) && request != null) {
            int[] results = new int[request.requestedPermissions.length];
            if (action.equals("grant")) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else if (action.equals("tap") && arg != null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View front = (dialog != null && dialog.isShowing() ? dialog.getWindow() : top.getWindow()).getDecorView();
            View button = find(front, arg);
            if (button == null) {
                System.out.println("nothing to tap says " + arg);
            } else {
                button.performClick();
            }
        } else if (action.equals("back")) {
            boolean held = top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            if (held && !top.isFinishing()) {
                System.out.println("Back held by " + top.getClass().getSimpleName());
            }
        } else if (!callUnity(top, action, arg)) {
            System.out.println("unknown action, skipped: " + action);
        }
    }

    /** A public call of the app's own host activity, as the Unity game makes it. */
    private boolean callUnity(Activity top, String name, String arg) throws Exception {
        for (Method method : top.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(name) && method.getDeclaringClass().getName().startsWith("com.ym.")
                    && types.length == (arg == null ? 0 : 1)) {
                method.invoke(top, types.length == 0 ? new Object[0]
                        : new Object[]{types[0] == int.class ? (Object) Integer.parseInt(arg) : arg});
                return true;
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper and the app's timers run (1.5 s of real time, the ads' delays at once) until nothing more opens or finishes. */
    private void settle() throws Exception {
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            changed = false;
            for (int i = 0; i < 30; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                changed |= follow();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            changed |= follow();
        }
    }

    /** Does what the system does with the activities that the app started and finished. */
    private boolean follow() throws Exception {
        boolean changed = false;
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                System.out.println("the system asks for permissions (grant / deny): "
                        + Arrays.toString(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            } else {
                // Every started intent pushes a new activity, whatever its flags or launch mode,
                // unlike Android, which may reuse or clear activities.
                open(intent);
                changed = true;
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (controller.get().isFinishing()) {
                boolean top = controller == stack.peek();
                stack.remove(controller);
                (top ? controller.pause().stop() : controller).destroy();
                System.out.println("finished " + controller.get().getClass().getSimpleName());
                if (top && !stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) {
            previous.pause();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        if (previous != null) {
            previous.stop();
        }
        System.out.println("opened " + type.getSimpleName());
    }
}
