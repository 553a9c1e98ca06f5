// Stand-in for the phone's screen and keys (device stand-in): starts the app from its launcher
// activity and reads typed commands, one a line; after each it prints what the phone shows.
package com.jalbeza.app.tattoo_salon.device;

import com.jalbeza.app.tattoo_salon.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class DeviceConsole {

    @Test
    public void run() throws Exception {
        Device device = new Device();
        // A phone in another country: -Dlocale= with its language and region, such as de-rDE.
        if (System.getProperty("locale") != null) RuntimeEnvironment.setQualifiers("+" + System.getProperty("locale"));
        device.start(SplashActivity.class);
        System.out.print(device.report());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.trim().isEmpty()) continue;
            try {
                System.out.print(device.command(line));
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            System.out.flush();
        }
    }
}
