/*
 * Reacts to package added and removed broadcasts by marking an installed package as downloaded
 * when it already appears in the Database's list. On a match it saves downloadcomplete as "1",
 * which stops AdsService from polling and restarting itself. If this app's own task is then in the
 * foreground, it also posts a local sendAppInstalled broadcast carrying the package name and its
 * label. Removals are only logged.
 */
package com.belroren.media.audioplayer.musicplayer.ServiceBroadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.belroren.media.audioplayer.musicplayer.FiveStar.Database;
import com.belroren.media.audioplayer.musicplayer.Object.Utils;

import java.util.List;

public class AppInstallNotifyReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Log.e("package installed","no");
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            Uri data = intent.getData();
            // For package broadcasts the data Uri has the form package:name, so the
            // scheme-specific part is the bare package name.
            String packageName = data.getEncodedSchemeSpecificPart();
            ApplicationInfo ai = null;
            String apname = null;
            try {
                ai = context.getPackageManager().getApplicationInfo(packageName,0);
                context.getPackageManager().getApplicationIcon(ai);
                // If the package cannot be found, apname stays null and any later broadcast
                // carries a null appname.
                apname = (String)context.getPackageManager().getApplicationLabel(ai);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Database database = new Database(context);
            database.open();
            Cursor cursor = database.getUniqueRecord(packageName);
            if (cursor.getCount()>0) {
                database.open();
                database.updateDownload(packageName, "1");
                database.close();
                Utils.saveToUserDefaults(context, "downloadcomplete", "1");
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                // The first in the list of RunningTasks is always the foreground task.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

                Log.d("current task :", "CURRENT Activity ::"
                        + taskInfo.get(0).topActivity.getClass().getSimpleName());

                // Only the topmost task is compared by package name, so the local broadcast is
                // sent only while this app is in front.
                if(taskInfo.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName()))
                {
                    sendAppInstalled(packageName, apname);
                }
            }
            cursor.close();
            database.close();
        }



    }

    private void sendAppInstalled(String apppkg,String appname) {
        Intent intent = new Intent("sendAppInstalled");
        sendAppInstalledBroadcast(intent, apppkg, appname);
    }

    /**
     * Uses the context saved during onReceive, so this must run inside that call.
     */
    private void sendAppInstalledBroadcast(Intent intent, String apppkg, String appname) {
        intent.putExtra("message",apppkg);
        intent.putExtra("appname",appname);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
