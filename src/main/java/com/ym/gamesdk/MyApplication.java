/*
 * Sets up process-wide SDKs when the app starts. onCreate first configures Umeng analytics for a
 * game scenario, then initialises the vivo union SDK and then the vivo ad SDK. Each vivo id is
 * read from the manifest's application meta-data through getApplicationMetaData. That value is
 * passed, together with the same key, to SettingSp.getStringValue, and its result is what the SDK
 * receives. The instance is kept in a static field so other code can reach the Application through
 * getInstance.
 */
package com.ym.gamesdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.gamesdk.common.utils.DebugUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.ym.gamesdk.util.SettingSp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApplication extends Application {
    private static final String TAG = MyApplication.class.getSimpleName();

    /**
     * Set only in onCreate, so getInstance returns null until the Application has been created.
     */
    private static MyApplication mApp;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the SDK calls below, so getInstance already works while they run.
        mApp = this;
        initUmengSDK();
        initVivoPaySDK();
        initVivoAdSdk();
    }

    private void initUmengSDK() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // Umeng logging is on exactly when DebugUtil.IS_DEBUG is true.
        UMConfigure.setLogEnabled(DebugUtil.IS_DEBUG);
        UMConfigure.setEncryptEnabled(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);
    }

    //初始化vivo支付服务
    private void initVivoPaySDK() {
        // vivo_app_id is read as an int and turned into decimal text, e.g. a meta-data value of
        // 123 becomes "123". A missing key gives "0", because Bundle.getInt defaults to 0.
        String appId = getApplicationMetaData("INT", "vivo_app_id");
        DebugUtil.e(TAG, "int appId=" + appId);
        VivoUnionSDK.initSdk(this, SettingSp.getInstance().getStringValue("vivo_app_id", appId), false);
    }

    //初始化vivo广告服务
    private void initVivoAdSdk() {
        // vivo_media_id is read as a string, so a missing key yields null rather than "0".
        String mediaId = getApplicationMetaData("STR", "vivo_media_id");
        DebugUtil.e(TAG, "int mediaId=" + mediaId);
        VivoAdManager.getInstance().init(this, SettingSp.getInstance().getStringValue("vivo_media_id", mediaId));
        // vivo ad logging follows the same DebugUtil.IS_DEBUG switch as Umeng.
        VOpenLog.setEnableLog(DebugUtil.IS_DEBUG);
    }

    public static MyApplication getInstance() {
        return mApp;
    }

    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            DebugUtil.e(TAG, e.getMessage());
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            DebugUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Reads the entry name from this package's manifest application meta-data. Type "INT" reads it
     * with getInt and converts it to text, and any other type reads it with getString. The result
     * stays "" when the package lookup throws NameNotFoundException, and every lookup is logged
     * through DebugUtil.e.
     */
    private String getApplicationMetaData(String type, String name) {
        String value = "";
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            DebugUtil.e(TAG, e.getMessage());
        }
        if (appInfo != null) {
            if (type.equals("INT")) {
                value = String.valueOf(appInfo.metaData.getInt(name));
            } else {
                value = appInfo.metaData.getString(name);
            }
            DebugUtil.e(TAG, "ApplicationMetaData：name=" + name + ", value=" + value);
        } else {
            DebugUtil.e(TAG, "getApplicationMetaData ApplicationInfo is null");
        }
        return value;
    }
}
