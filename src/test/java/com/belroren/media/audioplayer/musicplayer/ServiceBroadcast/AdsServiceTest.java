package com.belroren.media.audioplayer.musicplayer.ServiceBroadcast;

import android.content.Intent;
import android.database.Cursor;

import com.belroren.media.audioplayer.musicplayer.Activity.Splash;
import com.belroren.media.audioplayer.musicplayer.AppTest;
import com.belroren.media.audioplayer.musicplayer.Device;
import com.belroren.media.audioplayer.musicplayer.FiveStar.Database;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import host.AdsServerStandIn;

import static org.junit.Assert.assertEquals;

public class AdsServiceTest extends AppTest {
    AdsServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new AdsServerStandIn();
        server.addApp("7", "Promoted", server.url("icon.png"), "com.example.promoted");
        server.addApp("8", "Other", server.url("icon.png"), "com.example.other");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static int rows() {
        Database database = new Database(Device.app());
        database.open();
        try (Cursor cursor = database.fetchAll(Database.AdsData)) {
            return cursor.getCount();
        } finally {
            database.close();
        }
    }

    /**
     * The device runs the service the app started, pointed at the stand-in server, until it has
     * asked that server once more.
     */
    void run(Intent started) throws InterruptedException {
        final int asked = server.requests.size();
        AdsService service = Robolectric.buildService(AdsService.class, started).get();
        service.url = server.url("get_app_data");
        service.onCreate();
        Device.advance(600);
        Device.await(() -> server.requests.size() > asked);
        Device.await(() -> rows() == 2);
    }

    @Test
    public void theAppStartsTheServiceWhichStoresEachPromotedAppOnce() throws Exception {
        Device.scanMedia();
        Device.grantAll();
        Device.open(Splash.class, new Intent(Intent.ACTION_MAIN));
        Intent started = Device.startedServices.get(0);
        assertEquals(AdsService.class.getName(), started.getComponent().getClassName());
        run(started);
        run(started);
        Thread.sleep(300);
        assertEquals(2, rows());
    }
}
