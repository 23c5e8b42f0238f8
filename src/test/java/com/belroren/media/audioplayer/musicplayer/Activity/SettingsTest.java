/*
 * Drives the settings screen's share, more-apps and remove-ads flows. Before each test, one
 * promoted-app row with three "0" flags is written to Database, Setting_Activity is opened, and
 * its url is pointed at server; after each test the server stops. The remove-ads dialog moves
 * through its steps as that row's flags change. install acts out the user installing the promoted
 * app: it registers the package, puts the settings screen on top of the task list, sends the
 * package-added broadcast to AppInstallNotifyReceiver and waits until "downloadcomplete" reads
 * "1".
 */
package com.belroren.media.audioplayer.musicplayer.Activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.FiveStar.Database;
import com.belroren.media.audioplayer.musicplayer.Object.Utils;
import com.belroren.media.audioplayer.musicplayer.R;
import com.belroren.media.audioplayer.musicplayer.ServiceBroadcast.AppInstallNotifyReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import host.AdsServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {
    /**
     * One package name shared by the database row, the expected market link and install.
     */
    static final String PROMOTED = "com.example.promoted";
    AdsServerStandIn server;
    Setting_Activity settings;

    @Before
    public void openSettings() throws Exception {
        server = new AdsServerStandIn();
        Database database = new Database(Device.app());
        database.open();
        // The three trailing "0" values are the flags that the full remove-ads test later reads
        // back as "1 1 1" from columns 5 to 7.
        database.inserAdsData("7", PROMOTED, "Promoted", server.url("icon.png"), "0", "0", "0");
        database.close();
        settings = Device.open(Setting_Activity.class, new Intent());
        // Set after the activity opens, so the remove-ads requests in the tests go to server.
        settings.url = server.url("add_app_data");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    Dialog tapRemoveAds() {
        settings.findViewById(R.id.adsLayout).performClick();
        // Advancing 1000 ms lets the dialog appear before the latest one is taken.
        Device.advance(1000);
        return ShadowDialog.getLatestDialog();
    }

    String step(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_step)).getText().toString();
    }

    /**
     * Removes the next started activity from the queue, so each call reads a different start.
     */
    Uri opened() {
        return shadowOf(settings).getNextStartedActivity().getData();
    }

    /**
     * The user installs the promoted app from its store page; the system tells the app so.
     */
    static void install(String packageName) throws InterruptedException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(Device.app().getPackageManager()).installPackage(info);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(Device.app(), Setting_Activity.class);
        // A query for running tasks now finds Setting_Activity on top.
        shadowOf((ActivityManager) Device.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Robolectric matches no data scheme of a manifest filter: the system's match is named here.
        Device.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
                .setClass(Device.app(), AppInstallNotifyReceiver.class));
        // The receiver's handling is complete once "downloadcomplete" is stored as "1".
        Device.await(() -> Utils.getFromUserDefaults(Device.app(), "downloadcomplete").equals("1"));
    }

    @Test
    public void shareAndMoreAppsOpenTheirPages() {
        settings.findViewById(R.id.sharelayout).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The shared text must end with this app's own store id.
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("id=" + settings.getPackageName()));
        settings.findViewById(R.id.more_layout123).performClick();
        assertEquals("play.google.com", opened().getHost());
    }

    @Test
    public void theThreeRemoveAdsStepsStoreAdremovedAndTellTheServer() throws Exception {
        Dialog dialog = tapRemoveAds();
        assertEquals("Step : 1/3", step(dialog));
        dialog.findViewById(R.id.iv_download).performClick();
        // Step 1 opens the promoted app's store page.
        assertEquals("market://details?id=" + PROMOTED, opened().toString());
        install(PROMOTED);
        dialog.dismiss();

        dialog = tapRemoveAds();
        assertEquals("Step : 2/3", step(dialog));
        dialog.findViewById(R.id.iv_download).performClick();
        // Step 2 opens this app's own store page.
        assertEquals("market://details?id=" + settings.getPackageName(), opened().toString());
        dialog.dismiss();
        dialog = tapRemoveAds();
        assertEquals("Step : 3/3", step(dialog));
        dialog.findViewById(R.id.iv_download).performClick();
        // This step takes two clicks before the success toast appears.
        dialog.findViewById(R.id.iv_download).performClick();
        Device.await(() -> "Successfully removed ads!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", Utils.getFromUserDefaults(settings, "adremoved"));
        // The last request sent to server must be the add_app_data call.
        assertTrue(server.requests.get(server.requests.size() - 1).startsWith("add_app_data "));
        try (Cursor row = openDatabaseRow()) {
            // Columns 5 to 7 of the promoted row hold the three flags, now all set.
            assertEquals("1 1 1", row.getString(5) + " " + row.getString(6) + " " + row.getString(7));
        }
        // With the ads already removed, tapping shows no new dialog, so the latest dialog stays
        // the same object.
        assertSame(ShadowDialog.getLatestDialog(), tapRemoveAds());
    }

    @Test
    public void withTheServerDownTheLastStepStillRemovesTheAdsAndClosesItsProgress() throws Exception {
        // All three flags are set beforehand and the server is stopped, so the dialog opens
        // straight at its final message.
        Database database = new Database(Device.app());
        database.open();
        database.updateDownload(PROMOTED, "1");
        database.updateReview(PROMOTED, "1");
        database.updateShare(PROMOTED, "1");
        database.close();
        server.stop();
        Dialog dialog = tapRemoveAds();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.text_cong).getVisibility());
        dialog.findViewById(R.id.iv_download).performClick();
        // adremoved is stored even though server is down, and the progress dialog must still
        // close.
        assertEquals("1", Utils.getFromUserDefaults(settings, "adremoved"));
        Device.await(() -> !Setting_Activity.pd.isShowing());
    }

    /**
     * The Cursor for the promoted row is returned open; the caller closes it with
     * try-with-resources.
     */
    static Cursor openDatabaseRow() {
        Database database = new Database(Device.app());
        database.open();
        return database.getUniqueRecord(PROMOTED);
    }
}
