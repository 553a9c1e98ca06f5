/*
 * Shows a PNG from external storage as a live wallpaper, stretched over the whole surface and
 * redrawn about every 50 ms while visible. A double tap opens SplashActivity. The service holds
 * the Paint and the GestureDetector. onCreateEngine builds the detector before it creates the
 * engine, and the engine's onTouchEvent relies on that order. The engine decodes the bitmap when
 * it is built and again each time it becomes visible. Each draw posts the next one through a
 * Handler; clearing mVisible or removing the callback ends that loop.
 */
package com.jalbeza.app.tattoo_salon.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.jalbeza.app.tattoo_salon.Const;
import com.jalbeza.app.tattoo_salon.activities.SplashActivity;

import java.io.File;

/**
 * These fields belong to the service, so every engine it creates shares them, and each
 * onCreateEngine call replaces the detector.
 */
public class PainterWallpaperService extends android.service.wallpaper.WallpaperService implements Const {

    // Paint
    Paint paint = new Paint();

    // GestureDetector
    GestureDetector mGestureDetector;

    /**
     * The engine's constructor also replaces the service's paint with a new default Paint.
     */
    private class WallpaperPainterEngine extends android.service.wallpaper.WallpaperService.Engine implements Const {

        /**
         * Final, but resized in place by onSurfaceChanged so that draw always fills the current
         * surface.
         */
        private final Rect dst;
        private Handler mHandler = new Handler();
        private boolean mVisible;
        /**
         * Each run calls draw, and draw posts this same Runnable again while visible, which makes
         * the frame loop.
         */
        private Runnable mIteration = new Runnable() {
            public void run() {
                draw();
            }
        };
        // ScreenResolution
        private int screenWidth;
        private int screenHeight;
        // Bitmap data
        File sd = Environment.getExternalStorageDirectory();
        /**
         * decodeFile returns null if the file is missing or can't be decoded, and draw then paints
         * black instead.
         */
        File image = new File(sd + "/TattooSalon/wallpaper/tattooSalonWallpaper.png");
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);

        // Last time
        long lastTime = java.lang.System.currentTimeMillis();

        // Constructor
        private WallpaperPainterEngine() {
            // Read the screen resolution
            DisplayMetrics displaymetricsm = new DisplayMetrics();
            ((WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay().
                    getMetrics(displaymetricsm);
            // dst is built from these values here, and again on each surface size change.
            screenHeight = displaymetricsm.heightPixels;
            screenWidth = displaymetricsm.widthPixels;
            // Set the Paint
            paint = new Paint();
            // Set the dest coordinates (fullscreen)
            dst = new Rect(0, 0, screenWidth, screenHeight);
            // Offset notifications are turned on from API 15, but onOffsetsChanged ignores them,
            // so the image never scrolls with home-screen pages.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                setOffsetNotificationsEnabled(true);
            // Enable touch events
            setTouchEventsEnabled(true);
        }

        /**
         * The queued frame is removed before recycling, so no pending draw uses the recycled
         * bitmap.
         */
        public void onDestroy() {
            mHandler.removeCallbacks(mIteration);
            // Recycle the bitmap
            if (bitmap != null)
                bitmap.recycle();
            super.onDestroy();
        }

        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {

        }

        /**
         * Called when the surface is created or resized, for example on rotation; dst then matches
         * the new size before the immediate redraw.
         */
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            screenWidth = width;
            screenHeight = height;
            dst.set(0, 0, screenWidth, screenHeight);
            draw();
        }

        /**
         * Clearing mVisible keeps a draw that is already running from posting another frame.
         */
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mVisible = false;
            mHandler.removeCallbacks(mIteration);
        }

        /**
         * mGestureDetector is assigned in onCreateEngine before this engine exists, so it is set
         * when touches arrive.
         */
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);
        }

        /**
         * The file is decoded again on each show, so an image written to the path while hidden
         * appears next time.
         */
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            if (visible) {
                File sd = Environment.getExternalStorageDirectory();
                File image = new File(sd + "/TattooSalon/wallpaper/tattooSalonWallpaper.png");
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                draw();
            } else {
                mHandler.removeCallbacks(mIteration);
            }
        }

        // Where drawing is done
        private void draw() {
            lastTime = java.lang.System.currentTimeMillis();
            // Retrieve the canvas for this Surface
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            // Try to draw
            try {
                // lockCanvas can return null when the surface isn't ready; that frame draws
                // nothing, but the loop is still rescheduled below.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // Manual clear the Canvas
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // A null source rect scales the whole bitmap into dst with no aspect
                    // correction; an 800x600 image on a 1080x1920 surface is stretched to fill it.
                    if (bitmap != null) {
                        // Draw the bitmap
                        canvas.drawBitmap(bitmap, null, dst, paint);
                    } else {
                        // Set the background color to black
                        canvas.drawColor(Color.BLACK);
                    }
                }
            } finally {
                // And finish the drawing op
                if (canvas != null)
                    holder.unlockCanvasAndPost(canvas);
            }
            // Set FPS to 20
            long dtime = java.lang.System.currentTimeMillis() - lastTime;
            // dtime measures from the start of this draw, so the wait is 50 ms less the drawing
            // time. A draw over 50 ms gives a negative delay, which postDelayed runs as soon as
            // possible.
            if (mVisible) {
                // Example: a draw that takes 12 ms posts the next one 38 ms later, giving about 20
                // frames per second.
                mHandler.postDelayed(mIteration, 50 - dtime);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because a Service context has no activity task to start
     * into; the FromDesktop extra tells SplashActivity where it was launched from.
     */
    @Override
    public android.service.wallpaper.WallpaperService.Engine onCreateEngine() {
        //Set the OnGestureListener
        mGestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Intent goLauncher = new Intent(getApplicationContext(), SplashActivity.class);
                goLauncher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goLauncher.putExtra("FromDesktop", true);
                startActivity(goLauncher);
                return true;
            }
        });
        return new WallpaperPainterEngine();
    }

}
