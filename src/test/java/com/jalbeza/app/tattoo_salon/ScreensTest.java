/*
 * Walks one session through every screen the menus reach: the game's main menu, tattoo categories,
 * list and editor, then salon mode, character list and salon, and last the gallery. At each stop
 * it checks that the named libGDX screen is in front and that its frame is not blank. The helpers
 * act on the shared device field, so each one works on whatever the step before left in front.
 * Taps are pixels on the 720x1280 screen, and each is followed by a wait so the screen can change
 * and draw before it is checked.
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

import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;


@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Device device;

    // The screen in front is this one and its shot is not blank: its art and words show.
    private void shows(String screen) throws Exception {
        assertEquals(screen, device.screen());
        BufferedImage image = device.shot();
        Set<Integer> colours = new HashSet<>();
        // Samples every fourth pixel each way, 180 by 320 points of the 720x1280 shot, which is
        // enough to count distinct colours without reading all 921,600.
        for (int y = 0; y < image.getHeight(); y += 4) {
            for (int x = 0; x < image.getWidth(); x += 4) colours.add(image.getRGB(x, y));
        }
        // A screen of only one or two flat colours, such as a bare clear colour, fails here, and
        // the count goes in the message.
        assertTrue(screen + " shows " + colours.size() + " colours", colours.size() >= 4);
    }

    private void tap(float x, float y, long ms) {
        device.tap(x, y);
        device.waitMs(ms);
    }

    @Test
    public void everyScreenOpensThroughTheMenusAndShows() throws Exception {
        device = new Device().start(SplashActivity.class);
        // Just past the moment at which StartTest finds the menu in front, 2.9 s plus 0.2 s.
        device.waitMs(3100);
        device.click("buttonStart");
        device.waitMs(300);
        shows("MainMenuScreen");
        tap(360, 330, 400);
        shows("TattooCategoriesScreen");
        tap(360, 245, 400);
        shows("TattooListScreen");
        tap(360, 490, 300);
        shows("CreateTattooScreen");

        device.back();
        tap(257, 690, 600);
        device.back();
        device.back();
        shows("MainMenuScreen");
        tap(360, 594, 400);
        shows("TattooSalonModeScreen");
        tap(360, 278, 400);
        shows("CharactersListScreen");
        // The salon compiles its shaders as it opens: one that fails throws here.
        tap(360, 534, 600);
        shows("TattooSalonScreen");

        device.back();
        tap(257, 690, 600);
        for (int i = 0; i < 3; i++) device.back();
        assertTrue(device.top() instanceof MenuActivity);
        device.click("buttonGallery");
        device.waitMs(300);
        shows("GalleryScreen");
    }
}
