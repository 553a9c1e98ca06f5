// Stand-in for the phone (device stand-in): Robolectric hosts the app, Mesa's llvmpipe through
// LWJGL3 is its GPU, and this class does the phone's part: the GL thread's calls, touches, keys,
// the activity stack with results, and the gallery and camera apps.
package com.jalbeza.app.tattoo_salon.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.wallpaper.WallpaperService;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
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
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);
    private final StringBuilder events = new StringBuilder();
    private AndroidGraphics wallpaper;
    private ShadowActivity.IntentForResult pickRequest, photoRequest;
    private Activity requestCaller;
    private int logsSeen, toastsSeen, broadcastsSeen;

    public Device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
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

    private void launch(Intent intent, Activity caller) {
        Entry entry = new Entry();
        entry.caller = caller;
        entry.intent = intent;
        if (!stack.isEmpty()) lifecycle(stack.get(stack.size() - 1), () -> stack.get(stack.size() - 1).controller.pause().stop());
        try {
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

    /** The home screen shows this libGDX live wallpaper; frames draw it while no activity is in front. */
    public WallpaperService.Engine wallpaper(AndroidLiveWallpaperService service) {
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        // Its surface size comes from startGl: the engine's onSurfaceChanged would wake GLSurfaceView's own thread.
        startGl(wallpaper = (AndroidGraphics) service.getLiveWallpaper().getGraphics());
        frame();
        return engine;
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
        if (!entry.gdx) {
            call.run();
            return;
        }
        final AndroidGraphics graphics = (AndroidGraphics) ((AndroidApplication) entry.controller.get()).getGraphics();
        final boolean[] done = {false};
        Thread glThread = new Thread(() -> {
            while (!done[0]) {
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
        } else if (top == null && wallpaper != null) wallpaper.onDrawFrame(gl10);
        settle();
    }

    public void waitMs(long ms) {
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
            if (wasTop && !stack.isEmpty()) {
                Entry back = stack.get(stack.size() - 1);
                lifecycle(back, () -> back.controller.restart().resume());
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What happened since the last report: the front activity, the screen, toasts, logs, intents. */
    public String report() {
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(top() == null ? "-" : top().getClass().getSimpleName())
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

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
        frame();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        touch(MotionEvent.ACTION_UP, x2, y2);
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
        Activity top = top();
        boolean handled = false;
        if (top instanceof AndroidApplication) {
            handled = view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            frame();
            view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        if (!handled) top.onBackPressed();
        frame();
    }

    /** The home key: the system tells the apps that watch for it. */
    public void home() {
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        frame();
    }

    public void click(String name) {
        Activity top = top();
        int id = top.getResources().getIdentifier(name, "id", top.getPackageName());
        View view = id != 0 ? top.findViewById(id) : find(top.getWindow().getDecorView(), name);
        if (view == null) throw new IllegalArgumentException("no view " + name);
        view.performClick();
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

    /** What the GL screen shows. */
    public BufferedImage shot() {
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

    /** Runs one typed command and answers with the report. */
    public String command(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
            case "drag": drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
            case "back": back(); break;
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
