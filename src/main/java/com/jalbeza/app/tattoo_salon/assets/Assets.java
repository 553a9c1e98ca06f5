/*
 * Central static store for the app's graphics resources. It holds three libGDX AssetManagers that
 * resolve paths against internal, external and absolute storage, plus a generated font, five
 * button colours backed by preferences, and per-category ordered maps from tattoo constants to
 * bundled image paths. init() must run before any getter, because it creates the managers, fills
 * the maps and builds the font; dispose() releases them. The texture getters load synchronously on
 * first request and then reuse the manager's copy, while loadTexture/loadExternalTexture only
 * queue and unload/unloadScreen drop references screen by screen. getThumbnailsPath picks between
 * a PNG on external storage, written by createThumbnail, and the bundled image, based on the
 * category held by ScreenManager.
 */
package com.jalbeza.app.tattoo_salon.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.tattoo_salon.Const;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.data.SettingsData;
import com.jalbeza.app.tattoo_salon.data.TattoesData;
import com.jalbeza.app.tattoo_salon.data.TattooCategories;
import com.jalbeza.app.tattoo_salon.data.TattooSalonEnum;
import com.jalbeza.app.tattoo_salon.screens.ScreenManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All members are static, so every caller shares one set of managers, colours and maps. Const is
 * implemented to reach its members, such as the prefs store used by initColors and updateColor.
 */
public class Assets implements Const {

    // Fonts
    public static BitmapFont BitmapFont;

    /**
     * Built with the default resolver, which libGDX sets to internal (bundled) files. getTexture,
     * loadTexture and unload use it, so paths such as "tattoes/animals/Animal1.png" belong here.
     */
    public static AssetManager assetManager;
    /**
     * Resolves relative paths against external storage, and paths under "/TattooSalon/" go through
     * getTextureExternal, loadExternalTexture and unloadExternal. A texture loaded here is a
     * separate asset from one with the same path in another manager.
     */
    public static AssetManager assetManagerExternal;
    /**
     * Resolves paths as absolute filesystem paths. Only getTextureAbsolute loads through it and no
     * unload here targets it, so within this class its textures are released only by dispose().
     */
    public static AssetManager assetManagerAbsolute;

    /**
     * init() points these at libGDX's shared Color constants, and initColors() or updateColor()
     * later replace them. While they hold the constants, changing a field of such a Color in place
     * would change that constant for every user, so assign a new Color instead.
     */
    public static Color buttonColor1;
    public static Color buttonColor2;
    public static Color buttonColor3;
    public static Color buttonColor4;
    public static Color buttonColor5;

    public static TattooSalonEnum tattooSalonEnum;

    public static SettingsData settingsData;

    /**
     * Per-category maps from tattoo constant to bundled image path, filled by initTattoesArrays().
     * LinkedHashMap keeps insertion order, so iteration yields entries in the order they are put.
     * getTattoesArray hands out these same instances, so a change made by one caller is seen
     * everywhere.
     */
    public static LinkedHashMap<TattoesData, String> animalItems = new LinkedHashMap<TattoesData, String>() {
    };
    public static LinkedHashMap<TattoesData, String> butterflyItems = new LinkedHashMap<TattoesData, String>() {
    };
    public static LinkedHashMap<TattoesData, String> fantasyItems = new LinkedHashMap<TattoesData, String>() {
    };
    public static LinkedHashMap<TattoesData, String> flowerItems = new LinkedHashMap<TattoesData, String>() {
    };
    public static LinkedHashMap<TattoesData, String> heartItems = new LinkedHashMap<TattoesData, String>() {
    };
    public static LinkedHashMap<TattoesData, String> mandalaItems = new LinkedHashMap<TattoesData, String>() {
    };
    public static LinkedHashMap<TattoesData, String> skullItems = new LinkedHashMap<TattoesData, String>() {
    };
    public static LinkedHashMap<TattoesData, String> tribalItems = new LinkedHashMap<TattoesData, String>() {
    };
    public static LinkedHashMap<TattoesData, String> otherItems = new LinkedHashMap<TattoesData, String>() {
    };

    /**
     * Builds a black font from the bundled TTF at the given pixel size. The generator is disposed
     * as soon as the font exists, since the returned BitmapFont keeps its own glyph texture. The
     * caller owns the font and must dispose it, as dispose() does for the one made in init().
     */
    private static BitmapFont createFonts(int size) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/bonoco.TTF"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = size;
        BitmapFont font = generator.generateFont(parameter);
        font.setColor(Color.BLACK);

        // Linear filtering keeps glyph edges smooth when the text is drawn scaled.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        generator.dispose();
        return font;
    }

    /**
     * The texture is made outside every manager, so neither unload nor dispose() releases it. The
     * caller must dispose the texture, and the pixmap separately.
     */
    public static Texture createTextureFromPixmap(Pixmap pixmap) {
        return new Texture(pixmap);
    }

    /**
     * Scales the image at handleDefault to exactly 380x676 pixels, stretching it if the aspect
     * ratio differs, and writes it as PNG to external storage. With a null stringTag, imagePath is
     * the whole output path. Otherwise the name is imagePath + stringTag + ".png", so imagePath
     * "dir/Heart2" with tag "_t" writes "dir/Heart2_t.png". The two branches differ only in that
     * output name, and both dispose both pixmaps after writing.
     */
    public static void createThumbnail(FileHandle handleDefault, String imagePath, String stringTag) {
        if (stringTag == null) {
            Pixmap oringinalPixmap = new Pixmap(handleDefault);
            Pixmap resizePixmap = new Pixmap(380, 676, Pixmap.Format.RGBA8888);
            // The nine-argument drawPixmap maps the whole source rectangle onto the whole 380x676
            // target, and that is what does the scaling. For a 760x1352 source, each 2x2 block of
            // source pixels lands on one target pixel.
            resizePixmap.drawPixmap(oringinalPixmap, 0, 0, oringinalPixmap.getWidth(), oringinalPixmap.getHeight(), 0, 0, 380, 676);
            resizePixmap.setFilter(Pixmap.Filter.BiLinear);
            PixmapIO.writePNG(Gdx.files.external(imagePath), resizePixmap);

            resizePixmap.dispose();
            oringinalPixmap.dispose();
        } else {
            Pixmap oringinalPixmap = new Pixmap(handleDefault);
            Pixmap resizePixmap = new Pixmap(380, 676, Pixmap.Format.RGBA8888);
            resizePixmap.drawPixmap(oringinalPixmap, 0, 0, oringinalPixmap.getWidth(), oringinalPixmap.getHeight(), 0, 0, 380, 676);
            resizePixmap.setFilter(Pixmap.Filter.BiLinear);
            PixmapIO.writePNG(Gdx.files.external(imagePath + stringTag + ".png"), resizePixmap);

            resizePixmap.dispose();
            oringinalPixmap.dispose();
        }
    }

    /**
     * Disposes every asset each manager still holds, whatever its reference count, and the font.
     * The managers stay assigned afterwards, so init() must run again before any getter is used.
     */
    public static void dispose() {
        if (BitmapFont != null)
            BitmapFont.dispose();
        if (assetManager != null)
            assetManager.dispose();
        if (assetManagerExternal != null)
            assetManagerExternal.dispose();
        if (assetManagerAbsolute != null)
            assetManagerAbsolute.dispose();
    }

    /**
     * Loads path through getTexture and trims a one-pixel border from each side before splitting,
     * with fixed 10-pixel margins on every edge that do not stretch. For a 64x48 texture the
     * region starts at (1,1) and is 62x46, leaving a 42x26 stretchable centre. The path must load,
     * because getWidth() is called on the result without a null check.
     */
    public static NinePatch getNinePatch(String path) {
        Texture texture = getTexture(path);
        return new NinePatch(new TextureRegion(texture, 1, 1, texture.getWidth() - 2, texture.getHeight() - 2), 10, 10, 10, 10);
    }

    /**
     * Draws a filled rounded rectangle. Two overlapping rectangles form a plus shape that covers
     * all but the corners, and four circles of the given radius fill each corner. For 100x40 with
     * radius 10, the rectangles are (0,10,100,20) and (10,0,80,40), and the circles are centred at
     * (10,10), (10,30), (90,10) and (90,30). color is a packed RGBA8888 int, and radius is
     * expected to be at most half the smaller side. The caller owns and must dispose the pixmap.
     */
    public static Pixmap getPixmapRoundedRectangle(int width, int height, int radius, int color) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fillRectangle(0, radius, pixmap.getWidth(), pixmap.getHeight() - 2 * radius);
        pixmap.fillRectangle(radius, 0, pixmap.getWidth() - 2 * radius, pixmap.getHeight());
        pixmap.fillCircle(radius, radius, radius);
        pixmap.fillCircle(radius, pixmap.getHeight() - radius, radius);
        pixmap.fillCircle(pixmap.getWidth() - radius, radius, radius);
        pixmap.fillCircle(pixmap.getWidth() - radius, pixmap.getHeight() - radius, radius);
        return pixmap;
    }

    /**
     * Returns the shared map itself, not a copy, and any category missing from the switch yields
     * null. The maps stay empty until init() has run.
     */
    public static LinkedHashMap<TattoesData, String> getTattoesArray(TattooCategories tattooCategory) {
        switch (tattooCategory) {
            case Tattoo_Animals:
                return animalItems;
            case Tattoo_Butterflies:
                return butterflyItems;
            case Tattoo_Fantasy:
                return fantasyItems;
            case Tattoo_Flowers:
                return flowerItems;
            case Tattoo_Hearts:
                return heartItems;
            case Tattoo_Mandalas:
                return mandalaItems;
            case Tattoo_Skulls:
                return skullItems;
            case Tattoo_Tribals:
                return tribalItems;
            case Tattoo_Others:
                return otherItems;
            default:
                return null;
        }
    }

    /**
     * On first request it calls finishLoading(), which blocks the calling thread until this asset
     * and anything else queued on the manager are done. It then sets linear filtering and returns
     * the manager's texture. A null path, a missing file or any exception, including a call made
     * before init() has created the manager, yields null. Calls on a path that is already loaded
     * skip load() entirely.
     */
    public static Texture getTexture(String path) {
        if (path != null) {
            try {
                if (!assetManager.isLoaded(path)) {
                    assetManager.load(path, Texture.class);
                    assetManager.finishLoading();
                }
                // The filter is set on every call, not only right after loading, so it also
                // reaches textures queued by loadTexture and finished elsewhere.
                assetManager.get(path, Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                return assetManager.get(path, Texture.class);
            } catch (Exception e) {
                return null;
            }
        } else
            return null;
    }

    /**
     * Same pattern as getTexture, but against the absolute-path manager, so path must be a full
     * filesystem path.
     */
    public static Texture getTextureAbsolute(String path) {
        if (path != null) {
            try {
                if (!assetManagerAbsolute.isLoaded(path)) {
                    assetManagerAbsolute.load(path, Texture.class);
                    assetManagerAbsolute.finishLoading();
                }
                assetManagerAbsolute.get(path, Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                return assetManagerAbsolute.get(path, Texture.class);
            } catch (Exception e) {
                return null;
            }
        } else
            return null;
    }

    /**
     * Wraps the whole internal texture in a region and a drawable for scene2d widgets. Each call
     * makes a new drawable, while the texture stays shared in the manager. The path must load,
     * because a null texture would be passed straight into TextureRegion.
     */
    public static TextureRegionDrawable getTextureDrawable(String path) {
        Texture texture = getTexture(path);
        TextureRegion textureRegion = new TextureRegion(texture);
        return new TextureRegionDrawable(textureRegion);
    }

    /**
     * External-storage counterpart of getTextureDrawable. It relies on getTextureExternal and has
     * the same requirement that the path loads.
     */
    public static TextureRegionDrawable getTextureDrawableFromExternal(String path) {
        Texture texture = getTextureExternal(path);
        TextureRegion textureRegion = new TextureRegion(texture);
        return new TextureRegionDrawable(textureRegion);
    }

    /**
     * Same loading, filtering and null-on-failure behaviour as getTexture, but against external
     * storage. Thumbnail paths from getThumbnailsPath that start with "/TattooSalon/" belong here.
     */
    public static Texture getTextureExternal(String path) {
        if (path != null) {
            try {
                if (!assetManagerExternal.isLoaded(path)) {
                    assetManagerExternal.load(path, Texture.class);
                    assetManagerExternal.finishLoading();
                }
                assetManagerExternal.get(path, Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                return assetManagerExternal.get(path, Texture.class);
            } catch (Exception e) {
                return null;
            }
        } else
            return null;
    }

    // Returns the external thumbnail path if it exists or is forced, otherwise the internal asset path
    public static String getThumbnailsPath(String fileName, boolean forceThumbnailPath) {
        // The category comes from the ScreenManager singleton rather than a parameter, so the
        // result depends on which category is current. For flowers and fileName "Flower3" with no
        // external file and forceThumbnailPath false, the bundled "tattoes/flowers/Flower3.png" is
        // returned. If the file exists or force is true,
        // "/TattooSalon/.thumbnails/flowers/Flower3.png" is returned, even when that file is
        // missing. Callers must use getTexture or getTextureExternal to match whichever kind came
        // back.
        TattooCategories tattooCategory = ScreenManager.getInstanece().getTattooCategories();
        switch (tattooCategory) {
            case Tattoo_Animals:
                if (!isFileExists("/TattooSalon/.thumbnails/animals/" + fileName + ".png") && !forceThumbnailPath)
                    return "tattoes/animals/" + fileName + ".png";
                else
                    return "/TattooSalon/.thumbnails/animals/" + fileName + ".png";
            case Tattoo_Butterflies:
                if (!isFileExists("/TattooSalon/.thumbnails/butterflies/" + fileName + ".png") && !forceThumbnailPath)
                    return "tattoes/butterflies/" + fileName + ".png";
                else
                    return "/TattooSalon/.thumbnails/butterflies/" + fileName + ".png";
            case Tattoo_Fantasy:
                if (!isFileExists("/TattooSalon/.thumbnails/fantasy/" + fileName + ".png") && !forceThumbnailPath)
                    return "tattoes/fantasy/" + fileName + ".png";
                else
                    return "/TattooSalon/.thumbnails/fantasy/" + fileName + ".png";
            case Tattoo_Flowers:
                if (!isFileExists("/TattooSalon/.thumbnails/flowers/" + fileName + ".png") && !forceThumbnailPath)
                    return "tattoes/flowers/" + fileName + ".png";
                else
                    return "/TattooSalon/.thumbnails/flowers/" + fileName + ".png";
            case Tattoo_Hearts:
                if (!isFileExists("/TattooSalon/.thumbnails/hearts/" + fileName + ".png") && !forceThumbnailPath)
                    return "tattoes/hearts/" + fileName + ".png";
                else
                    return "/TattooSalon/.thumbnails/hearts/" + fileName + ".png";
            case Tattoo_Mandalas:
                if (!isFileExists("/TattooSalon/.thumbnails/mandalas/" + fileName + ".png") && !forceThumbnailPath)
                    return "tattoes/mandalas/" + fileName + ".png";
                else
                    return "/TattooSalon/.thumbnails/mandalas/" + fileName + ".png";
            case Tattoo_Skulls:
                if (!isFileExists("/TattooSalon/.thumbnails/skulls/" + fileName + ".png") && !forceThumbnailPath)
                    return "tattoes/skulls/" + fileName + ".png";
                else
                    return "/TattooSalon/.thumbnails/skulls/" + fileName + ".png";
            case Tattoo_Tribals:
                if (!isFileExists("/TattooSalon/.thumbnails/tribals/" + fileName + ".png") && !forceThumbnailPath)
                    return "tattoes/tribals/" + fileName + ".png";
                else
                    return "/TattooSalon/.thumbnails/tribals/" + fileName + ".png";
            case Tattoo_Others:
                if (!isFileExists("/TattooSalon/.thumbnails/others/" + fileName + ".png") && !forceThumbnailPath)
                    return "tattoes/others/" + fileName + ".png";
                else
                    return "/TattooSalon/.thumbnails/others/" + fileName + ".png";
            // Any category without its own case falls back to the animals folders.
            default:
                if (!isFileExists("/TattooSalon/.thumbnails/animals/" + fileName + ".png") && !forceThumbnailPath)
                    return "tattoes/animals/" + fileName + ".png";
                else
                    return "/TattooSalon/.thumbnails/animals/" + fileName + ".png";
        }
    }

    /**
     * Creates fresh managers on every call and overwrites any existing ones, so dispose() must
     * release the old managers before a second init(). The maps are filled only while empty, so
     * repeating the call does not duplicate entries.
     */
    public static void init() {
        assetManager = new AssetManager();
        assetManagerExternal = new AssetManager(new ExternalFileHandleResolver());
        assetManagerAbsolute = new AssetManager(new AbsoluteFileHandleResolver());

        initTattoesArrays();

        // These are libGDX's shared constants, not copies. Calling initColors() afterwards
        // replaces them with new instances holding the stored choices.
        buttonColor1 = Color.PURPLE;
        buttonColor2 = Color.GREEN;
        buttonColor3 = Color.RED;
        buttonColor4 = Color.BLUE;
        buttonColor5 = Color.YELLOW;

        // This font is not created through any of the managers; dispose() releases it on its own.
        BitmapFont = createFonts(50);
    }

    /**
     * Reads each colour from prefs as a packed RGBA8888 int and builds a new Color. The literal
     * fallback is used when updateColor has never written that key. The keys "first_color" through
     * "fifth_color" feed buttonColor1 through buttonColor5, in the same slots updateColor writes.
     */
    public static void initColors() {
        buttonColor1 = new Color(prefs.getInteger("first_color", 0xA020F0FF));
        buttonColor2 = new Color(prefs.getInteger("second_color", 0x00FF00FF));
        buttonColor3 = new Color(prefs.getInteger("third_color", 0xFF0000FF));
        buttonColor4 = new Color(prefs.getInteger("fourth_color", 0x0000FFFF));
        buttonColor5 = new Color(prefs.getInteger("fifth_color", 0xFFFF00FF));
    }

    /**
     * Each block fills its map only if it is empty, in display order. Animals, butterflies,
     * flowers, mandalas, skulls and tribals get 10 entries each, fantasy 11, hearts 12 and others
     * 4. Every value has the form "tattoes/<folder>/<Name>.png", the same bundled path
     * getThumbnailsPath builds. unloadScreen turns each key's toString() into the name of a saved
     * thumbnail.
     */
    private static void initTattoesArrays() {
        if (animalItems.size() == 0) {
            animalItems.put(TattoesData.Animal1, "tattoes/animals/Animal1.png");
            animalItems.put(TattoesData.Animal2, "tattoes/animals/Animal2.png");
            animalItems.put(TattoesData.Animal3, "tattoes/animals/Animal3.png");
            animalItems.put(TattoesData.Animal4, "tattoes/animals/Animal4.png");
            animalItems.put(TattoesData.Animal5, "tattoes/animals/Animal5.png");
            animalItems.put(TattoesData.Animal6, "tattoes/animals/Animal6.png");
            animalItems.put(TattoesData.Animal7, "tattoes/animals/Animal7.png");
            animalItems.put(TattoesData.Animal8, "tattoes/animals/Animal8.png");
            animalItems.put(TattoesData.Animal9, "tattoes/animals/Animal9.png");
            animalItems.put(TattoesData.Animal10, "tattoes/animals/Animal10.png");
        }
        if (butterflyItems.size() == 0) {
            butterflyItems.put(TattoesData.Butterfly1, "tattoes/butterflies/Butterfly1.png");
            butterflyItems.put(TattoesData.Butterfly2, "tattoes/butterflies/Butterfly2.png");
            butterflyItems.put(TattoesData.Butterfly3, "tattoes/butterflies/Butterfly3.png");
            butterflyItems.put(TattoesData.Butterfly4, "tattoes/butterflies/Butterfly4.png");
            butterflyItems.put(TattoesData.Butterfly5, "tattoes/butterflies/Butterfly5.png");
            butterflyItems.put(TattoesData.Butterfly6, "tattoes/butterflies/Butterfly6.png");
            butterflyItems.put(TattoesData.Butterfly7, "tattoes/butterflies/Butterfly7.png");
            butterflyItems.put(TattoesData.Butterfly8, "tattoes/butterflies/Butterfly8.png");
            butterflyItems.put(TattoesData.Butterfly9, "tattoes/butterflies/Butterfly9.png");
            butterflyItems.put(TattoesData.Butterfly10, "tattoes/butterflies/Butterfly10.png");

        }
        if (fantasyItems.size() == 0) {
            fantasyItems.put(TattoesData.Fantasy1, "tattoes/fantasy/Fantasy1.png");
            fantasyItems.put(TattoesData.Fantasy2, "tattoes/fantasy/Fantasy2.png");
            fantasyItems.put(TattoesData.Fantasy3, "tattoes/fantasy/Fantasy3.png");
            fantasyItems.put(TattoesData.Fantasy4, "tattoes/fantasy/Fantasy4.png");
            fantasyItems.put(TattoesData.Fantasy5, "tattoes/fantasy/Fantasy5.png");
            fantasyItems.put(TattoesData.Fantasy6, "tattoes/fantasy/Fantasy6.png");
            fantasyItems.put(TattoesData.Fantasy7, "tattoes/fantasy/Fantasy7.png");
            fantasyItems.put(TattoesData.Fantasy8, "tattoes/fantasy/Fantasy8.png");
            fantasyItems.put(TattoesData.Fantasy9, "tattoes/fantasy/Fantasy9.png");
            fantasyItems.put(TattoesData.Fantasy10, "tattoes/fantasy/Fantasy10.png");
            fantasyItems.put(TattoesData.Fantasy11, "tattoes/fantasy/Fantasy11.png");
        }
        if (flowerItems.size() == 0) {
            flowerItems.put(TattoesData.Flower1, "tattoes/flowers/Flower1.png");
            flowerItems.put(TattoesData.Flower2, "tattoes/flowers/Flower2.png");
            flowerItems.put(TattoesData.Flower3, "tattoes/flowers/Flower3.png");
            flowerItems.put(TattoesData.Flower4, "tattoes/flowers/Flower4.png");
            flowerItems.put(TattoesData.Flower5, "tattoes/flowers/Flower5.png");
            flowerItems.put(TattoesData.Flower6, "tattoes/flowers/Flower6.png");
            flowerItems.put(TattoesData.Flower7, "tattoes/flowers/Flower7.png");
            flowerItems.put(TattoesData.Flower8, "tattoes/flowers/Flower8.png");
            flowerItems.put(TattoesData.Flower9, "tattoes/flowers/Flower9.png");
            flowerItems.put(TattoesData.Flower10, "tattoes/flowers/Flower10.png");
        }
        if (heartItems.size() == 0) {
            heartItems.put(TattoesData.Heart1, "tattoes/hearts/Heart1.png");
            heartItems.put(TattoesData.Heart2, "tattoes/hearts/Heart2.png");
            heartItems.put(TattoesData.Heart3, "tattoes/hearts/Heart3.png");
            heartItems.put(TattoesData.Heart4, "tattoes/hearts/Heart4.png");
            heartItems.put(TattoesData.Heart5, "tattoes/hearts/Heart5.png");
            heartItems.put(TattoesData.Heart6, "tattoes/hearts/Heart6.png");
            heartItems.put(TattoesData.Heart7, "tattoes/hearts/Heart7.png");
            heartItems.put(TattoesData.Heart8, "tattoes/hearts/Heart8.png");
            heartItems.put(TattoesData.Heart9, "tattoes/hearts/Heart9.png");
            heartItems.put(TattoesData.Heart10, "tattoes/hearts/Heart10.png");
            heartItems.put(TattoesData.Heart11, "tattoes/hearts/Heart11.png");
            heartItems.put(TattoesData.Heart12, "tattoes/hearts/Heart12.png");
        }
        if (mandalaItems.size() == 0) {
            mandalaItems.put(TattoesData.Mandala1, "tattoes/mandalas/Mandala1.png");
            mandalaItems.put(TattoesData.Mandala2, "tattoes/mandalas/Mandala2.png");
            mandalaItems.put(TattoesData.Mandala3, "tattoes/mandalas/Mandala3.png");
            mandalaItems.put(TattoesData.Mandala4, "tattoes/mandalas/Mandala4.png");
            mandalaItems.put(TattoesData.Mandala5, "tattoes/mandalas/Mandala5.png");
            mandalaItems.put(TattoesData.Mandala6, "tattoes/mandalas/Mandala6.png");
            mandalaItems.put(TattoesData.Mandala7, "tattoes/mandalas/Mandala7.png");
            mandalaItems.put(TattoesData.Mandala8, "tattoes/mandalas/Mandala8.png");
            mandalaItems.put(TattoesData.Mandala9, "tattoes/mandalas/Mandala9.png");
            mandalaItems.put(TattoesData.Mandala10, "tattoes/mandalas/Mandala10.png");
        }
        if (skullItems.size() == 0) {
            skullItems.put(TattoesData.Skull1, "tattoes/skulls/Skull1.png");
            skullItems.put(TattoesData.Skull2, "tattoes/skulls/Skull2.png");
            skullItems.put(TattoesData.Skull3, "tattoes/skulls/Skull3.png");
            skullItems.put(TattoesData.Skull4, "tattoes/skulls/Skull4.png");
            skullItems.put(TattoesData.Skull5, "tattoes/skulls/Skull5.png");
            skullItems.put(TattoesData.Skull6, "tattoes/skulls/Skull6.png");
            skullItems.put(TattoesData.Skull7, "tattoes/skulls/Skull7.png");
            skullItems.put(TattoesData.Skull8, "tattoes/skulls/Skull8.png");
            skullItems.put(TattoesData.Skull9, "tattoes/skulls/Skull9.png");
            skullItems.put(TattoesData.Skull10, "tattoes/skulls/Skull10.png");
        }
        if (tribalItems.size() == 0) {
            tribalItems.put(TattoesData.Tribal1, "tattoes/tribals/Tribal1.png");
            tribalItems.put(TattoesData.Tribal2, "tattoes/tribals/Tribal2.png");
            tribalItems.put(TattoesData.Tribal3, "tattoes/tribals/Tribal3.png");
            tribalItems.put(TattoesData.Tribal4, "tattoes/tribals/Tribal4.png");
            tribalItems.put(TattoesData.Tribal5, "tattoes/tribals/Tribal5.png");
            tribalItems.put(TattoesData.Tribal6, "tattoes/tribals/Tribal6.png");
            tribalItems.put(TattoesData.Tribal7, "tattoes/tribals/Tribal7.png");
            tribalItems.put(TattoesData.Tribal8, "tattoes/tribals/Tribal8.png");
            tribalItems.put(TattoesData.Tribal9, "tattoes/tribals/Tribal9.png");
            tribalItems.put(TattoesData.Tribal10, "tattoes/tribals/Tribal10.png");
        }
        if (otherItems.size() == 0) {
            otherItems.put(TattoesData.Other1, "tattoes/others/Other1.png");
            otherItems.put(TattoesData.Other2, "tattoes/others/Other2.png");
            otherItems.put(TattoesData.Other3, "tattoes/others/Other3.png");
            otherItems.put(TattoesData.Other4, "tattoes/others/Other4.png");
        }
    }

    /**
     * Checks external storage only, relative to its root, so bundled assets inside the app are not
     * seen here.
     */
    public static boolean isFileExists(String path) {

        if (Gdx.files.external(path).exists())
            return true;
        else
            return false;
    }

    /**
     * Queues the texture without blocking, and skips it if already loaded. The texture is ready
     * only after the external manager is updated or finishLoading runs, for example inside a later
     * getTextureExternal call.
     */
    public static void loadExternalTexture(String path) {
        if (!assetManagerExternal.isLoaded(path))
            assetManagerExternal.load(path, Texture.class);
    }

    /**
     * Internal counterpart of loadExternalTexture, with the same queue-only behaviour.
     */
    public static void loadTexture(String path) {
        if (!assetManager.isLoaded(path))
            assetManager.load(path, Texture.class);
    }

    /**
     * Drops the manager's reference to a loaded asset, and libGDX disposes the asset once no
     * references remain. It does nothing if init() has not run, the path is null or the asset is
     * not loaded. That lets screens pass paths they may never have loaded.
     */
    public static void unload(String path) {
        if (assetManager != null && path != null && assetManager.isLoaded(path))
            assetManager.unload(path);
    }

    /**
     * External-storage counterpart of unload, with the same three guards.
     */
    public static void unloadExternal(String path) {
        if (assetManagerExternal != null && path != null && assetManagerExternal.isLoaded(path))
            assetManagerExternal.unload(path);
    }

    /**
     * Releases the assets of the given screen, and screens without a case do nothing. Each path
     * must match the string used when loading, character for character, because the managers look
     * assets up by that name.
     */
    public static void unloadScreen(ScreenLocation screenLocation) {
        switch (screenLocation) {
            case MAIN_MENU_SCREEN:
                // Sprites
                unload("ui/main_menu_screen/create_tattoo_button.png");
                unload("ui/main_menu_screen/tattoo_salon_button.png");
                break;
            case CATEGORY_SCREEN:
                // Sprites
                unload("ui/tattoo_categories_screen/category_animals.png");
                unload("ui/tattoo_categories_screen/category_butterflies.png");
                unload("ui/tattoo_categories_screen/category_fantasy.png");
                unload("ui/tattoo_categories_screen/category_flowers.png");
                unload("ui/tattoo_categories_screen/category_hearts.png");
                unload("ui/tattoo_categories_screen/category_mandalas.png");
                unload("ui/tattoo_categories_screen/category_skulls.png");
                unload("ui/tattoo_categories_screen/category_tribals.png");
                unload("ui/tattoo_categories_screen/category_others.png");
                break;
            // Unloads the bundled image of every entry in all nine category maps. For each key it
            // also unloads the external "/TattooSalon/savedTattoes/<key>_thumb.png" when that file
            // exists, using the key's toString() as the name.
            case TATTOO_LIST_SCREEN:
                // TattoosImages
                for (Map.Entry<TattoesData, String> tattoosEntry : animalItems.entrySet()) {
                    unload(tattoosEntry.getValue());
                    if (isFileExists("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png"))
                        unloadExternal("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png");
                }
                for (Map.Entry<TattoesData, String> tattoosEntry : butterflyItems.entrySet()) {
                    unload(tattoosEntry.getValue());
                    if (isFileExists("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png"))
                        unloadExternal("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png");
                }
                for (Map.Entry<TattoesData, String> tattoosEntry : fantasyItems.entrySet()) {
                    unload(tattoosEntry.getValue());
                    if (isFileExists("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png"))
                        unloadExternal("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png");
                }
                for (Map.Entry<TattoesData, String> tattoosEntry : flowerItems.entrySet()) {
                    unload(tattoosEntry.getValue());
                    if (isFileExists("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png"))
                        unloadExternal("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png");
                }
                for (Map.Entry<TattoesData, String> tattoosEntry : heartItems.entrySet()) {
                    unload(tattoosEntry.getValue());
                    if (isFileExists("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png"))
                        unloadExternal("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png");
                }
                for (Map.Entry<TattoesData, String> tattoosEntry : mandalaItems.entrySet()) {
                    unload(tattoosEntry.getValue());
                    if (isFileExists("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png"))
                        unloadExternal("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png");
                }
                for (Map.Entry<TattoesData, String> tattoosEntry : skullItems.entrySet()) {
                    unload(tattoosEntry.getValue());
                    if (isFileExists("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png"))
                        unloadExternal("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png");
                }
                for (Map.Entry<TattoesData, String> tattoosEntry : tribalItems.entrySet()) {
                    unload(tattoosEntry.getValue());
                    if (isFileExists("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png"))
                        unloadExternal("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png");
                }
                for (Map.Entry<TattoesData, String> tattoosEntry : otherItems.entrySet()) {
                    unload(tattoosEntry.getValue());
                    if (isFileExists("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png"))
                        unloadExternal("/TattooSalon/savedTattoes/" + tattoosEntry.getKey().toString() + "_thumb.png");
                }
                break;
            case CREATE_TATTOO_SCREEN:
                // This list includes two images from the tattoo_salon_screen folder that
                // TATTOO_SALON_SCREEN also unloads. Each unload call removes only the reference
                // that one load added.
                unload("ui/create_tattoo_screen/button.png");
                unload("ui/create_tattoo_screen/buttonchecked.png");
                unload("ui/create_tattoo_screen/back.png");
                unload("ui/create_tattoo_screen/colour_picker.png");
                unload("ui/tattoo_salon_screen/eraser_button.png");
                unload("ui/create_tattoo_screen/paint_bucket.png");
                unload("ui/create_tattoo_screen/palette.png");
                unload("ui/tattoo_salon_screen/settings_button.png");
                unload("ui/create_tattoo_screen/back_2.png");
                unload("ui/create_tattoo_screen/brush_2.png");
                unload("ui/create_tattoo_screen/colour_picker_2.png");
                unload("ui/create_tattoo_screen/eraser_2.png");
                unload("ui/create_tattoo_screen/paint_bucket_2.png");
                unload("ui/create_tattoo_screen/palette_2.png");
                unload("ui/create_tattoo_screen/settings_2.png");
                unload("ui/create_tattoo_screen/button_show.png");
                unload("ui/create_tattoo_screen/button_hide.png");
                unload("color_picker_large.png");
                unload("ui/slider1.png");
                unload("ui/slider2.png");
                unload("ui/create_tattoo_screen/dot_shadow.png");
                unload("ui/create_tattoo_screen/dot_shadow2.png");
                unload("ui/create_tattoo_screen/dot_white.png");
                unload("ui/settings/settings_background.png");
                unload("ui/settings/settings_background_red.png");
                unload("ui/settings/clear_all_blue.png");
                unload("ui/settings/save_as_jpg_blue.png");
                unload("ui/settings/save_tattoo.png");
                unload("ui/settings/save_to_gallery_red.png");
                unload("ui/settings/clear_all_red.png");
                unload("ui/settings/save_as_jpg_red.png");
                unload("ui/settings/share_red.png");
                unload("ui/settings/share_fb.png");
                unload("ui/settings/share_public_gallery.png");
                // The dialog atlas is unloaded by name like the textures, since unload needs only
                // the path, not the asset type.
                unload("ui/dialogs/dialog_skin.atlas");
                break;
            case TATTOO_SALON_MODE_SCREEN:
                // Sprites
                unload("ui/tattoo_salon_mode/model_button.png");
                unload("ui/tattoo_salon_mode/gallery_button.png");
                unload("ui/tattoo_salon_mode/photo_button.png");
                break;
            case CHARACTERS_LIST_SCREEN:
                unload("characters/man3_init.png");
                unload("characters/man3_front.png");
                unload("characters/man3_back.png");
                unload("characters/dmitri_init.png");
                unload("characters/dmitri_front.png");
                unload("characters/dmitri_back.png");
                unload("characters/blake_init.png");
                unload("characters/blake_front.png");
                unload("characters/blake_back.png");
                unload("characters/victoria_front.png");
                unload("characters/victoria_back.png");
                unload("characters/phoenix_front.png");
                unload("characters/phoenix_back.png");
                unload("characters/whitley_front.png");
                unload("characters/whitley_back.png");
                break;
            case TATTOO_SALON_SCREEN:
                // Tattoos
                FileHandle[] fileHandles = Gdx.files.external("/TattooSalon/savedTattoes/").list();
                for (FileHandle fileHandle : fileHandles) {
                    unloadExternal(fileHandle.path());
                }
                unload("ui/tattoo_salon_screen/choose_tattoo_button.png");
                unload("ui/tattoo_salon_screen/alpha_button.png");
                unload("ui/tattoo_salon_screen/eraser_button.png");
                unload("ui/tattoo_salon_screen/undo_button.png");
                unload("ui/tattoo_salon_screen/settings_button.png");
                unload("ui/tattoo_salon_screen/confirm_button.png");
                unload("ui/tattoo_salon_screen/discard_button.png");
                unload("ui/tattoo_salon_screen/left_arrow_button.png");
                unload("ui/tattoo_salon_screen/right_arrow_button.png");
                unload("ui/frame/frame.png");
                unload("ui/frame/button_resize.png");
                unload("ui/tattoo_salon_screen/select_place.png");
                unload("ui/tattoo_salon_screen/button_zoom_out.png");
                break;
        }
    }

    /**
     * Saves the colour under the slot's key as RGBA8888 and keeps the given Color object itself as
     * the button colour. Later in-place changes by the caller therefore alter the button but not
     * the stored value. IDs outside 1 to 5 change nothing, though prefs are still flushed.
     */
    public static void updateColor(int colorID, Color newColor) {
        switch (colorID) {
            case 1:
                prefs.putInteger("first_color", Color.rgba8888(newColor));
                buttonColor1 = newColor;
                break;
            case 2:
                prefs.putInteger("second_color", Color.rgba8888(newColor));
                buttonColor2 = newColor;
                break;
            case 3:
                prefs.putInteger("third_color", Color.rgba8888(newColor));
                buttonColor3 = newColor;
                break;
            case 4:
                prefs.putInteger("fourth_color", Color.rgba8888(newColor));
                buttonColor4 = newColor;
                break;
            case 5:
                prefs.putInteger("fifth_color", Color.rgba8888(newColor));
                buttonColor5 = newColor;
                break;
        }
        // flush() writes the pending preference changes to storage, so the new colour is there for
        // the next initColors().
        prefs.flush();
    }
}
