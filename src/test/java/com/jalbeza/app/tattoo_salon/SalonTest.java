package com.jalbeza.app.tattoo_salon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.badlogic.gdx.utils.Json;
import com.jalbeza.app.tattoo_salon.data.JsonGalleryData;
import com.jalbeza.app.tattoo_salon.data.JsonTattooData;
import com.jalbeza.app.tattoo_salon.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

// Screen points: main menu Tattoo salon (360, 500); modes Model (360, 280), Gallery (360, 545), Camera
// (360, 810); salon tools Add (128, 1205), Alpha (244, 1205), Eraser (360, 1205), Undo (476, 1205),
// Menu (592, 1205), OK (302, 1075), Discard (418, 1075), sliders' knob (43, 1107); dialogs Yes (257, 691),
// No (462, 691); the tattoo list: Animals (228, 1197), the first tattoo (108, 877) or saved one (359, 877).
@RunWith(RobolectricTestRunner.class)
public class SalonTest {

    private final File root = new File(Environment.getExternalStorageDirectory(), "TattooSalon");

    private static Device salonModes() {
        Device device = new Device().start(AndroidLauncher.class);
        device.waitMs(300);
        tap(device, 360, 500);
        return device;
    }

    private static void tap(Device device, int x, int y) {
        device.tap(x, y);
        device.waitMs(400);
    }

    // Add, Animals, its first tattoo.
    private static void addFirstAnimal(Device device) {
        tap(device, 128, 1205);
        tap(device, 228, 1197);
        tap(device, 108, 877);
    }

    private static boolean is(BufferedImage image, double x, double y, Color color) {
        Color c = new Color(image.getRGB((int) x, (int) y));
        return Math.abs(c.getRed() - color.getRed()) + Math.abs(c.getGreen() - color.getGreen()) + Math.abs(c.getBlue() - color.getBlue()) < 90;
    }

    private static final Color GREEN = Color.GREEN, BLUE = Color.BLUE, RED = new Color(229, 57, 53), ORANGE = new Color(255, 152, 0);

    // The same picture above the OK and Discard buttons.
    private static boolean same(BufferedImage a, BufferedImage b) {
        return Arrays.equals(a.getRGB(0, 0, 720, 950, null, 0, 720), b.getRGB(0, 0, 720, 950, null, 0, 720));
    }

    private static File image(Color color, String name) throws Exception {
        BufferedImage image = new BufferedImage(720, 1280, BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.createGraphics();
        g.setColor(color);
        if (color == GREEN) g.fillOval(160, 440, 400, 400);
        else g.fillRect(0, 0, 720, 1280);
        // A white disc at (540, 300) on the photos.
        g.setColor(Color.WHITE);
        if (color == BLUE) g.fillOval(480, 240, 120, 120);
        File file = name == null ? File.createTempFile("photo", ".png") : new File(name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private File only(String dir, String suffix) {
        File[] files = new File(root, dir).listFiles((d, name) -> name.endsWith(suffix));
        assertEquals(1, files.length);
        return files[0];
    }

    private static JsonGalleryData json(File file) throws Exception {
        return new Json().fromJson(JsonGalleryData.class, new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void modelSavedTattooDraggedSavedToGalleryAndLoadedAgain() throws Exception {
        // A saved tattoo as the create screen writes it: a green disc on a clear 720x1280 canvas, and its thumbnail.
        File saved = new File(root, "savedFinishedTattoes/Animal1.png");
        saved.getParentFile().mkdirs();
        BufferedImage thumb = new BufferedImage(380, 676, BufferedImage.TYPE_INT_ARGB);
        thumb.createGraphics().drawImage(ImageIO.read(image(GREEN, saved.getPath())), 0, 0, 380, 676, null);
        ImageIO.write(thumb, "png", new File(root, "savedFinishedTattoes/Animal1_thumb.png"));
        // A newer saved tattoo whose thumbnail is missing, and two older thumbnails whose tattoos are gone.
        File newer = new File(root, "savedFinishedTattoes/Animal3.png");
        ImageIO.write(new BufferedImage(720, 1280, BufferedImage.TYPE_INT_ARGB), "png", newer);
        newer.setLastModified(saved.lastModified() + 10000);
        for (String name : new String[]{"Animal4_thumb.png", "Animal5_thumb.png"}) {
            File older = new File(root, "savedFinishedTattoes/" + name);
            ImageIO.write(thumb, "png", older);
            older.setLastModified(saved.lastModified() - 10000);
        }

        Device device = salonModes();
        tap(device, 360, 280);
        assertEquals("CharactersListScreen", device.screen());
        tap(device, 360, 500);
        device.tap(360, 278);
        tap(device, 128, 1205);
        tap(device, 359, 877);
        assertTrue(is(device.shot(), 360, 700, GREEN));
        device.drag(360, 640, 400, 490);
        BufferedImage dragged = device.shot();
        assertTrue(is(dragged, 396, 505, GREEN));
        assertFalse(is(dragged, 360, 700, GREEN));
        tap(device, 302, 1075);
        tap(device, 592, 1205);
        tap(device, 370, 590);
        device.waitMs(2100);
        JsonTattooData tattoo = json(only("savedWorks", "data.json")).getTattooData().get(0);
        assertEquals("/TattooSalon/savedFinishedTattoes/Animal1.png", tattoo.getSavedTattooPath());
        // Its centre on the zoomed-out model, camera at (360, 640) and zoom 1.3; the thumbnail is 3/4 of the screen.
        double x = 360 + tattoo.getX() / 1.3, y = 640 - tattoo.getY() / 1.3;
        assertTrue(is(ImageIO.read(only("savedWorks", "thumb.png")), x * 0.75, y * 0.75, GREEN));

        device.back();
        tap(device, 257, 691);
        assertEquals("CharactersListScreen", device.screen());
        assertEquals(tattoo.getX(), json(new File(root, "lastWork/data.json")).getTattooData().get(0).getX(), 0);
        tap(device, 360, 500);
        tap(device, 257, 691);
        assertTrue(is(device.shot(), x, y, GREEN));
        tap(device, 635, 670);
        assertFalse(is(device.shot(), x, y, GREEN));
        tap(device, 85, 670);
        assertTrue(is(device.shot(), x, y, GREEN));

        // Deleting the saved tattoo from the list takes it off the model too.
        device.tap(360, 278);
        tap(device, 128, 1205);
        device.longPress(359, 877);
        tap(device, 257, 691);
        assertFalse(saved.exists());
        tap(device, 65, 195);
        assertFalse(is(device.shot(), x, y, GREEN));
    }

    // On a blue photo Animals' first tattoo is a red disc at the centre, 216x384 with its resize button at
    // (468, 448); each change is undone, and after erasing the same tattoo can be added again.
    @Test
    public void galleryPhotoUndoOfEachStepAndTheLastProjectLoadedAndCleared() throws Exception {
        Device device = salonModes();
        tap(device, 360, 545);
        device.pick(image(BLUE, null));
        device.waitMs(300);
        assertEquals("TattooSalonScreen", device.screen());
        addFirstAnimal(device);
        BufferedImage added = device.shot();
        assertTrue(is(added, 360, 640, RED));

        device.drag(460, 450, 520, 430);
        assertFalse(same(added, device.shot()));
        tap(device, 476, 1205);
        assertTrue(same(added, device.shot()));
        device.drag(360, 640, 200, 400);
        assertFalse(is(device.shot(), 360, 640, RED));
        tap(device, 476, 1205);
        assertTrue(same(added, device.shot()));
        tap(device, 244, 1205);
        device.drag(43, 1107, 330, 1107);
        assertFalse(is(device.shot(), 360, 640, RED));
        tap(device, 476, 1205);
        assertTrue(same(added, device.shot()));
        // The eraser at size 10 clears a band about 45 px high along the stroke.
        tap(device, 360, 1205);
        device.drag(43, 1107, 600, 1107);
        device.drag(300, 640, 420, 640);
        assertFalse(is(device.shot(), 360, 624, RED));
        tap(device, 476, 1205);
        assertTrue(is(device.shot(), 360, 624, RED));
        tap(device, 418, 1075);
        assertFalse(is(device.shot(), 360, 640, RED));
        tap(device, 476, 1205);
        assertTrue(is(device.shot(), 360, 640, RED));
        tap(device, 128, 1205);
        tap(device, 108, 877);
        assertTrue(is(device.shot(), 300, 520, BLUE));
        tap(device, 302, 1075);

        device.back();
        tap(device, 257, 691);
        assertEquals("TattooSalonModeScreen", device.screen());
        JsonGalleryData last = json(new File(root, "lastWork/data.json"));
        assertEquals(2, last.getTattooData().size());
        JsonTattooData first = last.getTattooData().get(0);
        assertEquals(0, first.getX() + first.getY() + first.getRotation(), 0);
        assertEquals(0.3f, first.getScaleX(), 0);
        tap(device, 360, 545);
        tap(device, 257, 691);
        assertTrue(is(device.shot(), 360, 640, RED));
        // Choosing a loaded tattoo and confirming it leaves nothing to undo.
        device.tap(360, 640);
        tap(device, 360, 640);
        tap(device, 302, 1075);
        tap(device, 476, 1205);
        assertNotNull(device.label("Nothing to undo"));

        // Clear all, then undo: a tattoo added and discarded before stays gone.
        addFirstAnimal(device);
        tap(device, 418, 1075);
        tap(device, 592, 1205);
        tap(device, 333, 430);
        tap(device, 257, 691);
        assertFalse(is(device.shot(), 360, 640, RED));
        tap(device, 476, 1205);
        assertFalse(is(device.shot(), 360, 640, RED));
    }

    // Settings rows: Save as JPG (380, 510), Save to gallery (380, 590), Set as wallpaper (380, 670),
    // Share on Facebook (380, 750), Share a photo (380, 830).
    @Test
    public void cameraPhotoResultsAndTheLastProjectOfferedForItsOwnModeOnly() throws Exception {
        Device device = salonModes();
        tap(device, 360, 810);
        device.photo(image(BLUE, null));
        device.waitMs(300);
        assertTrue(is(device.shot(), 100, 100, BLUE));
        addFirstAnimal(device);
        // Two fingers spreading inside the tattoo make it larger, two turning inside it turn it: its
        // resize button goes from the top right corner to the bottom right.
        device.pinch(330, 640, 390, 640, 280, 640, 440, 640);
        assertTrue(is(device.shot(), 360, 750, RED));
        device.pinch(320, 640, 400, 640, 360, 600, 360, 680);
        assertTrue(is(device.shot(), 563, 741, ORANGE));
        tap(device, 302, 1075);
        device.report();
        String[] sent = {"SaveToGallery", "CHANGE_LIVE_WALLPAPER", "toast: Saved to gallery", "com.facebook.katana",
                "act=android.intent.action.SEND typ=image/png flg=0x1 clip"};
        int[] rows = {590, 670, 510, 750, 830};
        BufferedImage preview = null;
        for (int i = 0; i < rows.length; i++) {
            tap(device, 592, 1205);
            tap(device, 380, rows[i]);
            device.waitMs(2100);
            assertTrue(device.report().contains(sent[i]));
            // Set as wallpaper shows the phone's preview of the saved wallpaper.
            if (i == 1) {
                preview = device.shot();
                device.back();
            }
        }
        // Each written image and the preview show the photo's blue, its white disc and the red tattoo, as
        // the screen does; the JPG is named after the camera's photo, by the time.
        File[] photos = new File(root, "photos").listFiles();
        Arrays.sort(photos);
        for (BufferedImage written : new BufferedImage[]{ImageIO.read(only("savedWorks", "thumb.png")), ImageIO.read(photos[1]),
                ImageIO.read(new File(root, "wallpaper/tattooSalonWallpaper.png")), ImageIO.read(new File(root, "wallpaper/tattooSalonShare.png")), preview}) {
            double scale = written.getWidth() / 720.0;
            assertTrue(is(written, 100 * scale, 100 * scale, BLUE));
            assertTrue(new Color(written.getRGB((int) (540 * scale), (int) (300 * scale))).getRed() > 245);
            assertTrue(is(written, 360 * scale, 640 * scale, RED));
        }

        device.back();
        tap(device, 257, 691);
        device.report();
        tap(device, 360, 545);
        assertTrue(device.report().contains("PICK"));
        device.pick(image(BLUE, null));
        device.waitMs(300);
        assertEquals("TattooSalonScreen", device.screen());
        device.back();
        tap(device, 257, 691);
        tap(device, 360, 545);
        assertFalse(device.report().contains("PICK"));
        tap(device, 462, 691);
        assertTrue(device.report().contains("PICK"));
        device.pick(image(BLUE, null));
        device.waitMs(300);
        assertEquals("TattooSalonScreen", device.screen());
    }
}
