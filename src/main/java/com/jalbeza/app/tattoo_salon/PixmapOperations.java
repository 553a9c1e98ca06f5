package com.jalbeza.app.tattoo_salon;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.IntArray;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.data.UndoSave;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * The colouring pixmap of CreateTattooScreen, read from the bound framebuffer without a flip:
 * row 0 is the top of the tattoo, which is how the screen passes tap positions. Each fill and each
 * new read first keeps the old pixels in UndoSave.
 */
public class PixmapOperations implements Const {

    private Pixmap pixmap;
    private final UndoSave undoSave = new UndoSave(ScreenLocation.CREATE_TATTOO_SCREEN);

    public void createPixmap() {
        if (pixmap != null)
            pixmap.dispose();
        pixmap = Pixmap.createFromFrameBuffer(0, 0, WIDTHDEVICE, HEIGHTDEVICE);
    }

    public void setNewPixmap(int x, int y, int w, int h) {
        if (pixmap != null) {
            undoSave.addToUndoList(readPixels());
            pixmap.dispose();
        }
        pixmap = Pixmap.createFromFrameBuffer(x, y, w, h);
    }

    public Pixmap getPixmap() {
        return pixmap;
    }

    /**
     * Scanline fill of the area around (x, y) that has exactly that pixel's colour.
     */
    public void floodFill(float x, float y, int color) {
        int w = pixmap.getWidth(), h = pixmap.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h)
            return;
        int[] data = readPixels();
        int old = data[(int) y * w + (int) x];
        if (old == color)
            return;
        undoSave.addToUndoList(data);

        IntArray stack = new IntArray();
        stack.add((int) y * w + (int) x);
        while (stack.size > 0) {
            int i = stack.pop();
            if (data[i] != old)
                continue;
            int rowStart = i - i % w, l = i, r = i;
            while (l > rowStart && data[l - 1] == old)
                l--;
            while (r < rowStart + w - 1 && data[r + 1] == old)
                r++;
            for (int k = l; k <= r; k++) {
                data[k] = color;
                // One seed per run of the old colour above and below.
                if (k >= w && data[k - w] == old && (k == l || data[k - w - 1] != old))
                    stack.add(k - w);
                if (k + w < data.length && data[k + w] == old && (k == l || data[k + w - 1] != old))
                    stack.add(k + w);
            }
        }
        pixels().put(data);
    }

    public int getPixelColor(int x, int y) {
        return pixmap.getPixel(x, y);
    }

    /**
     * Puts back the pixels from before the last change; false when there is none.
     */
    public boolean undoPixmap() {
        int[] data = undoSave.getFromUndoList();
        if (data.length != pixmap.getWidth() * pixmap.getHeight())
            return false;
        pixels().put(data);
        return true;
    }

    public void dispose() {
        if (pixmap != null)
            pixmap.dispose();
    }

    // RGBA8888 pixels as big-endian ints, the same layout as Color.rgba8888.
    private IntBuffer pixels() {
        ByteBuffer bytes = pixmap.getPixels().duplicate();
        bytes.clear();
        return bytes.order(ByteOrder.BIG_ENDIAN).asIntBuffer();
    }

    private int[] readPixels() {
        int[] data = new int[pixmap.getWidth() * pixmap.getHeight()];
        pixels().get(data);
        return data;
    }
}
