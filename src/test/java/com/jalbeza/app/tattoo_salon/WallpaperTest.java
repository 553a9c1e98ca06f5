package com.jalbeza.app.tattoo_salon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.service.wallpaper.WallpaperService.Engine;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ListView;

import com.jalbeza.app.tattoo_salon.activities.SplashActivity;
import com.jalbeza.app.tattoo_salon.device.Device;
import com.jalbeza.app.tattoo_salon.services.MessageService;
import com.jalbeza.app.tattoo_salon.wallpaper.PainterWallpaperService;
import com.jalbeza.app.tattoo_salon.wallpaper.WallpaperPreferenceActivity;
import com.jalbeza.app.tattoo_salon.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private final Device device = new Device();
    private final File file = new File(Environment.getExternalStorageDirectory(), "TattooSalon/wallpaper/tattooSalonWallpaper.png");

    // A saved wallpaper: red over blue.
    private void saveWallpaper() throws Exception {
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 4; y++) for (int x = 0; x < 4; x++) image.setRGB(x, y, y < 2 ? 0xff0000 : 0x0000ff);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    // The canvas wallpaper, shown once its surface is there to draw on.
    private static Engine canvasEngine() throws Exception {
        Engine engine = Robolectric.buildService(PainterWallpaperService.class).create().get().onCreateEngine();
        Field drawing = Engine.class.getDeclaredField("mDrawingAllowed");
        drawing.setAccessible(true);
        drawing.set(engine, true);
        engine.onVisibilityChanged(true);
        return engine;
    }

    // What the engine drew: Robolectric's surface hands out the same canvas each time.
    private static String drawn(Engine engine) {
        Canvas canvas = engine.getSurfaceHolder().lockCanvas();
        engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
        return ShadowCanvas.visualize(canvas);
    }

    private void doubleTap(Engine engine) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) engine.onTouchEvent(MotionEvent.obtain(t, t + i * 60, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 300, 500, 0));
        device.frame();
    }

    private int shotColor(int x, int y) {
        return device.shot().getRGB(x, y) & 0xffffff;
    }

    @Test
    public void canvasWallpaperDrawsTheSavedWallpaperOverTheScreenAndADoubleTapOpensTheApp() throws Exception {
        saveWallpaper();
        Engine engine = canvasEngine();
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        assertEquals("Bitmap for file:" + file + " at (0,0) with height=" + screen.heightPixels + " and width=" + screen.widthPixels, drawn(engine));

        doubleTap(engine);
        assertTrue(device.top() instanceof SplashActivity);
        assertTrue(device.top().getIntent().getBooleanExtra("FromDesktop", false));
    }

    @Test
    public void gdxWallpaperDrawsTheSavedWallpaperAndADoubleTapOpensTheApp() throws Exception {
        saveWallpaper();
        Engine engine = device.wallpaper(Robolectric.buildService(WallpaperService.class).create().get());
        assertEquals(0xff0000, shotColor(360, 100));
        assertEquals(0x0000ff, shotColor(360, 1180));

        doubleTap(engine);
        assertTrue(device.top() instanceof SplashActivity);
    }

    @Test
    public void settingsCheckboxShowsAndStoresItsValue() {
        WallpaperPreferenceActivity activity = Robolectric.buildActivity(WallpaperPreferenceActivity.class).setup().get();
        assertFalse(((CheckBoxPreference) activity.findPreference("prefs-wallpaper-shortcut")).isChecked());
        ListView list = activity.findViewById(android.R.id.list);
        shadowOf(list).performItemClick(0);
        assertTrue(activity.getSharedPreferences("tattoo-salon-prefs", 0).getBoolean("prefs-wallpaper-shortcut", false));

        activity = Robolectric.buildActivity(WallpaperPreferenceActivity.class).setup().get();
        assertTrue(((CheckBoxPreference) activity.findPreference("prefs-wallpaper-shortcut")).isChecked());
    }

    @Test
    public void messagesReachMessageService() {
        String[][] messages = {{"gcm", "m1"}, {"send_event", "m2"}, {"send_error", "m3"}, {"deleted_messages", null}};
        for (String[] message : messages) {
            Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message_type", message[0])
                    .putExtra("google.message_id", message[1]).putExtra("error", "timeout");
            Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1);
        }
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Coloring")) logged.add(item.msg);
        assertEquals("[Messaging received: m1, Messaging sent: m2, Messaging service on send error: m3,  timeout, Messaging deleted]", logged.toString());
    }

    @Test
    public void withoutASavedWallpaperBothDrawBlackAndAHiddenEngineStopsDrawing() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a phone: no file, no bitmap
        Engine engine = canvasEngine();
        String shown = drawn(engine);
        assertEquals("draw color -16777216", shown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(drawn(engine).length() > shown.length());

        engine.onVisibilityChanged(false);
        shown = drawn(engine);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(shown, drawn(engine));

        device.wallpaper(Robolectric.buildService(WallpaperService.class).create().get());
        assertEquals(0, shotColor(360, 640));
    }
}
