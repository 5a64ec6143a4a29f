/*
 * Shows a vivo splash ad and then hands off to the game's start screen, finishing itself. doInit
 * builds the request parameters into the shared builder field, after a runtime permission round
 * trip on Android 6.0 and later. loadAd then turns those parameters into a VivoSplashAd that
 * reports back through mSplashAdListener. Ad dismissal, a no-ad reply, a parameter error and a
 * refused permission all end in goToMainActivity. The canJump flag, toggled by onPause, onResume
 * and next, holds that hand-off until the activity is in the foreground.
 */
package com.ym.gamesdk.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.Toast;

import com.gamesdk.common.utils.DebugUtil;
import com.gamesdk.common.utils.StringUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.ym.gamesdk.util.ConfUtil;
import com.ym.gamesdk.util.Constants;
import com.ym.gamesdk.util.SettingSp;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity{
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * 开屏广告请求参数
     */
    protected SplashAdParams.Builder builder;
    /**
     * 开屏广告
     */
    protected VivoSplashAd vivoSplashAd;
    /**
     * 广告结束后，是否跳转出去
     **/
    public boolean canJump = false;

    @Override
    protected void doInit() {
        // Runtime permissions exist only from API 23; below it they are granted at install, so the
        // parameters can be built straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        }else {
            fetchSplashAD(this);
        }
        // Runs on both branches. While permissions are still being requested, builder is null and
        // loadAd returns at once; onRequestPermissionsResult repeats the load once the answer
        // arrives.
        loadAd(this, mSplashAdListener);
    }

    @TargetApi(23)
    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted, so the request asks for nothing already
        // held.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 1024 is the request code matched in onRequestPermissionsResult. The answer arrives
            // asynchronously, so nothing after this call may assume builder is set.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false on the first DENIED entry, so {GRANTED, DENIED} gives false; an empty array
     * gives true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both the request code and every result must match, so a partial grant such as two of
        // three takes the else branch and no ad is loaded. fetchSplashAD must run before loadAd
        // because loadAd reads builder.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this);
            loadAd(this, mSplashAdListener);
        } else {
            // 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
            Toast.makeText(this, "\u5e94\u7528\u7f3a\u5c11\u5fc5\u8981\u7684\u6743\u9650\uff01\u8bf7\u70b9\u51fb\"\u6743\u9650\"\uff0c\u6253\u5f00\u6240\u9700\u8981\u7684\u6743\u9650\u3002", Toast.LENGTH_LONG).show();
            // The game still starts, only without the splash ad.
            goToMainActivity();
        }
    }


    /**
     * 拉取广告：设置开屏广告请求参数
     */
    protected void fetchSplashAD(final Activity activity) {
        // Each value prefers the SettingSp entry and falls back to the asset config or the
        // activity meta-data; any exception while reading them lands in the catch below.
        try {
            // 广告参数
            String splashPositionId = SettingSp.getInstance().getStringValue(Constants.ConfigureKey.SPLASH_POSITION_ID, ConfUtil.getSplashPositionId(this));
            DebugUtil.e(TAG, "\u5f00\u5c4f\u5e7f\u544a\u4f4d\u914d\u7f6eID\uff1a" + splashPositionId);
            builder = new SplashAdParams.Builder(splashPositionId);
            // 在超时时间内还没有拉取到广告，代表超时。
            builder.setFetchTimeout(SettingSp.getInstance().getInt(Constants.ConfigureKey.SPLASH_AD_TIME, Constants.DefaultConfigValue.SPLASH_AD_TIME));
            builder.setAppTitle(SettingSp.getInstance().getStringValue(Constants.ConfigureKey.APP_TITLE, getActivityMetaData(Constants.ConfigureKey.APP_TITLE)));// 广告标题
            builder.setAppDesc(SettingSp.getInstance().getStringValue(Constants.ConfigureKey.APP_DESC, getActivityMetaData(Constants.ConfigureKey.APP_DESC))); // 广告描述
            // 设置开屏的方向：2为横屏，1为竖屏
            String orientation_conf = SettingSp.getInstance().getStringValue(Constants.ConfigureKey.SPLASH_ORIENTATION, getActivityMetaData(Constants.ConfigureKey.SPLASH_ORIENTATION));
            // Only the exact string "landscape" selects 2; "Landscape", "portrait" or any other
            // value gives 1.
            if (orientation_conf.equals("landscape")) {
                builder.setSplashOrientation(2);
            } else {
                builder.setSplashOrientation(1);
            }
        } catch (Exception e) {
            DebugUtil.e(TAG, e.getMessage());
            // The activity leaves now: no ad may load for it, or its dismissal would leave again.
            builder = null;
            goToMainActivity();
        }
    }

    /**
     * 加载广告
     */
    protected void loadAd(Activity activity, SplashAdListener listener) {
        // 参数尚未准备好（例如正在等待权限申请结果）时不加载
        if (builder == null) {
            return;
        }
        // build() is called only after fetchSplashAD has set every parameter, so the ad receives
        // the full request.
        vivoSplashAd = new VivoSplashAd(activity, listener, builder.build());
        vivoSplashAd.loadAd();
    }

    /**
     * 处理广告转场
     */
    private void next() {
        // canJump is true only while the activity is resumed, so a dismissal then leaves at once.
        // A dismissal arriving after onPause, such as after the ad was clicked, only sets the
        // flag, and the next onResume performs the jump.
        if (canJump) {
            goToMainActivity();
        } else {
            canJump = true;  // 设置为true，下次可以跳走
        }
    }

    private void goToMainActivity() {
        // 从meta-data获取要跳转的Activity
        String cls = getActivityMetaData("jump");
        Intent intent = null;
        // A blank or unloadable "jump" class name falls back to MainActivity.
        if (StringUtils.isNotBlank(cls)) {
            Class<?> c = null;
            try {
                c = Class.forName(cls);
            } catch (ClassNotFoundException e) {
                DebugUtil.e(TAG, e.getMessage());
            }
            if (c != null) {
                intent = new Intent(this, c);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
            // finish() removes the splash from the back stack, so going back from the next screen
            // doesn't return here.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity as away, so a dismissal in the meantime is deferred by next.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True here only when next ran while the activity was paused; the first resume sees the
        // initial false.
        if(canJump) {
            next();
        }
        // Set after the check so that this resume doesn't itself trigger a jump, while a later
        // dismissal can leave directly.
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling, which would close the
        // activity, is not run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shared by both loadAd call sites; its callbacks come from the VivoSplashAd created in
     * loadAd.
     */
    private SplashAdListener mSplashAdListener = new SplashAdListener() {
        @Override
        public void onADDismissed() {
            //广告消失的时候，这个方法被调用
            DebugUtil.e(TAG, "\u5e7f\u544a\u6d88\u5931");
            // Goes through next rather than leaving directly, so a dismissal while paused waits
            // for onResume.
            next();
        }

        @Override
        public void onNoAD(AdError adError) {
            //广告请求失败时回调
            DebugUtil.e(TAG, "\u6ca1\u6709\u5e7f\u544a\uff1a" + adError.getErrorMsg());
            // Releases the ad object before leaving and skips this when no ad was created.
            if (vivoSplashAd != null) {
                vivoSplashAd.close();
            }
            goToMainActivity();
        }

        @Override
        public void onADPresent() {
            //广告展示成功后调用的方法
            DebugUtil.e(TAG, "\u5e7f\u544a\u5c55\u793a\u6210\u529f");
        }

        @Override
        public void onADClicked() {
            //广告被点击后调用的方法
            DebugUtil.e(TAG, "\u5e7f\u544a\u88ab\u70b9\u51fb");
        }
    };
}
