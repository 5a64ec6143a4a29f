/*
 * Reads the bundled asset ymconf.json into a JSONObject and pulls ad position IDs from it: a
 * splash ID, a banner ID and a map of interstitial codes keyed by number. Each getter calls
 * getYmConf afresh, so the asset is read and parsed once per call, with no caching. Failures are
 * logged and turned into defaults: a missing or broken file makes getYmConf return null, and the
 * getters then return an empty string or an empty map.
 */
package com.ym.gamesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;

import com.gamesdk.common.utils.DebugUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfUtil {
    private static final String TAG = ConfUtil.class.getSimpleName();

    public static JSONObject getYmConf(Context ctx) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            AssetManager assetManager = ctx.getAssets();
            // open() throws IOException when the asset is absent; the catch then leaves
            // stringBuilder empty.
            isr = new InputStreamReader(assetManager.open("ymconf.json"));
            br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined with no separator. Valid JSON stays valid, because its line
                // breaks can only fall between tokens.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            DebugUtil.e(TAG, e.getMessage());
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e2) {
                    DebugUtil.e(TAG, e2.getMessage());
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e2) {
                    DebugUtil.e(TAG, e2.getMessage());
                }
            }
        }
        JSONObject confJsonObject = null;
        try {
            DebugUtil.e(TAG, "ymconf\uff1a" + stringBuilder.toString());
            // An empty buffer from a failed read, or malformed text, makes this constructor throw
            // JSONException, and null is returned.
            confJsonObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            DebugUtil.e(TAG, e.getMessage());
        }
        return confJsonObject;
    }

    public static String getSplashPositionId(Context ctx) {
        String splashPositionId = "";
        try {
            JSONObject jsonObj = getYmConf(ctx);
            if (jsonObj != null) {
                // optString yields the "" default when the key is absent; a numeric value comes
                // back as its text.
                splashPositionId = jsonObj.optString("sposition", "");
            }
        } catch (Exception e) {
            DebugUtil.e(TAG, e.getMessage());
        }
        DebugUtil.e(TAG, "splashPositionId\uff1a" + splashPositionId);
        return splashPositionId;
    }

    public static String getBannerPositionId(Context ctx) {
        String bannerPositionId = "";
        try {
            JSONObject jsonObj = getYmConf(ctx);
            if (jsonObj != null) {
                bannerPositionId = jsonObj.optString("bposition", "");
            }
        } catch (Exception e) {
            DebugUtil.e(TAG, e.getMessage());
        }
        DebugUtil.e(TAG, "bannerPositionId\uff1a" + bannerPositionId);
        return bannerPositionId;
    }

    @SuppressLint("UseSparseArrays")
    public static Map<Integer, String> getInterstitialPositions(Context ctx) {
        Map<Integer, String> map = new HashMap<>();
        try {
            JSONObject jsonObj = getYmConf(ctx);
            if (jsonObj != null) {
                // optJSONArray gives null when "ipositions" is missing or not an array, which
                // leaves the map empty.
                JSONArray jsonArr = jsonObj.optJSONArray("ipositions");
                if (jsonArr != null) {
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject obj = jsonArr.optJSONObject(i);
                        if (obj != null) {
                            // An entry without "id" is stored under 0, and a repeated id keeps the
                            // last code, so [{"id":1,"code":"a"},{"id":1,"code":"b"}] gives
                            // {1="b"}. Non-object entries are skipped by the null check above.
                            map.put(obj.optInt("id", 0), obj.optString("code", ""));
                            DebugUtil.e(TAG, "InterstitialPosition\uff1a" + obj.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugUtil.e(TAG, e.getMessage());
        }
        // Never null: after a failure it holds whatever entries were added before it.
        return map;
    }

}
