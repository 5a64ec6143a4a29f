/*
 * Checks that creating the application registers it as the MyApplication instance, turns on
 * analytics debug logging and initialises both vivo SDKs, read back from the last log line each
 * one writes. Ids stored in the setting_sp preferences replace the manifest ones.
 */
package com.ym.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    /**
     * With no entry for the tag, get(-1) throws, so the test fails instead of reading nothing.
     */
    private static String lastLog(String tag) {
        return ShadowLog.getLogsForTag(tag).get(ShadowLog.getLogsForTag(tag).size() - 1).msg;
    }

    @Test
    public void startsAnalyticsAndBothVivoSdksWithTheManifestIds() {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        assertTrue(UMConfigure.isDebugLog());
        assertEquals("initSdk appId=100000 debug=false", lastLog("VivoUnionSDK"));
        assertEquals("init mediaId=media-id-placeholder", lastLog("VivoAdManager"));
    }

    @Test
    public void storedIdsWinOverTheManifest() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("setting_sp", 0).edit()
                .putString("vivo_app_id", "42").putString("vivo_media_id", "stored-media").commit();
        // Robolectric already ran onCreate with empty preferences, so it runs again after the
        // commit to read the stored ids.
        app.onCreate();
        assertEquals("initSdk appId=42 debug=false", lastLog("VivoUnionSDK"));
        assertEquals("init mediaId=stored-media", lastLog("VivoAdManager"));
    }
}
