/*
 * Central table of string constants naming the images, skins and storage locations the app refers
 * to. As interface fields they are implicitly public, static and final, and as compile-time
 * constants they are inlined into the classes that read them, so those classes must be recompiled
 * when a value changes. Values with a leading slash all sit under /TattooSalon/, while the rest
 * are relative paths in trees such as ui/, characters/ and tattoes/. Folder constants end with a
 * slash, and each category's folder is the prefix of its individual tattoo paths.
 */
package com.jalbeza.app.tattoo_salon.assets;

public interface Paths {

    /**
     * Because folder values end in a slash, a file name appends with no separator:
     * LastSavedWorkPath + "work.png" gives "/TattooSalon/lastWork/work.png".
     */
    String LastSavedWorkPath = "/TattooSalon/lastWork/";
    String SavedWorksPath = "/TattooSalon/savedWorks/";
    String SavedTattoesPath = "/TattooSalon/savedTattoes/";
    String SavedFinishedTattoesPath = "/TattooSalon/savedFinishedTattoes/";
    /**
     * Unlike the folder constants above, these three are complete file names that share the
     * /TattooSalon/wallpaper/ folder, so nothing is meant to be appended to them.
     */
    String WallpaperPath = "/TattooSalon/wallpaper/tattooSalonWallpaper.png";
    String TemplateGalleryPath = "/TattooSalon/wallpaper/tattooSalonGallery.png";
    String SharePath = "/TattooSalon/wallpaper/tattooSalonShare.png";

    /**
     * From here on every value has no leading slash and is relative, except the ThumbExternal
     * folders, which start with /TattooSalon/.
     */
    String DotWhite = "ui/create_tattoo_screen/dot_white.png";
    String DotShadow = "ui/create_tattoo_screen/dot_shadow.png";
    String DotShadow2 = "ui/create_tattoo_screen/dot_shadow2.png";
    String CategoriesBackground = "ui/tattoo_categories_screen/categories_background.jpg";
    /**
     * The numbers in these names do not follow the files: the Man1 constants point to man3 files,
     * Man2 to dmitri files and Man3 to blake files, so go by the path when choosing one.
     */
    String Man1_Front = "characters/man3_front.png";
    String Man1_Back =  "characters/man3_back.png";
    String Man1_Init =  "characters/man3_init.png";

    String Man2_Front = "characters/dmitri_front.png";
    String Man2_Back =  "characters/dmitri_back.png";
    String Man2_Init =  "characters/dmitri_init.png";

    String Man3_Front = "characters/blake_front.png";
    String Man3_Back =  "characters/blake_back.png";
    String Man3_Init =  "characters/blake_init.png";

    /**
     * The woman sets define only Front and Back; there is no Woman Init counterpart to the
     * Man1_Init, Man2_Init and Man3_Init paths.
     */
    String Woman1_Front = "characters/victoria_front.png";
    String Woman1_Back =  "characters/victoria_back.png";

    String Woman2_Front = "characters/phoenix_front.png";
    String Woman2_Back =  "characters/phoenix_back.png";

    String Woman3_Front = "characters/whitley_front.png";
    String Woman3_Back =  "characters/whitley_back.png";

    // Menu
    String MenuBackground = "ui/main_menu_screen/menu_background.jpg";
    String CreateTattooButton = "ui/main_menu_screen/create_tattoo_button.png";
    String TattooSalonButton = "ui/main_menu_screen/tattoo_salon_button.png";

    // Tattoo Categories screen
    String AnimalCategory = "ui/tattoo_categories_screen/category_animals.png";
    String ButterflyCategory = "ui/tattoo_categories_screen/category_butterflies.png";
    String FlowerCategory = "ui/tattoo_categories_screen/category_flowers.png";
    String FantasyCategory = "ui/tattoo_categories_screen/category_fantasy.png";
    String HeartCategory = "ui/tattoo_categories_screen/category_hearts.png";
    String SkullCategory = "ui/tattoo_categories_screen/category_skulls.png";
    String MandalaCategory = "ui/tattoo_categories_screen/category_mandalas.png";
    String TribalCategory = "ui/tattoo_categories_screen/category_tribals.png";
    String OtherCategory = "ui/tattoo_categories_screen/category_others.png";

    /**
     * Each category has four folders. ThumbInternal is also the folder of that category's
     * individual tattoo files, for example AnimalsThumbInternal + "Animal1.png" equals Animal1.
     * ThumbExternal lies under the dot-prefixed /TattooSalon/.thumbnails/, which Unix-style
     * listings treat as hidden. FinishedInternal and its _thumbs sibling lie under
     * tattoes_finished/. The nine groups match the nine category images above, but here fantasy
     * comes before flowers.
     */
    String AnimalsThumbInternal = "tattoes/animals/";
    String AnimalsThumbExternal = "/TattooSalon/.thumbnails/animals/";
    String AnimalsFinishedInternal = "tattoes_finished/animals/";
    String AnimalsFinishedInternalThumbs = "tattoes_finished/animals_thumbs/";

    String ButterfliesThumbInternal = "tattoes/butterflies/";
    String ButterfliesThumbExternal = "/TattooSalon/.thumbnails/butterflies/";
    String ButterfliesFinishedInternal = "tattoes_finished/butterflies/";
    String ButterfliesFinishedInternalThumbs = "tattoes_finished/butterflies_thumbs/";

    String FantasyThumbInternal = "tattoes/fantasy/";
    String FantasyThumbExternal = "/TattooSalon/.thumbnails/fantasy/";
    String FantasyFinishedInternal = "tattoes_finished/fantasy/";
    String FantasyFinishedInternalThumbs = "tattoes_finished/fantasy_thumbs/";

    String FlowersThumbInternal = "tattoes/flowers/";
    String FlowersThumbExternal = "/TattooSalon/.thumbnails/flowers/";
    String FlowersFinishedInternal = "tattoes_finished/flowers/";
    String FlowersFinishedInternalThumbs = "tattoes_finished/flowers_thumbs/";

    String HeartsThumbInternal = "tattoes/hearts/";
    String HeartsThumbExternal = "/TattooSalon/.thumbnails/hearts/";
    String HeartsFinishedInternal = "tattoes_finished/hearts/";
    String HeartsFinishedInternalThumbs = "tattoes_finished/hearts_thumbs/";

    String SkullsThumbInternal = "tattoes/skulls/";
    String SkullsThumbExternal = "/TattooSalon/.thumbnails/skulls/";
    String SkullsFinishedInternal = "tattoes_finished/skulls/";
    String SkullsFinishedInternalThumbs = "tattoes_finished/skulls_thumbs/";

    String MandalasThumbInternal = "tattoes/mandalas/";
    String MandalasThumbExternal = "/TattooSalon/.thumbnails/mandalas/";
    String MandalasFinishedInternal = "tattoes_finished/mandalas/";
    String MandalasFinishedInternalThumbs = "tattoes_finished/mandalas_thumbs/";

    String TribalsThumbInternal = "tattoes/tribals/";
    String TribalsThumbExternal = "/TattooSalon/.thumbnails/tribals/";
    String TribalsFinishedInternal = "tattoes_finished/tribals/";
    String TribalsFinishedInternalThumbs = "tattoes_finished/tribals_thumbs/";

    String OthersThumbInternal = "tattoes/others/";
    String OthersThumbExternal = "/TattooSalon/.thumbnails/others/";
    String OthersFinishedInternal = "tattoes_finished/others/";
    String OthersFinishedInternalThumbs = "tattoes_finished/others_thumbs/";

    /**
     * Transparent has only a finished-thumbs folder, with no ThumbInternal, ThumbExternal or
     * FinishedInternal counterpart and no category image above.
     */
    String TransparentFinishedInternalThumbs = "tattoes_finished/transparent_thumbs/";

    /**
     * Category thumbnails are single files at the top of tattoes_finished/, not inside the
     * per-category folders; eleven are defined, the nine categories plus Custom and Transparent.
     */
    String CategoryAnimalsThumb = "tattoes_finished/category_animals_thumb.png";
    String CategoryButterfliesThumb = "tattoes_finished/category_butterflies_thumb.png";
    String CategoryFantasyThumb = "tattoes_finished/category_fantasy_thumb.png";
    String CategoryFlowersThumb = "tattoes_finished/category_flowers_thumb.png";
    String CategoryHeartsThumb = "tattoes_finished/category_hearts_thumb.png";
    String CategorySkullsThumb = "tattoes_finished/category_skulls_thumb.png";
    String CategoryManadalaThumb = "tattoes_finished/category_mandalas_thumb.png";
    String CategoryTribalsThumb = "tattoes_finished/category_tribals_thumb.png";
    String CategoryOthersThumb = "tattoes_finished/category_others_thumb.png";
    /**
     * Custom has this thumbnail but no folder constants anywhere in this interface.
     */
    String CategoryCustomThumb  = "tattoes_finished/category_custom_thumb.png";
    String CategoryTransparentThumb = "tattoes_finished/category_transparent_thumb.png";

    /**
     * Each individual tattoo path is the category folder, then the singular name and a number
     * counting from 1, then .png. The counts differ: ten each for animals, butterflies, flowers,
     * skulls, mandalas and tribals, eleven for fantasy, twelve for hearts and four for others.
     */
    String Animal1 = "tattoes/animals/Animal1.png";
    String Animal2 = "tattoes/animals/Animal2.png";
    String Animal3 = "tattoes/animals/Animal3.png";
    String Animal4 = "tattoes/animals/Animal4.png";
    String Animal5 = "tattoes/animals/Animal5.png";
    String Animal6 = "tattoes/animals/Animal6.png";
    String Animal7 = "tattoes/animals/Animal7.png";
    String Animal8 = "tattoes/animals/Animal8.png";
    String Animal9 = "tattoes/animals/Animal9.png";
    String Animal10 = "tattoes/animals/Animal10.png";

    String Butterfly1 = "tattoes/butterflies/Butterfly1.png";
    String Butterfly2 = "tattoes/butterflies/Butterfly2.png";
    String Butterfly3 = "tattoes/butterflies/Butterfly3.png";
    String Butterfly4 = "tattoes/butterflies/Butterfly4.png";
    String Butterfly5 = "tattoes/butterflies/Butterfly5.png";
    String Butterfly6 = "tattoes/butterflies/Butterfly6.png";
    String Butterfly7 = "tattoes/butterflies/Butterfly7.png";
    String Butterfly8 = "tattoes/butterflies/Butterfly8.png";
    String Butterfly9 = "tattoes/butterflies/Butterfly9.png";
    String Butterfly10 = "tattoes/butterflies/Butterfly10.png";

    String Fantasy1 = "tattoes/fantasy/Fantasy1.png";
    String Fantasy2 = "tattoes/fantasy/Fantasy2.png";
    String Fantasy3 = "tattoes/fantasy/Fantasy3.png";
    String Fantasy4 = "tattoes/fantasy/Fantasy4.png";
    String Fantasy5 = "tattoes/fantasy/Fantasy5.png";
    String Fantasy6 = "tattoes/fantasy/Fantasy6.png";
    String Fantasy7 = "tattoes/fantasy/Fantasy7.png";
    String Fantasy8 = "tattoes/fantasy/Fantasy8.png";
    String Fantasy9 = "tattoes/fantasy/Fantasy9.png";
    String Fantasy10 = "tattoes/fantasy/Fantasy10.png";
    String Fantasy11 = "tattoes/fantasy/Fantasy11.png";

    String Flower1 = "tattoes/flowers/Flower1.png";
    String Flower2 = "tattoes/flowers/Flower2.png";
    String Flower3 = "tattoes/flowers/Flower3.png";
    String Flower4 = "tattoes/flowers/Flower4.png";
    String Flower5 = "tattoes/flowers/Flower5.png";
    String Flower6 = "tattoes/flowers/Flower6.png";
    String Flower7 = "tattoes/flowers/Flower7.png";
    String Flower8 = "tattoes/flowers/Flower8.png";
    String Flower9 = "tattoes/flowers/Flower9.png";
    String Flower10 = "tattoes/flowers/Flower10.png";



        /**
         * The deeper indentation of these blocks has no effect; they are ordinary interface
         * members, implicitly public static final like the rest.
         */
        String Heart1 = "tattoes/hearts/Heart1.png";
        String Heart2 = "tattoes/hearts/Heart2.png";
        String Heart3 = "tattoes/hearts/Heart3.png";
        String Heart4 = "tattoes/hearts/Heart4.png";
        String Heart5 = "tattoes/hearts/Heart5.png";
        String Heart6 = "tattoes/hearts/Heart6.png";
        String Heart7 = "tattoes/hearts/Heart7.png";
        String Heart8 = "tattoes/hearts/Heart8.png";
        String Heart9 = "tattoes/hearts/Heart9.png";
        String Heart10 = "tattoes/hearts/Heart10.png";
        String Heart11 = "tattoes/hearts/Heart11.png";
        String Heart12 = "tattoes/hearts/Heart12.png";

        String Skull1 = "tattoes/skulls/Skull1.png";
        String Skull2 = "tattoes/skulls/Skull2.png";
        String Skull3 = "tattoes/skulls/Skull3.png";
        String Skull4 = "tattoes/skulls/Skull4.png";
        String Skull5 = "tattoes/skulls/Skull5.png";
        String Skull6 = "tattoes/skulls/Skull6.png";
        String Skull7 = "tattoes/skulls/Skull7.png";
        String Skull8 = "tattoes/skulls/Skull8.png";
        String Skull9 = "tattoes/skulls/Skull9.png";
        String Skull10 = "tattoes/skulls/Skull10.png";

        String Mandala1 = "tattoes/mandalas/Mandala1.png";
        String Mandala2 = "tattoes/mandalas/Mandala2.png";
        String Mandala3 = "tattoes/mandalas/Mandala3.png";
        String Mandala4 = "tattoes/mandalas/Mandala4.png";
        String Mandala5 = "tattoes/mandalas/Mandala5.png";
        String Mandala6 = "tattoes/mandalas/Mandala6.png";
        String Mandala7 = "tattoes/mandalas/Mandala7.png";
        String Mandala8 = "tattoes/mandalas/Mandala8.png";
        String Mandala9 = "tattoes/mandalas/Mandala9.png";
        String Mandala10 = "tattoes/mandalas/Mandala10.png";


        String Tribal1 = "tattoes/tribals/Tribal1.png";
        String Tribal2 = "tattoes/tribals/Tribal2.png";
        String Tribal3 = "tattoes/tribals/Tribal3.png";
        String Tribal4 = "tattoes/tribals/Tribal4.png";
        String Tribal5 = "tattoes/tribals/Tribal5.png";
        String Tribal6 = "tattoes/tribals/Tribal6.png";
        String Tribal7 = "tattoes/tribals/Tribal7.png";
        String Tribal8 = "tattoes/tribals/Tribal8.png";
        String Tribal9 = "tattoes/tribals/Tribal9.png";
        String Tribal10 = "tattoes/tribals/Tribal10.png";


        String Other1 = "tattoes/others/Other1.png";
        String Other2 = "tattoes/others/Other2.png";
        String Other3 = "tattoes/others/Other3.png";
        String Other4 = "tattoes/others/Other4.png";

    /**
     * Frame and TattooFrame are different files: Frame sits directly in ui/, while TattooFrame and
     * its resize button sit in ui/frame/.
     */
    String Frame = "ui/frame.9.png";
    String TattooFrame = "ui/frame/frame.png";
    String TattooButtonResize = "ui/frame/button_resize.png";

    /**
     * These three have no folder part at all, so they resolve at the root of the relative tree,
     * unlike the ui/ images around them.
     */
    String ColorPicker = "color_picker_large.png";
    String NewLabelTexture = "new_label.png";
    String NoAdsIcon = "ico_no_ads.png";
    // UI
    String Slider1 = "ui/slider1.png";
    String Slider2 = "ui/slider2.png";

    /**
     * Settings images come in blue and red: ClearAll and SaveAsJpg exist in both colours, while
     * SaveToGallery and Share exist only in red.
     */
    String SettingsBackground = "ui/settings/settings_background.png";
    String SettingsBackgroundRed = "ui/settings/settings_background_red.png";
    String ClearAllBlue = "ui/settings/clear_all_blue.png";
    String ClearAllRed = "ui/settings/clear_all_red.png";
    String SaveTattoo = "ui/settings/save_tattoo.png";
    String SaveToGallery = "ui/settings/save_to_gallery_red.png";
    String SaveAsJpgBlue = "ui/settings/save_as_jpg_blue.png";
    String SaveAsJpgRed = "ui/settings/save_as_jpg_red.png";
    String Share = "ui/settings/share_red.png";
    String ShareFB = "ui/settings/share_fb.png";
    String SharePublicGallery = "ui/settings/share_public_gallery.png";

    /**
     * Most tool buttons come as a pair, the plain image and a Checked variant whose file name ends
     * in _2, or for the background is buttonchecked.png.
     */
    String ButtonBackground = "ui/create_tattoo_screen/button.png";
    String ButtonBackgroundChecked = "ui/create_tattoo_screen/buttonchecked.png";
    String PaintButton = "ui/create_tattoo_screen/paint_bucket.png";
    String PaintButtonChecked = "ui/create_tattoo_screen/paint_bucket_2.png";
    /**
     * EraserButton and SettingsButton point into ui/tattoo_salon_screen/, while their Checked
     * variants and the Old constants stay in ui/create_tattoo_screen/, so these plain and checked
     * pairs span two folders.
     */
    String EraserButtonOld = "ui/create_tattoo_screen/eraser.png";
    String EraserButton = "ui/tattoo_salon_screen/eraser_button.png";
    String EraserButtonChecked = "ui/create_tattoo_screen/eraser_2.png";
    String PaletteButton = "ui/create_tattoo_screen/palette.png";
    String PaletteButtonChecked = "ui/create_tattoo_screen/palette_2.png";
    String BrushButton = "ui/create_tattoo_screen/brush.png";
    String BrushButtonChecked = "ui/create_tattoo_screen/brush_2.png";
    String ColorPickerButton = "ui/create_tattoo_screen/colour_picker.png";
    String ColorPickerButtonChecked = "ui/create_tattoo_screen/colour_picker_2.png";
    String SettingsButtonOld = "ui/create_tattoo_screen/settings.png";
    String SettingsButton = "ui/tattoo_salon_screen/settings_button.png";
    String SettingsButtonChecked = "ui/create_tattoo_screen/settings_2.png";
    String BackButton = "ui/create_tattoo_screen/back.png";
    String BackButtonChecked = "ui/create_tattoo_screen/back_2.png";

    /**
     * ButtonHideTools, ButtonShowTools and ButtonNext have no Checked variants, unlike the tool
     * buttons above.
     */
    String ButtonHideTools = "ui/create_tattoo_screen/button_hide.png";
    String ButtonShowTools = "ui/create_tattoo_screen/button_show.png";
    String ButtonNext = "ui/create_tattoo_screen/button_next.png";

    /**
     * The three mode buttons live in ui/tattoo_salon_mode/, a folder apart from
     * ui/tattoo_salon_screen/, which the buttons that follow use.
     */
    String ModelButton = "ui/tattoo_salon_mode/model_button.png";
    String PhotoButton = "ui/tattoo_salon_mode/photo_button.png";
    String GalleryButton = "ui/tattoo_salon_mode/gallery_button.png";

    String LeftArrowButton = "ui/tattoo_salon_screen/left_arrow_button.png";
    String RightArrowButton = "ui/tattoo_salon_screen/right_arrow_button.png";
    String TransparencyButton = "ui/tattoo_salon_screen/alpha_button.png";
    String DiscardButton = "ui/tattoo_salon_screen/discard_button.png";
    /**
     * The share, delete and edit buttons come from ui/gallery_screen/ although they sit among
     * tattoo_salon_screen constants. ButtonShare is a different image from the settings Share, and
     * neither is related to SharePath under /TattooSalon/.
     */
    String ButtonShare = "ui/gallery_screen/share.png";
    String ButtonDelete = "ui/gallery_screen/delete.png";
    String ButtonEdit = "ui/gallery_screen/edit.png";
    String ConfirmButton = "ui/tattoo_salon_screen/confirm_button.png";
    String UndoButton = "ui/tattoo_salon_screen/undo_button.png";
    String ChooseTattooButton = "ui/tattoo_salon_screen/choose_tattoo_button.png";
    String ImageSelectPlace = "ui/tattoo_salon_screen/select_place.png";
    String ButtonZoomOut = "ui/tattoo_salon_screen/button_zoom_out.png";
    String ButtonScrollDown = "ui/button_scroll_down.png";

    /**
     * DefaultSkin has no atlas constant here, while each dialog skin JSON is paired with an .atlas
     * file of the same base name in ui/dialogs/.
     */
    String DefaultSkin = "ui/uiskin.json";
    String DialogSkin = "ui/dialogs/dialog_skin.json";
    String DialogSkinAtlas = "ui/dialogs/dialog_skin.atlas";
    String DialogRedSkin = "ui/dialogs/dialog_red_skin.json";
    String DialogRedSkinAtlas = "ui/dialogs/dialog_red_skin.atlas";
    /**
     * Despite its Path suffix, ZoomPointPath names a single image at the relative root, unlike the
     * /TattooSalon/ Path constants at the top.
     */
    String ZoomPointPath = "touchPoint200.png";

}
