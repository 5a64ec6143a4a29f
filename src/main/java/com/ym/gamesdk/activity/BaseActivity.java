/*
 * Plain Activity base whose onCreate stores the activity as ctx and then calls doInit, so
 * subclasses put their setup in doInit and can rely on ctx being set there. It adds helpers to
 * start another activity by class, show a short toast and read a string meta-data entry declared
 * on this activity in the manifest.
 */
package com.ym.gamesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.gamesdk.common.utils.DebugUtil;

public abstract class BaseActivity extends Activity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    protected Context ctx;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        doInit();
    }

    protected abstract void doInit();

    protected void startActivity(Class<? extends Activity> classes) {
        startActivity(new Intent(ctx, classes));
    }

    protected void showTip(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected String getActivityMetaData(String name) {
        String value = "";
        ActivityInfo actInfo = null;
        try {
            actInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            DebugUtil.e(TAG, e.getMessage());
        }
        if (actInfo != null) {
            // Returns null when the activity declares no meta-data at all; the result stays ""
            // only when the lookup itself failed.
            value = actInfo.metaData == null ? null : actInfo.metaData.getString(name);
        }
        return value;
    }
}
