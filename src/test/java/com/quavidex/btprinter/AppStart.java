package com.quavidex.btprinter;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: `mvn -Pstart test` runs the launcher activity from the manifest
 * in its host and writes a screenshot of its window to target/start/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity home = Host.launch().get();
        System.out.println("Started " + home.getClass().getName() + ", screenshot: "
                + Host.screenshot(home, "target/start/home.png").getAbsolutePath());
    }
}
