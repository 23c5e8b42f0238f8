/*
 * Checks AdsService against AdsServerStandIn. The app's Splash starts the service, which stores
 * each app the server lists in the AdsData table once. An answer without the list stores nothing,
 * and the service's timer task returns from each run. The service is built and run by hand,
 * because Device only records services other than SongService.
 */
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
import static org.junit.Assert.assertFalse;

public class AdsServiceTest extends AppTest {
    AdsServerStandIn server;

    @Before
    public void startServer() throws Exception {
        // Two apps, so a complete fetch leaves two rows.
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
        // The database is closed even when the query fails.
        try (Cursor cursor = database.fetchAll(Database.AdsData)) {
            return cursor.getCount();
        } finally {
            database.close();
        }
    }

    long asked(String endpoint) {
        return server.requests.stream().filter(request -> request.startsWith(endpoint)).count();
    }

    /**
     * The device runs the service the app started, pointed at that endpoint of the stand-in
     * server, until it has asked it once more.
     */
    AdsService run(Intent started, String endpoint) throws InterruptedException {
        final long asked = asked(endpoint);
        // get runs no lifecycle method, so url can be set before onCreate is called by hand.
        AdsService service = Robolectric.buildService(AdsService.class, started).get();
        service.url = server.url(endpoint);
        service.onCreate();
        Device.advance(600);
        // Waits for one more request to that endpoint, then for the table to hold two rows.
        Device.await(() -> asked(endpoint) > asked);
        Device.await(() -> rows() == 2);
        return service;
    }

    @Test
    public void theAppStartsTheServiceWhichStoresEachPromotedAppOnce() throws Exception {
        Device.scanMedia();
        Device.grantAll();
        Device.open(Splash.class, new Intent(Intent.ACTION_MAIN));
        Intent started = Device.startedServices.get(0);
        assertEquals(AdsService.class.getName(), started.getComponent().getClassName());
        run(started, "get_app_data");
        // A second fetch of the same two apps adds no rows.
        AdsService service = run(started, "get_app_data");
        Thread.sleep(300);
        assertEquals(2, rows());
        // An answer without the list stores nothing and breaks nothing.
        run(started, "add_app_data");
        Thread.sleep(300);
        Device.advance(0);
        assertEquals(2, rows());
        // Each of the timer's runs asks and returns, so the timer goes on asking.
        Thread tick = new Thread(service.new Timertask());
        tick.start();
        // Allows up to five seconds for the run to return.
        tick.join(5000);
        assertFalse(tick.isAlive());
    }
}
