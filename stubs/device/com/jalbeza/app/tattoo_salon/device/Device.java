// Stand-in for the phone (device stand-in): Robolectric hosts the app, Mesa's llvmpipe through
// LWJGL3 is its GPU, and this class does the phone's part: the GL thread's calls, touches, keys,
// the activity stack with results, the gallery and camera apps, the live wallpaper picker and the
// push client.
package com.jalbeza.app.tattoo_salon.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalbeza.app.tattoo_salon.screens.AbstractScreen;

import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.microedition.khronos.opengles.GL10;

public class Device {

    public static final int WIDTH = 720, HEIGHT = 1280;

    private static long window;
    private static GL20 gl;

    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity caller;
        Intent intent;
        boolean gdx;
    }

    private static final List<String> QUIET = Arrays.asList("BillingManager", "LifecycleMonitor", "OverlayConfig", "WindowOnBackDispatcher");

    private final List<Entry> stack = new ArrayList<>();
    /**
     * Every GL10 call on this proxy does nothing and returns null, except glGetString, which
     * answers "OpenGL ES 2.0" whatever name is asked; on a phone GL10 reaches the driver.
     */
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
    private final StringBuilder events = new StringBuilder();
    // The picker's preview of a live wallpaper, in front while no activity stands over it.
    private WallpaperService service;
    private WallpaperService.Engine preview;
    private ComponentName previewed;
    private AndroidGraphics previewGl;
    private ScreenCanvas previewCanvas;
    private int previewOver;
    private ShadowActivity.IntentForResult pickRequest, photoRequest;
    private Activity requestCaller;
    private int logsSeen, toastsSeen, broadcastsSeen;

    public Device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The screen: 720x1280 pixels at xhdpi.
        RuntimeEnvironment.setQualifiers("+w360dp-h640dp-xhdpi");
        // As on a phone, a file that is missing or no image decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity in front, or null for the home screen or the wallpaper preview. */
    public Activity top() {
        return stack.isEmpty() || previewInFront() ? null : stack.get(stack.size() - 1).controller.get();
    }

    private boolean previewInFront() {
        return preview != null && stack.size() <= previewOver;
    }

    /** The libGDX game shown in front, or null. */
    public Game game() {
        Activity top = top();
        return top instanceof AndroidApplication ? (Game) ((AndroidApplication) top).getApplicationListener() : null;
    }

    public String screen() {
        Game game = game();
        return game == null || game.getScreen() == null ? "-" : game.getScreen().getClass().getSimpleName();
    }

    public Device start(Class<? extends Activity> activity) {
        launch(new Intent(app(), activity), null);
        settle();
        return this;
    }

    // Another window comes over the activity in front.
    private void stopTop() {
        if (!stack.isEmpty() && !previewInFront()) lifecycle(stack.get(stack.size() - 1), () -> stack.get(stack.size() - 1).controller.pause().stop());
    }

    private void launch(Intent intent, Activity caller) {
        Entry entry = new Entry();
        entry.caller = caller;
        entry.intent = intent;
        stopTop();
        try {
            // setup() takes the activity through create, start, resume and visible in one go,
            // before the next activity is looked at.
            entry.controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        stack.add(entry);
        if (entry.controller.get() instanceof AndroidApplication) {
            entry.gdx = true;
            startGl((AndroidGraphics) ((AndroidApplication) entry.controller.get()).getGraphics());
        }
    }

    // What the GL thread does when the surface comes up.
    private void startGl(AndroidGraphics graphics) {
        try {
            if (window == 0) {
                if (!GLFW.glfwInit()) throw new IllegalStateException("no GLFW");
                GLFW.glfwDefaultWindowHints();
                GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
                window = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "device", 0, 0);
                GLFW.glfwMakeContextCurrent(window);
                GL.createCapabilities();
                Constructor<?> c = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20").getDeclaredConstructor();
                c.setAccessible(true);
                gl = (GL20) c.newInstance();
            }
            graphics.onSurfaceCreated(gl10, null);
            Gdx.gl = Gdx.gl20 = gl;
            Field field = AndroidGraphics.class.getDeclaredField("gl20");
            field.setAccessible(true);
            field.set(graphics, gl);
            graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The picker's preview of the wallpaper service with this name, in front. */
    public void wallpaper(String name) {
        for (ResolveInfo info : app().getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app().getPackageName()), 0)) {
            if (info.serviceInfo.name.endsWith("." + name)) {
                preview(new ComponentName(app(), info.serviceInfo.name));
                return;
            }
        }
        throw new IllegalArgumentException("no wallpaper " + name);
    }

    private void preview(ComponentName component) {
        stopTop();
        try {
            service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(WallpaperService.class)).create().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        previewed = component;
        previewOver = stack.size();
        preview = service.onCreateEngine();
        if (!(service instanceof AndroidLiveWallpaperService)) {
            // A Canvas wallpaper draws on a surface whose pixels the screen shows.
            previewCanvas = new ScreenCanvas();
            set(WallpaperService.Engine.class, preview, "mDrawingAllowed", true);
            set(ShadowSurface.class, Shadow.extract(preview.getSurfaceHolder().getSurface()), "canvas", previewCanvas);
        }
        preview.onCreate(preview.getSurfaceHolder());
        preview.onSurfaceCreated(preview.getSurfaceHolder());
        // A libGDX wallpaper gets its surface size from startGl: the engine's onSurfaceChanged would wake GLSurfaceView's own thread.
        if (previewCanvas != null) preview.onSurfaceChanged(preview.getSurfaceHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        preview.onVisibilityChanged(true);
        if (previewCanvas == null) startGl(previewGl = (AndroidGraphics) ((AndroidLiveWallpaperService) service).getLiveWallpaper().getGraphics());
        frame();
    }

    // The picker closes: the wallpaper is hidden and let go, and the activity under it comes back.
    private void closePreview() {
        lifecycle(previewGl, () -> {
            preview.onVisibilityChanged(false);
            preview.onDestroy();
            service.onDestroy();
        });
        preview = null;
        previewGl = null;
        previewCanvas = null;
        if (!stack.isEmpty()) lifecycle(stack.get(stack.size() - 1), () -> stack.get(stack.size() - 1).controller.restart().resume());
    }

    /** The preview's settings button: the activity that the wallpaper's meta-data names. */
    public void settings() throws Exception {
        if (!previewInFront()) throw new IllegalStateException("no wallpaper preview");
        ResolveInfo info = app().getPackageManager().resolveService(new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(previewed), PackageManager.GET_META_DATA);
        launch(new Intent().setClassName(app(), new WallpaperInfo(app(), info).getSettingsActivity()), null);
        frame();
    }

    // A surface's canvas that keeps what the wallpaper draws on it: a colour or a bitmap.
    private static class ScreenCanvas extends Canvas {
        final BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);

        @Override
        public void drawColor(int color) {
            // Unlike Android's Canvas.drawColor(int), which blends with source-over, this replaces
            // every pixel, so a translucent colour overwrites what was drawn instead of mixing
            // with it.
            java.awt.Graphics2D g = image.createGraphics();
            g.setComposite(java.awt.AlphaComposite.Src);
            g.setColor(new java.awt.Color(color, true));
            g.fillRect(0, 0, WIDTH, HEIGHT);
            g.dispose();
        }

        @Override
        public void drawColor(int color, PorterDuff.Mode mode) {
            // Every mode but CLEAR acts as a plain replace here, while on Android the mode decides
            // how the colour blends.
            drawColor(mode == PorterDuff.Mode.CLEAR ? 0 : color);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            BufferedImage from = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            from.setRGB(0, 0, w, h, pixels, 0, w);
            if (src == null) src = new Rect(0, 0, w, h);
            java.awt.Graphics2D g = image.createGraphics();
            // The paint is ignored, so its alpha, filtering and colour filter have no effect here,
            // unlike Android.
            g.drawImage(from, dst.left, dst.top, dst.right, dst.bottom, src.left, src.top, src.right, src.bottom, null);
            g.dispose();
        }
    }

    private static void set(Class<?> type, Object object, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(object, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean flag(AndroidGraphics graphics, String name) {
        try {
            Field field = AndroidGraphics.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(graphics);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // libGDX's pause and destroy wait for the GL thread: a second thread plays it meanwhile.
    private void lifecycle(Entry entry, Runnable call) {
        lifecycle(entry.gdx ? (AndroidGraphics) ((AndroidApplication) entry.controller.get()).getGraphics() : null, call);
    }

    private void lifecycle(AndroidGraphics graphics, Runnable call) {
        if (graphics == null) {
            call.run();
            return;
        }
        final boolean[] done = {false};
        Thread glThread = new Thread(() -> {
            while (!done[0]) {
                // Besides the frames that let pause or destroy finish, this thread draws nothing,
                // whereas on a phone the GL thread keeps drawing frames itself.
                if (flag(graphics, "pause") || flag(graphics, "destroy")) graphics.onDrawFrame(gl10);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        glThread.start();
        call.run();
        done[0] = true;
        try {
            glThread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One frame: the main looper's time goes on and the libGDX screen in front draws. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        Activity top = top();
        if (top instanceof AndroidApplication && !top.isFinishing()) {
            ((AndroidGraphics) ((AndroidApplication) top).getGraphics()).onDrawFrame(gl10);
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } else if (top == null && previewGl != null) previewGl.onDrawFrame(gl10);
        settle();
    }

    public void waitMs(long ms) {
        // Time passes only in whole 16 ms frames, so 100 ms runs 7 frames and moves the looper
        // clock 112 ms.
        for (long t = 0; t < ms; t += 16) frame();
    }

    // Brings up each activity the app started, answers finished ones to their callers.
    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(app()).getNextStartedActivityForResult()) != null; ) {
            started.add(next);
            shadowOf(app()).getNextStartedActivity();
        }
        Collections.reverse(started);
        for (ShadowActivity.IntentForResult next : started) {
            Intent intent = next.intent;
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            events.append("intent: ").append(intent).append(intent.getExtras() != null ? " " + intent.getExtras() : "")
                    .append(inner != null && inner.getExtras() != null ? " " + inner.getExtras() : "").append('\n');
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName())) {
                launch(intent, next.requestCode >= 0 ? top() : null);
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                photoRequest = next;
                requestCaller = top();
            } else if (Intent.ACTION_PICK.equals(intent.getAction())) {
                pickRequest = next;
                requestCaller = top();
            } else if (WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(intent.getAction())) {
                preview(intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) continue;
            boolean wasTop = i == stack.size() - 1;
            lifecycle(entry, () -> {
                if (wasTop) entry.controller.pause().stop();
                entry.controller.destroy();
            });
            stack.remove(i);
            if (entry.caller != null) {
                shadowOf(entry.caller).receiveResult(entry.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (wasTop && !stack.isEmpty() && !previewInFront()) {
                Entry back = stack.get(stack.size() - 1);
                lifecycle(back, () -> back.controller.restart().resume());
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // What the finished ones started on their way out comes up too.
        if (shadowOf(app()).peekNextStartedActivity() != null) settle();
    }

    /** What happened since the last report: the front activity, the screen, toasts, logs, intents. */
    public String report() {
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(top() != null ? top().getClass().getSimpleName() : previewInFront() ? "wallpaper preview " + service.getClass().getSimpleName() : "-")
                .append(" screen: ").append(screen()).append('\n');
        List<Toast> toasts = shadowOf(app()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.append("toast: ").append(text(toasts.get(toastsSeen))).append('\n');
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsSeen < logs.size(); logsSeen++) {
            ShadowLog.LogItem item = logs.get(logsSeen);
            // The framework's own lines are left out; BillingManager's name the product id, which
            // the app keeps hidden.
            if (!QUIET.contains(item.tag)) out.append("log: ").append(item.tag).append(": ").append(item.msg).append('\n');
        }
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
            out.append("broadcast: ").append(broadcasts.get(broadcastsSeen)).append('\n');
        }
        out.append(events);
        events.setLength(0);
        return out.toString();
    }

    private static Object text(Toast toast) {
        try {
            Field field = ShadowToast.class.getDeclaredField("text");
            field.setAccessible(true);
            return field.get(Shadow.extract(toast));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private View view() {
        Activity top = top();
        return top instanceof AndroidApplication ? ((AndroidApplication) top).getGraphics() instanceof AndroidGraphics
                ? ((AndroidGraphics) ((AndroidApplication) top).getGraphics()).getView() : null : top.getWindow().getDecorView();
    }

    // A touch of one finger, or of two with their points one after the other.
    private void touch(int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
            points[i].pressure = points[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(now, now, action, fingers.length, fingers, points, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        if (previewInFront()) preview.onTouchEvent(event);
        else view().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    // The finger is lifted for three frames, as between a person's taps.
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
        frame();
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        touch(MotionEvent.ACTION_UP, x2, y2);
        frame();
    }

    /** Two fingers down at (x1, y1) and (x2, y2), moved in steps to (x3, y3) and (x4, y4), then lifted. */
    public void pinch(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        touch(MotionEvent.ACTION_POINTER_DOWN | second, x1, y1, x2, y2);
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x3 - x1) * i / 10, y1 + (y3 - y1) * i / 10, x2 + (x4 - x2) * i / 10, y2 + (y4 - y2) * i / 10);
        }
        touch(MotionEvent.ACTION_POINTER_UP | second, x3, y3, x4, y4);
        touch(MotionEvent.ACTION_UP, x3, y3);
        frame();
    }

    /** A finger held still for 1.5 s. */
    public void longPress(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        waitMs(1500);
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    public void back() {
        if (previewInFront()) {
            closePreview();
            frame();
            return;
        }
        Activity top = top();
        boolean handled = false;
        if (top instanceof AndroidApplication) {
            handled = view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            frame();
            view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        // For an activity that is not libGDX, onBackPressed is called directly, without a key
        // event, so onKeyDown, onKeyUp and dispatchKeyEvent overrides are not reached as they
        // would be on a phone.
        if (!handled) top.onBackPressed();
        frame();
    }

    /** The home key: the system tells the apps that watch for it. */
    public void home() {
        // Unlike a phone, where home also pauses and stops the activity in front, this only sends
        // the broadcast, and the activity stays resumed.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        frame();
    }

    public void click(String name) {
        Activity top = top();
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        if (id == 0) id = top.getResources().getIdentifier(name, "id", "android");
        View view = id != 0 ? top.findViewById(id) : find(top.getWindow().getDecorView(), name);
        if (view == null) throw new IllegalArgumentException("no view " + name);
        // A finger on a view that takes no clicks presses what holds it: a list's row.
        View row = view;
        while (!row.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        if (!row.isClickable() && row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else view.performClick();
        frame();
    }

    private static View find(View view, String name) {
        if (name.equals(view.getTag()) || name.equals(view.getContentDescription())
                || view instanceof TextView && name.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the GL screen, or a Canvas wallpaper's preview, shows. */
    public BufferedImage shot() {
        if (previewInFront() && previewCanvas != null) {
            BufferedImage copy = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
            copy.setData(previewCanvas.image.getData());
            return copy;
        }
        if (!(top() instanceof AndroidApplication) && !(previewInFront() && previewGl != null)) {
            throw new IllegalStateException("no GL screen in front");
        }
        ByteBuffer pixels = BufferUtils.createByteBuffer(WIDTH * HEIGHT * 4);
        GL11.glReadPixels(0, 0, WIDTH, HEIGHT, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        pixels.order(ByteOrder.BIG_ENDIAN);
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int rgba = pixels.getInt((y * WIDTH + x) * 4);
                image.setRGB(x, HEIGHT - 1 - y, rgba >>> 8 | rgba << 24);
            }
        }
        return image;
    }

    /** Writes what the GL screen shows as a PNG. */
    public void shot(File file) throws IOException {
        ImageIO.write(shot(), "png", file);
    }

    /** The actors that the game's screen shows, parents before children. */
    public List<Actor> actors() {
        try {
            Field field = AbstractScreen.class.getDeclaredField("stage");
            field.setAccessible(true);
            List<Actor> shown = new ArrayList<>();
            List<Actor> todo = new ArrayList<>(Arrays.asList(((Stage) field.get(game().getScreen())).getActors().toArray()));
            while (!todo.isEmpty()) {
                Actor actor = todo.remove(0);
                if (!actor.isVisible()) continue;
                shown.add(actor);
                if (actor instanceof Group) todo.addAll(Arrays.asList(((Group) actor).getChildren().toArray()));
            }
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shown label with this text, or null. */
    public Label label(String text) {
        for (Actor actor : actors()) if (actor instanceof Label && ((Label) actor).textEquals(text)) return (Label) actor;
        return null;
    }

    /** The phone's gallery app answers with this image. */
    public void pick(File file) {
        if (pickRequest == null) throw new IllegalStateException("no gallery request");
        // The number in the URI is the file name's hash code, not the id of a row in a media
        // store.
        Uri uri = Uri.parse("content://media/external/images/media/" + file.getName().hashCode());
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return Files.newInputStream(file.toPath());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        shadowOf(requestCaller).receiveResult(pickRequest.intent, Activity.RESULT_OK, new Intent().setData(uri));
        pickRequest = null;
        frame();
    }

    /** The phone's camera app takes this image into the file that the app asked for. */
    public void photo(File file) throws IOException {
        if (photoRequest == null) throw new IllegalStateException("no camera request");
        Uri output = photoRequest.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(file.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(requestCaller).receiveResult(photoRequest.intent, Activity.RESULT_OK, null);
        photoRequest = null;
        frame();
    }

    /** The phone's push client hands the app's messaging service a message of this kind (received, sent, error, deleted). */
    public void push(String kind, String id) throws Exception {
        String type = Map.of("received", "gcm", "sent", "send_event", "error", "send_error", "deleted", "deleted_messages").get(kind);
        if (type == null) throw new IllegalArgumentException("no push kind " + kind);
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
        intent.putExtra("message_type", type).putExtra("google.message_id", id);
        if (kind.equals("error")) intent.putExtra("error", "timeout");
        Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).create().startCommand(0, 1).destroy();
        frame();
    }

    /** Runs one typed command and answers with the report. */
    public String command(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
            case "drag": drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
            case "back": back(); break;
            case "home": home(); break;
            case "pinch": pinch(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]),
                    Float.parseFloat(w[5]), Float.parseFloat(w[6]), Float.parseFloat(w[7]), Float.parseFloat(w[8])); break;
            case "wallpaper": wallpaper(w[1]); break;
            case "settings": settings(); break;
            case "push": push(w[1], w.length > 2 ? w[2] : null); break;
            case "click": click(w[1]); break;
            case "wait": waitMs(Long.parseLong(w[1])); break;
            case "shot": shot(new File(w[1])); break;
            case "pick": pick(new File(w[1])); break;
            case "photo": photo(new File(w[1])); break;
            default: return "unknown command: " + w[0] + "\n";
        }
        return report();
    }
}
