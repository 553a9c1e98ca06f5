/*
 * Sends app usage events to Firebase Analytics. Every log method wraps its single string argument
 * in a fresh Bundle under one parameter key and logs it under a fixed event name. The
 * FirebaseAnalytics instance comes from the given Context, and nothing is kept between calls. The
 * public string constants supply label values such as button names, share sources and push steps.
 */
package com.jalbeza.app.tattoo_salon.helpers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    /**
     * Category labels; when one is passed as the id to a log method below, it is stored verbatim
     * as the content_type parameter.
     */
    public static String CategoryCategory = "Category";
    public static String CategorySalon = "Salon";
    public static String CategorySalonSettings = "Settings salon";
    public static String CategoryGallerySettings = "Settings gallery";
    public static String CategoryMenu = "Menu";

    /**
     * Launcher button labels contain spaces and a colon and are sent unchanged, so reports group
     * on this exact text.
     */
    public static String LauncherClickStart = "Launcher click: start";
    public static String LauncherClickShareApp = "Launcher click: share app";
    public static String LauncherClickGallery = "Launcher click: gallery";
    public static String LauncherClickPublicGallery = "Launcher click: public gallery";
    public static String LauncherClickMoreTemplates = "Launcher click: more templates";
    public static String LauncherClickNoAds = "Launcher click: no ads";
    public static String LauncherClickFunnyApps = "Launcher click: funny apps";
    public static String LauncherClickRecommendedApps = "Launcher click: recommended apps";
    /**
     * Purchase labels use underscores rather than the spaced style of the launcher labels, so they
     * form separate values in reports.
     */
    public static String Purchase_Completed = "Purchase_completed";
    public static String Purchase_Click_Launcher = "Purchase_click_launcher";
    public static String Purchase_Click_Game = "Purchase_click_game";

    public static final String DOWNLOAD_ACTION_TEMPLATE = "download_action_template";

    public static final String FBSharePublicGalleryPreview = "FB share picture from PG preview";
    public static final String FBSharePublicGallery = "FB share picture from PG";
    public static final String FBShareSettings = "FB share picture from settings";
    public static final String SharePhotoClick = "Share photo click from settings";

    public static final String LauncherShare = "Launcher share";
    public static final String WallpaperShare = "Wallpaper share";
    public static final String AppShare = "App share";

    /**
     * ShareText ends in a space, so concatenating ShareLink right after it keeps the two apart.
     */
    public static final String ShareText = "Great app, I highly recommend you. ";
    public static final String ShareLink = "https://app-link.example/share";

    /**
     * The names share a Push_ prefix but three of the values do not, so match reports on the
     * value, not the constant name.
     */
    public static final String Push_NotificationReceived = "push_notification_received";
    public static final String Push_NotificationShown = "push_notification_shown";
    public static final String Push_DownloadActivityLaunched = "download_activity_launched";
    public static final String Push_ButtonDownload = "button_download_content";
    public static final String Push_ButtonGoToApp = "button_download_gotoapp";

    /**
     * This and eight other methods log the same select_content event with the same content_type
     * parameter, so reports can tell them apart only by the id they carry.
     */
    public static void logEvent(Context context, String id){
        Bundle bundle = new Bundle();
        bundle.putString("content_type", id);
        // getInstance is looked up on each call, so any Context may be passed and this class holds
        // no reference to it.
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }

    public static void logCategoryButtonEvent(Context context, String id){
        Bundle bundle = new Bundle();
        bundle.putString("content_type", id);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }

    /**
     * logShareEvent and logSharePictureEvent both log the share event with content_type, so their
     * output is identical for the same id.
     */
    public static void logShareEvent(Context context, String id){
        Bundle bundle = new Bundle();
        bundle.putString("content_type", id);
        FirebaseAnalytics.getInstance(context).logEvent("share", bundle);
    }

    public static void logSharePictureEvent(Context context, String id){
        Bundle bundle = new Bundle();
        bundle.putString("content_type", id);
        FirebaseAnalytics.getInstance(context).logEvent("share", bundle);
    }

    public static void logLauncherButtonEvent(Context context, String id){
        Bundle bundle = new Bundle();
        bundle.putString("content_type", id);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }

    public static void logMenuButtonEvent(Context context, String id){
        Bundle bundle = new Bundle();
        bundle.putString("content_type", id);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }

    public static void logSettingsSalonButtonEvent(Context context, String id){
        Bundle bundle = new Bundle();
        bundle.putString("content_type", id);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }

    public static void logSettingsGalleryButtonEvent(Context context, String id){
        Bundle bundle = new Bundle();
        bundle.putString("content_type", id);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }

    public static void logSalonButtonEvent(Context context, String id){
        Bundle bundle = new Bundle();
        bundle.putString("content_type", id);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }

    public static void logDownloadContentEvent(Context context, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type", id);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }

    public static void logContentSelectEvent(Context context, String contentType){
        Bundle bundle = new Bundle();
        bundle.putString("content_type", contentType);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }

    /**
     * Uses present_offer with item_id instead of content_type, so action values land in a
     * different parameter from the select_content labels.
     */
    public static void logInAppEvent(Context context, String action){
        Bundle bundle = new Bundle();
        bundle.putString("item_id", action);
        FirebaseAnalytics.getInstance(context).logEvent("present_offer", bundle);
    }

    /**
     * The SKU goes under the value parameter as a string and is logged as add_payment_info.
     */
    public static void logInAppEventSku(Context context, String sku){
        Bundle bundle = new Bundle();
        bundle.putString("value", sku);
        FirebaseAnalytics.getInstance(context).logEvent("add_payment_info", bundle);
    }
}
