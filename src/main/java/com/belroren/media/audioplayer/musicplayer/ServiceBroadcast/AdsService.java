package com.belroren.media.audioplayer.musicplayer.ServiceBroadcast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.belroren.media.audioplayer.musicplayer.FiveStar.Database;
import com.belroren.media.audioplayer.musicplayer.Object.AdsData;
import com.belroren.media.audioplayer.musicplayer.Object.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Polls a remote endpoint every 10 seconds until the downloadcomplete user default is set, and
 * merges the returned app list into the local Database. onCreate starts a Timer whose task calls
 * getAppData. The response handler parses the body with Gson into AdsData and inserts each entry
 * whose package name is not yet stored, with its three trailing fields set to "0". onDestroy
 * cancels the timer and starts the service again while the flag is still empty, so only a nonempty
 * downloadcomplete value ends the cycle.
 */
public class AdsService extends Service {
    Timer time;
    Context mcontext;
    AdsData adsData;
    String url = "http://ads.example/adsremover/index.php/adsremover/get_app_data";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mcontext = AdsService.this;
        // The null check keeps one timer per service instance. The first run comes after 500 ms,
        // then runs repeat every 10000 ms at a fixed rate.
        if (time == null) {
            time = new Timer();
            time.scheduleAtFixedRate(new Timertask(), 500, 10000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        time.cancel();
        // Restarting here keeps the polling going; once AppInstallNotifyReceiver saves
        // downloadcomplete as "1", the service stays stopped.
        if(Utils.getFromUserDefaults(AdsService.this, "downloadcomplete").equals("")) {
            startService(new Intent(getApplicationContext(),AdsService.class));
        }
    }

    public class Timertask extends TimerTask {

        @Override
        public void run() {
            // The request answers on the main thread, so this returns and the timer asks again
            // in 10 s.
            if(Utils.getFromUserDefaults(AdsService.this, "downloadcomplete").equals("")) {
                getAppData();
                Log.e("service running", "true");
            }
        }
    }

    public void getAppData() {
        RequestParams params = new RequestParams();
        params.add("app_id", "YOUR_APP_ID");
        Log.e("request params", "" + params.toString());
        AsyncHttpClient client = new AsyncHttpClient();
        // Each request may take up to 60000 ms. A new client is built on every tick, so a slow
        // request can still be pending when the next one is sent.
        client.setTimeout(60000);
        client.post(url, params, new AppDataResponseHandler());
    }
    public class AppDataResponseHandler extends AsyncHttpResponseHandler {
        public AppDataResponseHandler() {
            // Passing the main Looper makes the callbacks below run on the main thread rather than
            // on the Timer's thread.
            super(Looper.getMainLooper());
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String value = new String(responseBody);
            Log.e("AppData", "" + value);
            Database database = new Database(mcontext);
            try {
                adsData = new Gson().fromJson(value, AdsData.class);
            } catch (JsonParseException e) {
                // Not the list's JSON, e.g. an error page: there is nothing to store.
                return;
            }
            if (adsData == null || adsData.adsList == null) {
                return;
            }
            // Each entry opens the database, looks up its package and closes it again. A package
            // that is already present is left unchanged, so repeated polls never add the same
            // package twice.
            for(int i = 0; i<adsData.adsList.size(); i++) {
                database.open();
                Cursor cursor = database.getUniqueRecord(adsData.adsList.get(i).app_package_name);
                Log.e("cursour count", ""+cursor.getCount());
                if(cursor.getCount()>0)
                {database.close();}
                else {
                    database.inserAdsData(adsData.adsList.get(i).app_id, adsData.adsList.get(i).app_package_name, adsData.adsList.get(i).app_name, adsData.adsList.get(i).app_icon, "0", "0", "0");
                }
                cursor.close();
                database.close();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    }
}
