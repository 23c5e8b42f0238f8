/*
 * Base class for the app's Robolectric tests: before each test, Device.boot resets the app's
 * static state as a new process would have it.
 */
package com.belroren.media.audioplayer.musicplayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test runs on a device whose app process starts afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void bootDevice() throws Exception {
        Device.boot();
    }
}
