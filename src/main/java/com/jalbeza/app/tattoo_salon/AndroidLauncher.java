/*
 * Bridges the libGDX game to Android. onCreate builds the ads and billing managers, then starts
 * Launcher on the gallery or main menu screen according to the EXTRA_GALLERY extra. The game then
 * calls back through the listener and image-opener methods. Camera and gallery results return
 * through onActivityResult, which stores a path relative to external storage in selectedImagePath;
 * the game polls it with getSelectedImagePath and clears it with resetImagePath. View and activity
 * work is posted to the UI thread, and replies meant for the game go back through
 * Gdx.app.postRunnable. The No Ads purchase runs through BillingManager, whose callbacks set the
 * Premium preference that isPremium and the ad methods read.
 */
package com.jalbeza.app.tattoo_salon;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.camocode.android.ads.AdsManager;
import com.jalbeza.app.tattoo_salon.activities.MenuActivity;
import com.jalbeza.app.tattoo_salon.data.AndroidImageOpener;
import com.jalbeza.app.tattoo_salon.helpers.Analytics;
import com.jalbeza.app.tattoo_salon.helpers.Preferences;
import com.jalbeza.app.tattoo_salon.helpers.StorageHelper;
import com.jalbeza.app.tattoo_salon.helpers.Tools;
import com.jalbeza.app.tattoo_salon.iab.BillingManager;
import com.jalbeza.app.tattoo_salon.listeners.AndroidEventListener;
import com.jalbeza.app.tattoo_salon.listeners.InterstitialAdActionListener;
import com.jalbeza.app.tattoo_salon.listeners.OnPurchaseCompleted;
import com.jalbeza.app.tattoo_salon.screens.ScreenEnum;
import com.jalbeza.app.tattoo_salon.wallpaper.PainterWallpaperService;
import com.jalbeza.app.tattoo_salon.wallpaper.WallpaperPreferenceActivity;
import com.android.billingclient.api.g;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.n_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Hosts the libGDX game and answers its callbacks with Android: the phone's gallery and camera,
 * sharing, the live wallpaper, analytics, ads, the No Ads purchase, toasts and progress.
 */
public class AndroidLauncher extends AndroidApplication implements Const, AndroidEventListener, AndroidImageOpener, BillingManager.BillingUpdatesListener {

    /**
     * Read in onCreate to choose the first screen; MenuActivity sets it true for its Gallery
     * button.
     */
    public static final String EXTRA_GALLERY = "gallery";
    /**
     * Request codes that tell camera and gallery results apart in onActivityResult.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;
    /**
     * Indexed with idx - 1 by getButtonSavedColor and setButtonColor, so slots run 1 to 5: idx 3
     * reads ThirdColor, and idx 0 or 6 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] COLOR_KEYS = {Preferences.Keys.FirstColor, Preferences.Keys.SecondColor,
            Preferences.Keys.ThirdColor, Preferences.Keys.FourthColor, Preferences.Keys.FifthColor};

    private AdsManager adsManager;
    private BillingManager billingManager;
    /**
     * Listener of the latest launchPurchaseFlow, notified on the game thread once a purchase is
     * confirmed; it stays null if no flow was started.
     */
    private OnPurchaseCompleted onPurchaseCompleted;
    private ProgressDialog progressDialog;
    /**
     * Kept from takePhoto until the camera result arrives, because the camera writes into this
     * file and onActivityResult builds the path from it.
     */
    private File photoFile;
    /**
     * Volatile because onActivityResult writes it on the UI thread while the game reads and clears
     * it from its own thread.
     */
    private volatile String selectedImagePath;

    /**
     * Every purchase, detail lookup and ownership check passes this same product id, so they all
     * refer to one product.
     */
    private String sku() {
        return Tools.getA();
    }

    // The game's external files live where StorageHelper and the wallpapers look for them.
    @Override
    protected AndroidFiles createFiles() {
        return new DefaultAndroidFiles(getAssets(), this, true) {
            @Override
            protected String initExternalFilesPath(ContextWrapper contextWrapper) {
                // Gdx.files.external paths then resolve against the same root that externalPath
                // strips, so the game can open the paths stored in selectedImagePath.
                return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera and the share intents hand files over as file:// uris.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        adsManager = new AdsManager(this);
        // Passing this as the listener routes the billing callbacks at the end of this class here.
        billingManager = new BillingManager(this, Tools.getB(), this);

        // A missing extra defaults to false, which opens the main menu.
        ScreenEnum firstScreen = getIntent().getBooleanExtra(EXTRA_GALLERY, false) ? ScreenEnum.GALLERY_SCREEN : ScreenEnum.MAIN_MENU_SCREEN;
        initialize(new Launcher(this, firstScreen), new AndroidApplicationConfiguration());
    }

    @Override
    protected void onPause() {
        adsManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Billing and ads are released before the superclass tears the activity down.
        billingManager.destroy();
        adsManager.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves selectedImagePath as it was, so the game sees no new
        // image.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The camera wrote the image into photoFile through EXTRA_OUTPUT, so the result intent
            // is not read.
            selectedImagePath = externalPath(photoFile);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // The picked image is copied next to the camera photos, where the game reads it.
            File file = StorageHelper.getFile(this);
            // Try-with-resources closes both streams even when the copy fails. A null file from
            // StorageHelper makes the FileOutputStream throw, which also ends in the toast, and in
            // either case selectedImagePath is not set.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                selectedImagePath = externalPath(file);
            } catch (Exception e) {
                showToast("Can't open this image");
            }
        }
    }

    private String externalPath(File file) {
        // Keeps only the part after the storage root. With the root /sdcard, /sdcard/a/b.jpg
        // becomes /a/b.jpg. This relies on the file lying under that root.
        return file.getAbsolutePath().substring(Environment.getExternalStorageDirectory().getAbsolutePath().length());
    }

    /**
     * Game callbacks can arrive off the UI thread, so the activity is started on it, and a missing
     * handler app only produces a toast.
     */
    private void startActivityOnUi(final Intent intent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("No app can do this");
                }
            }
        });
    }

    //---------------------------------------- AndroidImageOpener ----------------------------------------//
    @Override
    public void takePhoto() {
        // A null file means there is nowhere to write the photo, so the camera is not started.
        photoFile = StorageHelper.getFile(this);
        if (photoFile == null) {
            showToast("No storage for the photo");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void selectBackgroundFromGallery() {
        // The chosen image returns as a content uri under REQUEST_GALLERY and is copied to a file
        // in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    //---------------------------------------- AndroidEventListener ----------------------------------------//
    @Override
    public boolean isPremium() {
        // Defaults to false, so the user is premium only after a confirmed purchase has stored the
        // flag.
        return Preferences.getBoolean(this, Preferences.Keys.Premium, Boolean.FALSE);
    }

    @Override
    public boolean isBannerVisible() {
        // Premium reports no banner even while the ad manager still shows one.
        return !isPremium() && adsManager.isBannerVisible();
    }

    @Override
    public int getBannerHeight() {
        // Returns 0 whenever no banner counts as visible, so the game lays out without a gap.
        return isBannerVisible() ? adsManager.getBannerHeight() : 0;
    }

    /**
     * The flags are, in order: share the photo, share it on Facebook, save it as a JPG in the
     * phone's gallery.
     */
    @Override
    public void addPhotoToGallery(String imagePath, boolean sharePhoto, boolean shareFacebook, boolean saveAsJpg) {
        // imagePath is relative to the external root set up in createFiles.
        File image = Gdx.files.external(imagePath).file();
        // saveAsJpg takes priority: when it is set, both share flags are ignored.
        if (saveAsJpg) {
            File jpg = StorageHelper.getFile(this);
            Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
            try (OutputStream out = new FileOutputStream(jpg)) {
                // The decoded image is re-encoded as JPEG at quality 95 into a new file from
                // StorageHelper.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } catch (Exception e) {
                showToast("Can't save the image");
                return;
            }
            // The scan broadcast makes the new file visible to gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(jpg)));
            showToast("Saved to gallery");
        } else if (sharePhoto || shareFacebook) {
            // The Facebook flag picks the analytics event here and, below, limits the share
            // targets to that one package.
            Analytics.logSharePictureEvent(this, shareFacebook ? Analytics.FBShareSettings : Analytics.SharePhotoClick);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
            if (shareFacebook) {
                share.setPackage("com.facebook.katana");
            }
            startActivityOnUi(Intent.createChooser(share, null));
        }
    }

    @Override
    public void sendAnalytics(String category, String action) {
        // Known categories go to their own loggers; any other category falls back to logEvent with
        // only the action.
        if (Analytics.CategoryMenu.equals(category)) {
            Analytics.logMenuButtonEvent(this, action);
        } else if (Analytics.CategorySalon.equals(category)) {
            Analytics.logSalonButtonEvent(this, action);
        } else if (Analytics.CategorySalonSettings.equals(category)) {
            Analytics.logSettingsSalonButtonEvent(this, action);
        } else if (Analytics.CategoryGallerySettings.equals(category)) {
            Analytics.logSettingsGalleryButtonEvent(this, action);
        } else if (Analytics.CategoryCategory.equals(category)) {
            Analytics.logCategoryButtonEvent(this, action);
        } else {
            Analytics.logEvent(this, action);
        }
    }

    @Override
    public void sendAnalyticsEvent(String analytics) {
        Analytics.logEvent(this, analytics);
    }

    @Override
    public void closeBackgroundActivity() {
        // No activity runs behind the game in this build.
    }

    @Override
    public AndroidImageOpener getGalleryOpener() {
        // The activity itself serves as the image opener.
        return this;
    }

    @Override
    public void setWallpaper() {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Names this app's wallpaper service so the system wallpaper screen opens on it directly.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, PainterWallpaperService.class));
        startActivityOnUi(intent);
    }

    @Override
    public void showWallpaperSettings() {
        startActivityOnUi(new Intent(this, WallpaperPreferenceActivity.class));
    }

    @Override
    public void exit(Launcher launcher) {
        // Launcher.exit ends here, and finishing the activity closes the game.
        finish();
    }

    @Override
    public int getButtonSavedColor(int idx) {
        // A slot never saved reads as 0.
        return Preferences.getInteger(this, COLOR_KEYS[idx - 1], 0);
    }

    @Override
    public void setButtonColor(int idx, int color) {
        Preferences.putInteger(this, COLOR_KEYS[idx - 1], color);
    }

    @Override
    public void launchPurchaseFlow(OnPurchaseCompleted onPurchaseCompleted) {
        // Stored before the flow starts so onPurchasesUpdated can reach it; a later call replaces
        // it.
        this.onPurchaseCompleted = onPurchaseCompleted;
        Analytics.logInAppEvent(this, Analytics.Purchase_Click_Game);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flow is started on the UI thread; "inapp" is the product type passed to
                // every billing call here.
                billingManager.initiatePurchaseFlow(sku(), "inapp");
            }
        });
    }

    @Override
    public String getSelectedImagePath() {
        // Null until an image arrives, and again after resetImagePath.
        return selectedImagePath;
    }

    @Override
    public void resetImagePath() {
        selectedImagePath = null;
    }

    @Override
    public void loadInterstitialWithAction(final InterstitialAdActionListener interstitialAdActionListener) {
        // Wrapping the listener posts startAction to the game thread on both paths below: when it
        // runs at once and when the ad manager runs it.
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAdActionListener.startAction();
                    }
                });
            }
        };
        // Premium users skip the ad, and the action runs immediately.
        if (isPremium()) {
            action.run();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.loadInterstitialWithAction(AndroidLauncher.this, action);
            }
        });
    }

    @Override
    public void showProgressBar(final boolean visibility, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // At most one dialog exists: a second show keeps the first dialog and its message,
                // and a hide with no dialog does nothing.
                if (visibility && progressDialog == null) {
                    progressDialog = ProgressDialog.show(AndroidLauncher.this, null, message);
                } else if (!visibility && progressDialog != null) {
                    progressDialog.dismiss();
                    // Clearing the field lets the next show create a fresh dialog.
                    progressDialog = null;
                }
            }
        });
    }

    @Override
    public void shareApp() {
        // Reuses the share of the start menu, including its analytics event.
        MenuActivity.shareApp(this);
    }

    @Override
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AndroidLauncher.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void shareToPublicGallery(String imagePath, String description) {
        // This build has no public gallery to send to.
    }

    //---------------------------------------- BillingUpdatesListener ----------------------------------------//
    @Override
    public void onBillingClientSetupFinished() {
        // Once the client is ready, the product's details are fetched and cached under the same id
        // that initiatePurchaseFlow uses; a null or empty list leaves the map unchanged.
        billingManager.querySkuDetailsAsync("inapp", Collections.singletonList(sku()), new n_2() {
            @Override
            public void onSkuDetailsResponse(g billingResult, List<l_2> skuDetailsList) {
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    billingManager.getSkuDetailsMap().put(sku(), skuDetailsList.get(0));
                }
            }
        });
    }

    @Override
    public void onConsumeFinished(j_2 purchase, g result) {
    }

    /**
     * Only a purchase that passed BillingManager's signature check makes the user premium.
     */
    @Override
    public void onPurchasesUpdated(List<j_2> purchases, int result) {
        // Result 0 is taken as success, and the flag is set only if checkPurchase also confirms
        // the product. The flag persists in preferences.
        if (result == 0 && billingManager.checkPurchase(sku())) {
            Preferences.putBoolean(this, Preferences.Keys.Premium, true);
            Analytics.logInAppEvent(this, Analytics.Purchase_Completed);
            if (onPurchaseCompleted != null) {
                // The field is copied to a final local, so the posted runnable calls the listener
                // that was current at confirmation even if a new flow replaces the field.
                final OnPurchaseCompleted completed = onPurchaseCompleted;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        completed.postPurchaseAction();
                    }
                });
            }
        }
    }

    @Override
    public void onQueryInventoryCompleted(int result, List<j_2> purchases) {
        // Restores premium on a device that already owns the product, and never clears it. The
        // null check covers a callback that arrives before onCreate has assigned billingManager.
        if (billingManager != null && billingManager.checkPurchase(sku())) {
            Preferences.putBoolean(this, Preferences.Keys.Premium, true);
        }
    }
}
