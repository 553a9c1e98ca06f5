/*
 * Drives tattoo creation end to end on a Device: it taps through the menus to a heart outline,
 * fills it red, saves through the menu and reads back the written PNG files. It then checks that
 * fill, undo and a pinch change the screenshot, that blocked output paths show an error while the
 * screen stays open, and that the list row shows the saved thumbnail. Two smaller tests exercise
 * PixmapOperations and UndoSave directly. The first hands PixmapOperations an 8x8 pixmap by
 * reflection to check flood-fill bounds and undo steps. The second checks the length of UndoSave's
 * history.
 */
package com.jalbeza.app.tattoo_salon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.data.UndoSave;
import com.jalbeza.app.tattoo_salon.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CreateTattooTest {

    /**
     * ARGB values in the form BufferedImage.getRGB returns them, with the opaque alpha byte first.
     */
    private static final int RED = 0xffff0000, GREEN = 0xff00ff00, WHITE = 0xffffffff;

    // Create tattoo, Animals, Animal2 (a heart), and the tools: undo (520, 1212), Menu (625, 1212),
    // colour slots red (410, 1105) and green (310, 1105); (230, 520) is inside the heart.
    @Test
    public void colourAHeartSaveItUndoAndFindItSavedInTheList() throws Exception {
        // Taps are screen pixels, and each wait lets a screen transition finish before the next
        // tap; the assertion confirms the path ended on the create screen.
        Device device = new Device().start(AndroidLauncher.class);
        device.waitMs(300);
        device.tap(360, 330);
        device.waitMs(400);
        device.tap(360, 240);
        device.waitMs(400);
        device.tap(360, 1000);
        device.waitMs(500);
        assertEquals("CreateTattooScreen", device.screen());
        // Undo before any change must show a label rather than fail.
        device.tap(520, 1212);
        assertNotNull(device.label("Nothing to undo"));

        // Select the red slot, then tap inside the heart so it fills; the menu row tapped at (400,
        // 650) then leads to the files read below.
        device.tap(410, 1105);
        device.tap(230, 520);
        device.tap(625, 1212);
        device.waitMs(300);
        device.tap(400, 650);
        device.waitMs(500);
        File root = new File(Environment.getExternalStorageDirectory(), "TattooSalon");
        // The work is kept at 1080x1920, the finished copy at the screen's size.
        BufferedImage saved = ImageIO.read(new File(root, "savedTattoes/Animal2.png"));
        // The work image is scaled by 1.5 from the 720-wide screen, so the filled point (230, 520)
        // becomes (345, 780), and screen (230, 200), which lies outside the heart, becomes the
        // white (345, 300).
        assertEquals(RED, saved.getRGB(345, 780));
        assertEquals(WHITE, saved.getRGB(345, 300));
        // The finished copy has the screen's size, so the tapped point is read unchanged.
        assertEquals(RED, ImageIO.read(new File(root, "savedFinishedTattoes/Animal2.png")).getRGB(230, 520));
        assertTrue(new File(root, "savedTattoes/Animal2_thumb.png").exists());
        assertTrue(new File(root, "savedFinishedTattoes/Animal2_thumb.png").exists());

        // The green fill shows on screen, and one undo brings back the red even after the save.
        device.tap(310, 1105);
        device.tap(230, 520);
        assertEquals(GREEN, device.shot().getRGB(230, 520));
        device.tap(520, 1212);
        assertEquals(RED, device.shot().getRGB(230, 520));
        // Two fingers spreading on the heart show it larger.
        assertEquals(WHITE, device.shot().getRGB(360, 300));
        // Fingers start 60 px apart at x 200 and 260 and end 260 px apart at 100 and 360, so the
        // zoomed heart reaches (360, 300).
        device.pinch(200, 520, 260, 520, 100, 520, 360, 520);
        assertEquals(RED, device.shot().getRGB(360, 300));

        // Where the images can't be written, Save as JPG and leaving say so, and the screen stays.
        File work = new File(root, "savedTattoes/Animal2.png"), jpg = new File(root, "wallpaper/tattooSalonGallery.png");
        // A directory now occupies each output file's name, so writing either image fails.
        work.delete();
        new File(work, "blocked").mkdirs();
        new File(jpg, "blocked").mkdirs();
        device.tap(625, 1212);
        device.waitMs(300);
        Actor label = device.label("Save as JPG");
        Vector2 p = label.localToStageCoordinates(new Vector2(label.getWidth() / 2, label.getHeight() / 2));
        // Stage y grows upward, so 1280 minus y gives the top-down tap row on the 1280-high
        // screen.
        device.tap(p.x, 1280 - p.y);
        device.waitMs(500);
        assertNotNull(device.label("Your work was not saved"));
        device.back();
        device.tap(255, 690); // YES
        device.waitMs(600);
        assertEquals("CreateTattooScreen", device.screen());
        // File.delete removes only empty directories, so the child goes first, then the path
        // itself.
        new File(work, "blocked").delete();
        work.delete();

        // With the path free again, leaving succeeds and returns to the list.
        device.back();
        device.tap(255, 690); // YES
        device.waitMs(600);
        assertEquals("TattooListScreen", device.screen());
        // Its row shows the saved thumbnail, and choosing it asks Create new or Continue.
        assertEquals(RED, device.shot().getRGB(291, 1120));
        device.tap(360, 1000);
        assertNotNull(device.label("Choose action"));
    }

    @Test
    public void fillStaysInItsAreaAndUndoKeepsTheChanges() throws Exception {
        // Pixmap relies on native code, so the natives must be loaded before one is created.
        GdxNativesLoader.load();
        Pixmap pixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        pixmap.setColor(Color.BLACK);
        // The black column at x = 4 splits the image into a left area (columns 0 to 3) and a right
        // area (columns 5 to 7).
        pixmap.drawLine(4, 0, 4, 7);
        PixmapOperations operations = new PixmapOperations();
        // Sets the pixmap field directly, so the operations work on this image without loading
        // one.
        Field field = PixmapOperations.class.getDeclaredField("pixmap");
        field.setAccessible(true);
        field.set(operations, pixmap);
        int red = Color.rgba8888(Color.RED);

        assertFalse(operations.undoPixmap());
        operations.floodFill(1, 6, red);
        // Coordinates of -1 and 8 lie outside the 8x8 image and must be ignored without throwing.
        operations.floodFill(-1, 0, 0);
        operations.floodFill(8, 0, 0);
        operations.floodFill(0, 8, 0);
        // The left area is already red, so this fill changes nothing.
        operations.floodFill(0, 0, red);
        // The fill stops at the black line and leaves the right area white.
        assertEquals(red, operations.getPixelColor(3, 0));
        assertEquals(Color.rgba8888(Color.BLACK), operations.getPixelColor(4, 3));
        assertEquals(Color.rgba8888(Color.WHITE), operations.getPixelColor(5, 7));
        // One successful undo followed by false means the five fill calls recorded a single step.
        assertTrue(operations.undoPixmap());
        assertEquals(Color.rgba8888(Color.WHITE), operations.getPixelColor(3, 0));
        assertFalse(operations.undoPixmap());
    }

    @Test
    public void undoHistoryKeepsTheLastSixAndIsEmptyAfter() {
        UndoSave undo = new UndoSave(ScreenLocation.CREATE_TATTOO_SCREEN);
        // Seven entries go in: 0 to 6.
        for (int i = 0; i < 7; i++) undo.addToUndoList(new int[]{i, i});
        // Pops return 6 down to 1; entry 0 has been dropped as the oldest, so six entries are
        // kept.
        for (int i = 6; i > 0; i--) assertEquals(i, undo.getFromUndoList()[0]);
        // Entries have length 2, so an array of length 1 shows the history is exhausted.
        assertEquals(1, undo.getFromUndoList().length);
    }
}
