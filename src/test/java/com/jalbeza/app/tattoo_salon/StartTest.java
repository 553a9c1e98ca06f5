/*
 * Checks the splash activity's timing and how it exits. The menu must follow it between 2.9 s and
 * 3.1 s, the start button must open the libGDX game on its main menu, and back must return to the
 * menu. Back or home during the splash must open nothing, and a recreated splash must open the
 * menu only once. Each test builds its own Device, whose waitMs moves time on in 16 ms frames.
 */
package com.jalbeza.app.tattoo_salon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalbeza.app.tattoo_salon.activities.MenuActivity;
import com.jalbeza.app.tattoo_salon.activities.SplashActivity;
import com.jalbeza.app.tattoo_salon.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToMenuAndTheGamesMainMenu() throws Exception {
        Device device = new Device().start(SplashActivity.class);
        // waitMs runs whole 16 ms frames, so 2900 ms is 182 frames (2912 ms), and the 200 ms after
        // it is 13 more, 3120 ms in all.
        device.waitMs(2900);
        assertTrue(device.top() instanceof SplashActivity);
        device.waitMs(200);
        assertTrue(device.top() instanceof MenuActivity);

        device.click("buttonStart");
        device.waitMs(300);
        assertTrue(device.top() instanceof AndroidLauncher);
        assertEquals("MainMenuScreen", device.screen());

        device.back();
        assertTrue(device.top() instanceof MenuActivity);
    }

    @Test
    public void backOrHomeDuringTheSplashOpensNothing() {
        Device device = new Device().start(SplashActivity.class);
        device.back();
        device.waitMs(3500);
        assertEquals(null, device.top());

        device = new Device().start(SplashActivity.class);
        device.home();
        device.waitMs(3500);
        assertTrue(device.top() instanceof SplashActivity);
    }

    @Test
    public void aSplashMadeAnewOpensTheMenuOnce() {
        Device device = new Device().start(SplashActivity.class);
        device.waitMs(1000);
        device.top().recreate();
        device.report();
        device.waitMs(3500);
        // Each intent the app starts is logged on its own line, so splitting the report on this
        // text gives one piece more than the number of menu launches; exactly one is expected.
        assertEquals(1, device.report().split("MenuActivity }").length - 1);
    }
}
