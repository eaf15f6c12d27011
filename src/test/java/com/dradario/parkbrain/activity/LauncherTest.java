/*
 * Finds the app's one launcher activity from the manifest rather than by name, builds it, and
 * checks that the first child of its layout root is a TextView showing the app name.
 */
package com.dradario.parkbrain.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradario.parkbrain.R;
import com.dradario.parkbrain.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class LauncherTest extends ServerTestBase {

    @Test
    public void launcherFromManifestShowsSplashLayout() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        // The query is limited to this package, so exactly one match is required; zero or several
        // fail here.
        List<ResolveInfo> launchers = app().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        // asSubclass throws if the declared launcher class is not an Activity.
        Class<? extends Activity> type = Class.forName(launchers.get(0).activityInfo.name)
                .asSubclass(Activity.class);

        Activity splash = Robolectric.buildActivity(type).setup().get();

        ViewGroup content = splash.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertEquals(app().getString(R.string.app_name), ((TextView) root.getChildAt(0)).getText().toString());
    }
}
