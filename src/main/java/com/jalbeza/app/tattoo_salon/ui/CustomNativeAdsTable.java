/*
 * Fills a table with label and image pairs whose images are fetched over HTTP. Each image runs on
 * its own background thread: the bytes are read into a fixed buffer, decoded into a Pixmap and
 * copied into a power-of-two pixmap. A runnable posted to the render thread then builds the
 * texture and adds the label and image cells to the table. Failed downloads add nothing, and rows
 * appear in whatever order the downloads finish, not in list order.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class CustomNativeAdsTable extends Table{

    Table table;
    BitmapFont font;

    public CustomNativeAdsTable(Skin skin, ArrayList<String> image_label, final ArrayList<String> image_url, final ArrayList<String> label_url) {
        super(skin);
        initView();
        // Set before addItems starts any thread, because the runnables posted later add their
        // cells through this field.
        table = this;
        addItems(image_label, image_url, label_url);
    }

    private void addItems(final ArrayList<String> image_label, final ArrayList<String> image_url, final ArrayList<String> label_url) {

        // The loop follows image_label's size, so image_url needs at least as many entries or get
        // throws. padLeft sets the same padding on every pass rather than adding to it.
        for (int i = 0; i < image_label.size(); i++) {

            this.padLeft(20);
            downloadImage(image_url.get(i), image_label.get(i));
        }

        font = new BitmapFont();
    }

    private void initView() {
    }

    private void downloadImage(final String URL, final String label) {

        Thread t = new Thread(new Runnable() {
            // Per-download write offset into the buffer; each thread has its own Runnable, so
            // downloads never share it.
            int readBytes = 0;

            private int download(byte[] bytes, String urlString) {
                InputStream in = null;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(urlString).openConnection();
                    c.setDoInput(true);
                    c.setDoOutput(false);
                    c.setUseCaches(true);
                    c.connect();
                    in = c.getInputStream();

                    while (true) {
                        // Reads only into the space still free after readBytes, so the chunks pile
                        // up in order in one buffer.
                        int read = in.read(bytes, readBytes, bytes.length - readBytes);
                        if (read == -1) {
                            break;
                        }
                        // A full buffer reads 0: the image is larger than assumed and is dropped
                        // like a failed download.
                        if (read == 0) {
                            return 0;
                        }
                        readBytes += read;
                    }

                    // The total byte count. An empty response also gives 0, which run treats the
                    // same as a failure.
                    return readBytes;
                } catch (Exception e) {
                    // Any connection or read error becomes 0, which makes run return without
                    // touching the table.
                    return 0;
                } finally {
                    StreamUtils.closeQuietly(in);
                }
            }

            @Override
            public void run() {
                byte[] bytes = new byte[200 * 1024]; // assumed the image is not larger than 200kb

                int len = download(bytes, URL);
                if (len == 0) {
                    return;
                }

                // Decodes only the first len bytes as an encoded image; the rest of the 200 KB
                // buffer is ignored.
                final Pixmap pixmap = new Pixmap(bytes, 0, len);

                final int originalWidth = pixmap.getWidth();
                final int originalHeight = pixmap.getHeight();

                // Rounds each side up to a power of two, e.g. a 300x150 image gets a 512x256
                // pixmap.
                final int width = MathUtils.nextPowerOfTwo(pixmap.getWidth());
                final int height = MathUtils.nextPowerOfTwo(pixmap.getHeight());

                final Pixmap potPixmap = new Pixmap(width, height, pixmap.getFormat());
                // Copies the decoded image into the top-left corner of the larger pixmap.
                potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());

                pixmap.dispose();

                Gdx.app.postRunnable(new Runnable() { // GL calls need to be done in the render thread.
                    @Override
                    public void run() {
                        // The region is cropped to the original size, so the padding added by the
                        // power-of-two copy is never drawn.
                        image = new TextureRegion(new Texture(potPixmap), 0, 0, originalWidth, originalHeight);
                        potPixmap.dispose();

                        Image img = new Image(image);

                        // Both cells go into the current row, so each new pair lands to the right
                        // of the previous one.
                        table.add(label);
                        table.add(img);
                    }
                });
            }
        });

        t.start();
    }

    /**
     * Calls Table's no-argument constructor and ignores both arguments; table and font stay null
     * and no items are added.
     */
    public CustomNativeAdsTable(Actor actor, Skin skin) {
    }

    /**
     * Overwritten by each posted runnable, so it holds the region of whichever download finished
     * last.
     */
    TextureRegion image;
    SpriteBatch sbatch;

}
