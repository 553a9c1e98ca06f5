/*
 * Drives the gallery of saved works through a Device. Each work is stored in
 * TattooSalon/savedWorks as a data.json plus a thumbnail PNG. The first test builds two works in
 * the salon, then lists, shares, deletes and re-edits one, checking the rows, the folder contents
 * and the stored JSON. The second seeds the folder directly to check that back closes only the
 * innermost open layer, that an empty gallery shows its label, and how works whose thumbnail is
 * gone are handled. Helpers find rows as CustomImageButton actors, tap actors at their centre and
 * write works to disk.
 */
package com.jalbeza.app.tattoo_salon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Json;
import com.jalbeza.app.tattoo_salon.activities.MenuActivity;
import com.jalbeza.app.tattoo_salon.data.JsonGalleryData;
import com.jalbeza.app.tattoo_salon.device.Device;
import com.jalbeza.app.tattoo_salon.ui.CustomImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static final String EMPTY = "GALLERY IS EMPTY";

    @Test
    public void worksSavedInTheSalonAreListedSharedDeletedAndEdited() throws Exception {
        Device d = new Device().start(MenuActivity.class);
        d.click("buttonStart");
        d.waitMs(300);
        // Tattoo salon, Model, Victoria, a body part, Add, Animals, the first tattoo, Menu; Save to gallery twice.
        taps(d, 360, 594, 300, 360, 292, 300, 360, 500, 500, 360, 500, 300, 128, 1205, 700, 228, 1197, 500, 108, 877, 300, 592, 1205, 300);
        tap(d, "Save to gallery");
        d.waitMs(1000);
        taps(d, 655, 195, 300);
        tap(d, "Save to gallery");
        d.waitMs(1000);
        d.back();
        tap(d, "YES");
        // Three backs return to MenuActivity, where the gallery button is clicked.
        for (int i = 0; i < 3; i++) {
            d.back();
            d.waitMs(300);
        }
        d.click("buttonGallery");
        d.waitMs(300);
        assertEquals("GalleryScreen", d.screen());
        assertEquals(2, rows(d).size());
        // Two works with a data file and a thumbnail each give four files.
        assertEquals(4, dir().list().length);

        tap(d, rows(d).get(0));
        taps(d, 358, 1204, 300);
        tap(d, "Share on Facebook");
        // Sharing sends an intent, and the device report names the Facebook package.
        assertTrue(d.report().contains("pkg=com.facebook.katana"));
        taps(d, 488, 1204, 300);
        tap(d, "YES");
        assertEquals(1, rows(d).size());
        // Deleting a work removes both of its files.
        assertEquals(2, dir().list().length);
        JsonGalleryData old = work();
        // The remaining work's JSON and thumbnail bytes are kept to compare after editing.
        byte[] oldThumb = Files.readAllBytes(ext(old.getThumbnailPath()).toPath());

        tap(d, rows(d).get(0));
        taps(d, 230, 1204, 300);
        tap(d, "YES");
        assertEquals("TattooSalonScreen", d.screen());
        // Dragging from the screen centre moves the loaded tattoo 140 px to the right.
        taps(d, 360, 500, 300, 360, 640, 0, 360, 640, 300);
        d.drag(360, 640, 500, 640);
        d.back();
        d.back();
        tap(d, "YES");
        d.waitMs(1000);
        assertEquals("GalleryScreen", d.screen());
        assertEquals(1, rows(d).size());
        // Saving an edit replaces the work: still one row and two files, and the old thumbnail is
        // gone.
        assertEquals(2, dir().list().length);
        assertFalse(ext(old.getThumbnailPath()).exists());
        JsonGalleryData edited = work();
        // The first tattoo's x must differ by more than 1.
        assertNotEquals(old.getTattooData().get(0).getX(), edited.getTattooData().get(0).getX(), 1f);
        assertFalse(Arrays.equals(oldThumb, Files.readAllBytes(ext(edited.getThumbnailPath()).toPath())));

        d.back();
        assertTrue(d.top() instanceof MenuActivity);
    }

    @Test
    public void backClosesTheInnermostLayerAndAnEmptyGallerySaysSo() throws Exception {
        Device d = new Device();
        // Seeded before start, so the gallery opens with one row.
        work("20240101", Color.BLACK);
        d.start(MenuActivity.class).click("buttonGallery");
        d.waitMs(500);
        assertNull(d.label(EMPTY));
        tap(d, rows(d).get(0));
        taps(d, 358, 1204, 300);
        assertNotNull(d.label("Share a photo"));
        d.back();
        assertNull(d.label("Share a photo"));
        // While the opened work is still shown, no rows are found; the next back returns to the
        // list.
        assertTrue(rows(d).isEmpty());
        d.back();
        tap(d, rows(d).get(0));
        taps(d, 488, 1204, 300);
        d.back();
        // Back closes the delete confirmation without deleting anything.
        assertNull(d.label("YES"));
        taps(d, 488, 1204, 300);
        tap(d, "YES");
        assertNotNull(d.label(EMPTY));
        // Deleting the only work leaves the folder empty.
        assertArrayEquals(new String[0], dir().list());

        d.back();
        d.click("buttonGallery");
        d.waitMs(500);
        assertNotNull(d.label(EMPTY));

        // With a work that is not listed (its thumbnail is gone) first in the folder, the bottom row
        // deletes itself, and each other row opens on its own page.
        // The folder lists its files in the order of creation, by name or by a hash of it.
        d.back();
        // The folder is empty at this point, so delete can remove it.
        dir().delete();
        unlisted(0);
        Color[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) work("2024010" + i, colors[i]);
        // Adds unlisted works until the first data file in the folder listing no longer starts
        // with 2024, which puts an unlisted work first.
        for (int i = 1; dir().list((f, n) -> n.contains("data"))[0].startsWith("2024"); i++) unlisted(i);
        d.click("buttonGallery");
        d.waitMs(500);
        // Dragging upward scrolls the list so the third row can be tapped.
        d.drag(360, 1000, 360, 600);
        d.waitMs(1000);
        tap(d, rows(d).get(2));
        taps(d, 488, 1204, 300);
        tap(d, "YES");
        assertEquals(2, rows(d).size());
        for (Actor row : rows(d)) {
            Vector2 p = row.localToStageCoordinates(new Vector2(row.getWidth() / 2, row.getHeight() / 2));
            // The colour at the row's centre is its thumbnail's colour; the opened page must show
            // the same colour at the screen centre.
            int listed = d.shot().getRGB((int) p.x, (int) (1280 - p.y));
            tap(d, row);
            assertEquals(listed, d.shot().getRGB(360, 640));
            d.back();
        }
    }

    // A saved work whose thumbnail is gone.
    private static void unlisted(int i) throws Exception {
        dir().mkdirs();
        // Only a thumbnail path pointing at a missing file is stored.
        Files.writeString(new File(dir(), "2023010" + i + "_120000_data.json").toPath(), "{thumbnailPath:\"/TattooSalon/savedWorks/none.png\"}");
    }

    // A saved work with a thumbnail of one colour.
    private static void work(String name, Color color) throws Exception {
        dir().mkdirs();
        BufferedImage thumb = new BufferedImage(54, 96, BufferedImage.TYPE_INT_RGB);
        Graphics g = thumb.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 54, 96);
        ImageIO.write(thumb, "png", new File(dir(), name + "_120000_thumb.png"));
        // The JSON uses libGDX Json's minimal form with unquoted keys and values.
        Files.writeString(new File(dir(), name + "_120000_data.json").toPath(), "{tattooData:[],thumbnailPath:"
                + "\"/TattooSalon/savedWorks/" + name + "_120000_thumb.png\",charactersData:Woman1,tattooSalonEnum:CHARACTER}");
    }

    private static File ext(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private static File dir() {
        return ext("TattooSalon/savedWorks");
    }

    private static JsonGalleryData work() {
        // Reads the first data.json in listing order; the caller has left exactly one work.
        return new Json().fromJson(JsonGalleryData.class, new FileHandle(dir().listFiles((f, n) -> n.endsWith("data.json"))[0]));
    }

    private static void taps(Device d, int... xyWait) {
        // The argument count must be a multiple of three, otherwise indexing runs past the end.
        for (int i = 0; i < xyWait.length; i += 3) {
            d.tap(xyWait[i], xyWait[i + 1]);
            d.waitMs(xyWait[i + 2]);
        }
    }

    private static void tap(Device d, Actor a) {
        Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
        d.tap(p.x, 1280 - p.y);
        d.waitMs(400);
    }

    private static void tap(Device d, String text) throws Exception {
        Actor a = d.label(text);
        // The failure message names the label that was not found.
        assertNotNull(text, a);
        tap(d, a);
    }

    private static List<Actor> rows(Device d) throws Exception {
        List<Actor> rows = new ArrayList<>();
        // Rows are the only CustomImageButton actors counted.
        for (Actor a : d.actors()) if (a instanceof CustomImageButton) rows.add(a);
        return rows;
    }
}
