package com.soltato.certmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.time.Duration;

import stubs.mrs.RelayServer;

/**
 * The app's start (see the README): the manifest's launcher activity run by Robolectric, the relay stand-in
 * running, the SD card mounted with the folder named by -Dsdcard and the storage permission granted; once the
 * intro has handed over, it prints what the screen shows. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        RelayServer relay = new RelayServer(new InetSocketAddress("127.0.0.1", 443));
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("sdcard", "target/sdcard")).toAbsolutePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity intro = Screens.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.print(Screens.print(Screens.next(intro)));
        relay.stop();
    }
}
