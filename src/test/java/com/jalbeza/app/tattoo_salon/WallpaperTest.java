/*
 * Checks the app's two live wallpaper services, the Canvas one and the libGDX one, through
 * Device's picker preview. Each must draw the PNG saved in external storage, a double tap on
 * either must open the splash, and with no saved file both must draw black. It also checks that
 * the settings activity named by the wallpaper's meta-data stores its checkbox in the app's
 * preferences. Each of four push kinds must reach the messaging service and be logged under the
 * Coloring tag. JUnit 4 makes a new instance, and so a new Device, for each test method.
 */
package com.jalbeza.app.tattoo_salon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.jalbeza.app.tattoo_salon.activities.SplashActivity;
import com.jalbeza.app.tattoo_salon.device.Device;
import com.jalbeza.app.tattoo_salon.wallpaper.WallpaperPreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private final Device device = new Device();

    // A saved wallpaper, red over blue, shown in the picker's preview; a double tap opens the app.
    private void showsTheSavedWallpaperAndOpensTheApp(String wallpaper) throws Exception {
        // Top two rows red, bottom two blue; the checks below expect it stretched over the whole
        // screen, so rows 100 and 1180 fall well inside each half.
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 4; y++) for (int x = 0; x < 4; x++) image.setRGB(x, y, y < 2 ? 0xff0000 : 0x0000ff);
        // Device mounts external storage in its constructor, so this path is writable; mkdirs
        // makes the folders the first time.
        File file = new File(Environment.getExternalStorageDirectory(), "TattooSalon/wallpaper/tattooSalonWallpaper.png");
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);

        device.wallpaper(wallpaper);
        // Masking with 0xffffff drops the alpha byte, so only red, green and blue are compared.
        assertEquals(0xff0000, device.shot().getRGB(360, 100) & 0xffffff);
        assertEquals(0x0000ff, device.shot().getRGB(360, 1180) & 0xffffff);
        // Two taps at the same point, each followed by Device's frames, make the double tap.
        device.tap(300, 500);
        device.tap(300, 500);
        assertTrue(device.top() instanceof SplashActivity);
    }

    @Test
    public void canvasWallpaperDrawsTheSavedWallpaperAndADoubleTapOpensTheApp() throws Exception {
        showsTheSavedWallpaperAndOpensTheApp("PainterWallpaperService");
        assertTrue(device.top().getIntent().getBooleanExtra("FromDesktop", false));
    }

    @Test
    public void gdxWallpaperDrawsTheSavedWallpaperAndADoubleTapOpensTheApp() throws Exception {
        showsTheSavedWallpaperAndOpensTheApp("WallpaperService");
    }

    @Test
    public void settingsCheckboxStoresItsValue() throws Exception {
        device.wallpaper("PainterWallpaperService");
        device.settings();
        assertTrue(device.top() instanceof WallpaperPreferenceActivity);
        device.click("checkbox");
        // Mode 0 is Context.MODE_PRIVATE; the default of false makes the check fail if the key was
        // never written.
        assertTrue(device.top().getSharedPreferences("tattoo-salon-prefs", 0).getBoolean("prefs-wallpaper-shortcut", false));
    }

    @Test
    public void messagesReachMessageService() throws Exception {
        String[][] messages = {{"received", "m1"}, {"sent", "m2"}, {"error", "m3"}, {"deleted", null}};
        // Device.push turns each kind into the message_type extra and runs the service through
        // create, startCommand and destroy; the error kind also carries error=timeout.
        for (String[] message : messages) device.push(message[0], message[1]);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Coloring")) logged.add(item.msg);
        // The error push gives two entries, the second being " timeout" with its leading space;
        // received, sent and deleted give one entry each, and deleted carries no id.
        assertEquals("[Messaging received: m1, Messaging sent: m2, Messaging service on send error: m3,  timeout, Messaging deleted]", logged.toString());
    }

    @Test
    public void withoutASavedWallpaperBothDrawBlack() throws Exception {
        device.wallpaper("PainterWallpaperService");
        // The Canvas preview's image starts fully transparent, so opaque black (0xff000000) means
        // the wallpaper filled the screen itself.
        assertEquals(0xff000000, device.shot().getRGB(360, 640));
        // Back closes the first preview before the libGDX one opens.
        device.back();
        device.wallpaper("WallpaperService");
        assertEquals(0, device.shot().getRGB(360, 640) & 0xffffff);
    }
}
