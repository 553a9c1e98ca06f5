/*
 * Builds one of three pop-up action menus for a scene2d Stage, chosen by screen location, and
 * reports the user's pick through shared state rather than callbacks. The constructor stores the
 * geometry, then a builder assembles an unmovable Window of icon-plus-label rows, attaches it to
 * the stage and hides it. A tap on a row plays a short fade pulse, then writes the chosen
 * SettingsData value into the static Assets.settingsData, hides the window and sets returnInfo to
 * 1. Callers read those two values to act on the pick. Visibility changes go through stage
 * actions, so they take effect only when the stage next acts.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.tattoo_salon.assets.Assets;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.data.SettingsData;
import com.jalbeza.app.tattoo_salon.screens.ScreenManager;

/**
 * Each instance owns exactly one window, and the set of rows in it is fixed at construction and
 * never rebuilt.
 */
public class SettingsUI {
    private Stage stage;
    private Window settingsWindow;
    /**
     * Copied from the constructor before any builder runs, because the builders read these fields
     * to size and place the window; later size changes are not written back here.
     */
    private float width, height, x, y;

    /**
     * Decides both which builder runs and whether dispose frees the background texture.
     */
    private ScreenLocation screenLocation;

    /**
     * Set to 1 by a row's tap handler once its fade has finished and the hide has been queued;
     * after construction nothing in this class sets it back to 0, so a caller that polls it has to
     * reset it itself.
     */
    public int returnInfo;


    /**
     * stage and screenLocation must be non-null, because the builders add the window to stage and
     * equals is called on screenLocation; x and y give the window's lower-left corner and width
     * and height its size, all in stage units.
     */
    public SettingsUI(Stage stage, Skin skin, ScreenLocation screenLocation, float x, float y, float width, float height) {
        this.stage = stage;
        this.screenLocation = screenLocation;

        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;

        // The create-tattoo and gallery screens each get their own menu; every other location, the
        // salon included, falls through to the salon menu.
        if (screenLocation.equals(ScreenLocation.CREATE_TATTOO_SCREEN)) {
            initSettingsTableCreateTattoo(skin);
        } else if (screenLocation.equals(ScreenLocation.GALLERY_SCREEN)) {
            initSettingsTableGallery(skin);
        } else {
            initSettingsTableTattooSalon(skin);
        }

        // Starts at 0 because no row has been tapped yet; only a tap handler raises it, later,
        // when its action sequence ends.
        returnInfo = 0;
    }

    /**
     * Builds the four-row create-tattoo menu (No Ads, Clear all, Save as JPG, Save Tattoo) with
     * tinted labels; unlike the salon menu, its taps send no analytics.
     */
    private void initSettingsTableCreateTattoo(Skin skin) {
        //Init settings window
        settingsWindow = new Window("", skin);
        // Fixed in place, so a drag on the menu does not move it.
        settingsWindow.setMovable(false);
        // The background drawable comes from Assets, so dispose leaves it alone for this menu.
        settingsWindow.background(Assets.getTextureDrawable("ui/settings/settings_background.png"));

        //Init buttons
        //Button no ads
        final Table tableNoAds = new Table();
        // The icon and its label share one Table and the listener sits on that Table, so a tap on
        // either the picture or the text triggers the row.
        final Actor buttonNoAds = new ImageButton(Assets.getTextureDrawable("ico_no_ads.png"));
        // Label tint components are in 0..1, so 12/255 ≈ 0.05 red, 0 green and 165/255 ≈ 0.65 blue
        // at full alpha; every row of this menu repeats the same tint.
        Actor buttonNoAdsLabel = new Label("No Ads", skin);
        ((Label) buttonNoAdsLabel).setColor(new Color(12.0f / 255.0f, 0, 165.0f / 255.0f, 1));
        buttonNoAdsLabel.setHeight(buttonNoAds.getHeight());

        tableNoAds.add(buttonNoAds).left();
        // Leaves 20 units between the icon and its text.
        tableNoAds.add(buttonNoAdsLabel).padLeft(20.0f);

        tableNoAds.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Pulse: alpha goes to 0.5 over 0.12 s and back to 1 over 0.12 s, so the Runnable
                // runs about 0.24 s after the tap. A second tap during the pulse adds another
                // sequence running alongside, so the Runnable runs once per tap.
                tableNoAds.addAction(
                        Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                                Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Publishes the pick to the shared static field, where it
                                        // stays until something else overwrites it.
                                        Assets.settingsData = SettingsData.NoAds;
                                        // Hiding is itself queued as an action, so the window
                                        // disappears on the stage's next act rather than during
                                        // this call.
                                        setVisibleSettingsUi(false);
                                        returnInfo = 1;
                                    }
                                })));
            }
        });

        //Button clear all
        final Table tableClearAll = new Table();
        // Same row pattern as No Ads; only the icon, the text and the published value differ.
        final Actor buttonClearAll = new ImageButton(Assets.getTextureDrawable("ui/settings/clear_all_blue.png"));
        Actor actorClearAllLabel = new Label("Clear all", skin);
        actorClearAllLabel.setColor(new Color(12.0f / 255.0f, 0, 165.0f / 255.0f, 1));
        actorClearAllLabel.setHeight(buttonClearAll.getHeight());

        tableClearAll.add(buttonClearAll).left();
        tableClearAll.add(actorClearAllLabel).padLeft(20.0f);

        tableClearAll.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tableClearAll.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                        Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Assets.settingsData = SettingsData.ClearAll;
                                setVisibleSettingsUi(false);
                                returnInfo = 1;
                            }
                        })));
            }
        });

        //Button save as jpg
        final Table tableSaveJPG = new Table();
        final ImageButton buttonSaveJPG = new ImageButton(Assets.getTextureDrawable("ui/settings/save_as_jpg_blue.png"));
        Actor actorSaveJPGLabel = new Label("Save as JPG", skin);
        actorSaveJPGLabel.setColor(new Color(12.0f / 255.0f, 0, 165.0f / 255.0f, 1));
        actorSaveJPGLabel.setHeight(buttonClearAll.getHeight());

        tableSaveJPG.add(buttonSaveJPG).left();
        tableSaveJPG.add(actorSaveJPGLabel).padLeft(20.0f);

        tableSaveJPG.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tableSaveJPG.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                        Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Assets.settingsData = SettingsData.SaveAsJPG;
                                setVisibleSettingsUi(false);
                                returnInfo = 1;
                            }
                        })));
            }
        });

        //Button save tattoo
        final Table tableSaveTattoo = new Table();
        final ImageButton buttonSaveTattoo = new ImageButton(Assets.getTextureDrawable("ui/settings/save_tattoo.png"));
        Actor actorSaveTattooLabel = new Label("Save Tattoo", skin);
        actorSaveTattooLabel.setColor(new Color(12.0f / 255.0f, 0, 165.0f / 255.0f, 1));
        actorSaveTattooLabel.setHeight(buttonClearAll.getHeight());

        tableSaveTattoo.add(buttonSaveTattoo).left();
        tableSaveTattoo.add(actorSaveTattooLabel).padLeft(20.0f);

        tableSaveTattoo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tableSaveTattoo.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                        Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // SaveTattoo is published only by this menu; the salon menu offers
                                // Save to gallery in its place.
                                Assets.settingsData = SettingsData.SaveTattoo;
                                setVisibleSettingsUi(false);
                                returnInfo = 1;
                            }
                        })));
            }
        });

        //Set buttons-table to settings
        Assets.settingsData = SettingsData.Settings;

        // Building the menu resets the shared pick to Settings, overwriting any earlier pick, so a
        // caller that reads it right after construction sees no action. Each row() then starts a
        // new line padded by 8 on all sides and left-aligned, and rows stack top to bottom in the
        // order they are added.
        settingsWindow.row().pad(8).left();
        settingsWindow.add(tableNoAds);

        settingsWindow.row().pad(8).left();
        settingsWindow.add(tableClearAll);

        settingsWindow.row().pad(8).left();
        settingsWindow.add(tableSaveJPG);

        settingsWindow.row().pad(8).left();
        settingsWindow.add(tableSaveTattoo);

        settingsWindow.row().pad(8).left();

        // Width and height are set explicitly, so the window has the requested size whatever the
        // preferred size of its rows.
        settingsWindow.invalidate();
        settingsWindow.setWidth(width);
        settingsWindow.setHeight(height);

        // x and y place the window's lower-left corner in stage coordinates.
        settingsWindow.setX(x);
        settingsWindow.setY(y);

        // Once on the stage the window receives acts and actions, which setVisibleSettingsUi
        // relies on.
        stage.addActor(settingsWindow);

        // Hidden directly rather than through an action, so it is already invisible on the first
        // frame; it stays neither drawn nor touchable until shown.
        settingsWindow.setVisible(false);
    }

    /**
     * Builds the two-row gallery menu (Share on Facebook, Share a photo) over a background drawn
     * at runtime; both taps also send an analytics event under "Settings gallery".
     */
    private void initSettingsTableGallery(Skin skin) {
        //Init settings window
        settingsWindow = new Window("", skin);
        settingsWindow.setMovable(false);
        // The pixmap is exactly the window size, with floats truncated to int (480.7 becomes 480),
        // and is filled with the colour 203/255, 0, 81/255 at full alpha, packed into one RGBA8888
        // int.
        Pixmap p_bgImage = Assets.getPixmapRoundedRectangle((int) width, (int) height, 9,
                Color.rgba8888(new Color(203.0f / 255.0f, 0, 81.0f / 255.0f, 1)));
        // The Texture uploads the pixmap's pixels, so the pixmap can be disposed right after; the
        // texture stays alive, belongs to this object and is freed in dispose.
        settingsWindow.background(new TextureRegionDrawable(new TextureRegion(new Texture(p_bgImage))));
        p_bgImage.dispose();

        //Init buttons
        //Button share facebook
        final Table tableFb = new Table();
        final Actor buttonFb = new ImageButton(Assets.getTextureDrawable("ui/settings/share_fb.png"));
        Actor actorFbLabel = new Label("Share on Facebook", skin);
        // Labels in this menu keep the skin's default colour.
        actorFbLabel.setHeight(buttonFb.getHeight());

        tableFb.add(buttonFb).left();
        tableFb.add(actorFbLabel).padLeft(20.0f);

        tableFb.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tableFb.addAction(
                        Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                                Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Publishes ShareFB, hides the menu and raises returnInfo
                                        // exactly as in the other menus.
                                        Assets.settingsData = SettingsData.ShareFB;
                                        setVisibleSettingsUi(false);
                                        returnInfo = 1;

                                        // The analytics event goes out after the pick is published
                                        // and the hide is queued; its second argument is the enum
                                        // constant's name, here "ShareFB".
                                        ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Settings gallery",
                                                SettingsData.ShareFB.name());
                                    }
                                })));
            }
        });

        //Button share a photo
        final Table tableShare = new Table();
        final Actor buttonShare = new ImageButton(Assets.getTextureDrawable("ui/settings/share_red.png"));
        Actor actorShareLabel = new Label("Share a photo", skin);
        actorShareLabel.setHeight(buttonShare.getHeight());

        tableShare.add(buttonShare).left();
        tableShare.add(actorShareLabel).padLeft(20.0f);

        tableShare.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tableShare.addAction(
                        Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                                Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        Assets.settingsData = SettingsData.ShareAPhoto;
                                        setVisibleSettingsUi(false);
                                        returnInfo = 1;

                                        // Same reporting as the Facebook row, with "ShareAPhoto"
                                        // as the event value.
                                        ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Settings gallery",
                                                SettingsData.ShareAPhoto.name());
                                    }
                                })));
            }
        });

        //Set buttons-table to settings
        Assets.settingsData = SettingsData.Settings;

        // As in the create-tattoo menu, the shared pick was just reset to Settings before the rows
        // are laid out.
        settingsWindow.row().pad(8).left();
        settingsWindow.add(tableFb);

        settingsWindow.row().pad(8).left();
        settingsWindow.add(tableShare);

        settingsWindow.row().pad(8).left();

        // Sizing, placement and the hidden start are the same as in the create-tattoo menu.
        settingsWindow.invalidate();
        settingsWindow.setWidth(width);
        settingsWindow.setHeight(height);

        settingsWindow.setX(x);
        settingsWindow.setY(y);

        stage.addActor(settingsWindow);

        settingsWindow.setVisible(false);
    }

    /**
     * Menu for the salon screen and for any other location: seven visible rows. Each tap also sends
     * an analytics event under "Settings salon".
     */
    private void initSettingsTableTattooSalon(Skin skin) {
        //Init settings window
        settingsWindow = new Window("", skin);
        settingsWindow.setMovable(false);
        // The red background drawable comes from Assets, so dispose leaves it alone for this menu.
        settingsWindow.background(Assets.getTextureDrawable("ui/settings/settings_background_red.png"));

        //Init buttons
        //Button no ads
        final Table tableNoAds = new Table();
        final Actor buttonNoAds = new ImageButton(Assets.getTextureDrawable("ico_no_ads.png"));
        Actor buttonNoAdsLabel = new Label("No Ads", skin);
        // Unlike the create-tattoo menu, labels here keep the skin's default colour.
        buttonNoAdsLabel.setHeight(buttonNoAds.getHeight());

        tableNoAds.add(buttonNoAds).left();
        tableNoAds.add(buttonNoAdsLabel).padLeft(20.0f);

        tableNoAds.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tableNoAds.addAction(
                        Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                                Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        Assets.settingsData = SettingsData.NoAds;
                                        setVisibleSettingsUi(false);
                                        returnInfo = 1;

                                        // Each salon row reports itself under "Settings salon"
                                        // after publishing its pick, using the enum constant's
                                        // name, for example "NoAds", as the event value.
                                        ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Settings salon",
                                                SettingsData.NoAds.name());
                                    }
                                })));
            }
        });

        //Button clear all
        final Table tableClearAll = new Table();
        final Actor buttonClearAll = new ImageButton(Assets.getTextureDrawable("ui/settings/clear_all_red.png"));
        Actor actorClearAllLabel = new Label("Clear all", skin);
        actorClearAllLabel.setHeight(buttonClearAll.getHeight());

        tableClearAll.add(buttonClearAll).left();
        tableClearAll.add(actorClearAllLabel).padLeft(20.0f);

        tableClearAll.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tableClearAll.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                        Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Assets.settingsData = SettingsData.ClearAll;
                                setVisibleSettingsUi(false);
                                returnInfo = 1;

                                ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Settings salon",
                                        SettingsData.ClearAll.name());
                            }
                        })));
            }
        });

        //Button save as jpg
        final Table tableSaveJPG = new Table();
        final ImageButton buttonSaveJPG = new ImageButton(Assets.getTextureDrawable("ui/settings/save_as_jpg_red.png"));
        Actor actorSaveJPGLabel = new Label("Save as JPG", skin);
        actorSaveJPGLabel.setHeight(buttonClearAll.getHeight());

        tableSaveJPG.add(buttonSaveJPG).left();
        tableSaveJPG.add(actorSaveJPGLabel).padLeft(20.0f);

        tableSaveJPG.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tableSaveJPG.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                        Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Assets.settingsData = SettingsData.SaveAsJPG;
                                setVisibleSettingsUi(false);
                                returnInfo = 1;

                                ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Settings salon",
                                        SettingsData.SaveAsJPG.name());
                            }
                        })));
            }
        });

        //Button save to gallery
        final Table tableSaveGallery = new Table();
        // The salon menu's equivalent of Save Tattoo; it publishes SaveToGallery.
        final ImageButton buttonSaveGallery = new ImageButton(Assets.getTextureDrawable("ui/settings/save_to_gallery_red.png"));
        Actor actorSaveGalleryLabel = new Label("Save to gallery", skin);
        actorSaveGalleryLabel.setHeight(buttonClearAll.getHeight());

        tableSaveGallery.add(buttonSaveGallery).left();
        tableSaveGallery.add(actorSaveGalleryLabel).padLeft(20.0f);

        tableSaveGallery.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tableSaveGallery.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                        Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Assets.settingsData = SettingsData.SaveToGallery;
                                setVisibleSettingsUi(false);
                                returnInfo = 1;

                                ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Settings salon",
                                        SettingsData.SaveToGallery.name());
                            }
                        })));
            }
        });

        //Button set as wallpaper
        final Table tableWallpaper = new Table();
        final ImageButton buttonWallpaper = new ImageButton(Assets.getTextureDrawable("ui/settings/set_as_wallpaper_red.png"));
        Actor actorWallpaperLabel = new Label("Set as wallpaper", skin);
        actorWallpaperLabel.setHeight(buttonClearAll.getHeight());

        tableWallpaper.add(buttonWallpaper).left();
        tableWallpaper.add(actorWallpaperLabel).padLeft(20.0f);

        tableWallpaper.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tableWallpaper.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                        Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Publishes SetAsWallpaper, which only this menu offers.
                                Assets.settingsData = SettingsData.SetAsWallpaper;
                                setVisibleSettingsUi(false);
                                returnInfo = 1;

                                ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Settings salon",
                                        SettingsData.SetAsWallpaper.name());
                            }
                        })));
            }
        });

        //Button share facebook
        final Table tableFb = new Table();
        final Actor buttonFb = new ImageButton(Assets.getTextureDrawable("ui/settings/share_fb.png"));
        Actor actorFbLabel = new Label("Share on Facebook", skin);
        actorFbLabel.setHeight(buttonClearAll.getHeight());

        tableFb.add(buttonFb).left();
        tableFb.add(actorFbLabel).padLeft(20.0f);

        tableFb.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tableFb.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                        Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Assets.settingsData = SettingsData.ShareFB;
                                setVisibleSettingsUi(false);
                                returnInfo = 1;

                                ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Settings salon",
                                        SettingsData.ShareFB.name());
                            }
                        })));
            }
        });

        //Button share photo
        final Table tableSharePhoto = new Table();
        final ImageButton buttonSharePhoto = new ImageButton(Assets.getTextureDrawable("ui/settings/share_red.png"));
        Actor actorSharePhotoLabel = new Label("Share a photo", skin);
        actorSharePhotoLabel.setHeight(buttonClearAll.getHeight());

        tableSharePhoto.add(buttonSharePhoto).left();
        tableSharePhoto.add(actorSharePhotoLabel).padLeft(20.0f);

        tableSharePhoto.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tableSharePhoto.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                        Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Assets.settingsData = SettingsData.ShareAPhoto;
                                setVisibleSettingsUi(false);
                                returnInfo = 1;

                                ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Settings salon",
                                        SettingsData.ShareAPhoto.name());
                            }
                        })));
            }
        });

        //Button share photo to public gallery (built, but not added to the window)
        final Table tableSharePhotoPublicGallery = new Table();
        final ImageButton buttonSharePhotoPublicGallery = new ImageButton(Assets.getTextureDrawable("ui/settings/share_public_gallery.png"));
        Actor actorSharePhotoPublicGalleryLabel = new Label("Share to Public Gallery", skin);
        actorSharePhotoPublicGalleryLabel.setHeight(buttonClearAll.getHeight());

        tableSharePhotoPublicGallery.add(buttonSharePhotoPublicGallery).left();
        tableSharePhotoPublicGallery.add(actorSharePhotoPublicGalleryLabel).padLeft(20.0f);

        tableSharePhotoPublicGallery.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                tableSharePhotoPublicGallery.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                        Actions.alpha(1.0f, 0.12f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                Assets.settingsData = SettingsData.SharePublic;
                                setVisibleSettingsUi(false);
                                returnInfo = 1;

                                ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Settings salon",
                                        SettingsData.SharePublic.name());
                            }
                        })));
            }
        });

        //Set buttons-table to settings
        Assets.settingsData = SettingsData.Settings;

        // Rows stack top to bottom in this order: No Ads, Clear all, Save as JPG, Save to gallery,
        // Set as wallpaper, Facebook, Share a photo. Each row is padded by 8 and left-aligned.
        settingsWindow.row().pad(8).left();
        settingsWindow.add(tableNoAds);

        settingsWindow.row().pad(8).left();
        settingsWindow.add(tableClearAll);

        settingsWindow.row().pad(8).left();
        settingsWindow.add(tableSaveJPG);

        settingsWindow.row().pad(8).left();
        settingsWindow.add(tableSaveGallery);

        settingsWindow.row().pad(8).left();
        settingsWindow.add(tableWallpaper);

        settingsWindow.row().pad(8).left();
        settingsWindow.add(tableFb);

        settingsWindow.row().pad(8).left();
        settingsWindow.add(tableSharePhoto);

        // Sized, placed, attached and hidden exactly as the other two menus are.
        settingsWindow.invalidate();
        settingsWindow.setWidth(width);
        settingsWindow.setHeight(height);

        settingsWindow.setX(x);
        settingsWindow.setY(y);

        stage.addActor(settingsWindow);

        settingsWindow.setVisible(false);
    }

    /**
     * Acts on the window child at index buttonCount only when that index exists; a count equal to
     * or above the child count does nothing. Clearing a row Table drops its icon, label, actions
     * and click listener, so the row stops responding while the window still holds the now-empty
     * table.
     */
    public void clearButton(int buttonCount) {
        if (settingsWindow.getChildren().size > buttonCount) {
            settingsWindow.getChildren().get(buttonCount).clear();
        }
    }

    /**
     * Tears down in order: the gallery background texture goes first, while it can still be
     * reached through the window, then the cells, the children, the actions and listeners, and
     * finally the window is detached from the stage. The getters still read the emptied window, so
     * the object is not meant to be used afterwards.
     */
    public void dispose() {
        // Only the gallery menu's background is its own; the others come from Assets.
        if (screenLocation.equals(ScreenLocation.GALLERY_SCREEN))
            ((TextureRegionDrawable) settingsWindow.getBackground()).getRegion().getTexture().dispose();
        settingsWindow.getCells().clear();
        settingsWindow.clearChildren();
        settingsWindow.clear();
        // After removal the window is no longer drawn and no longer receives input from the stage.
        settingsWindow.remove();
    }

    /**
     * Returns the live window, not a copy, so anything done to it changes the menu itself.
     */
    public Actor getActor() {
        return settingsWindow;
    }

    /**
     * These getters read the window's current bounds, which reflect setHeight and any actions, not
     * the width and height values stored at construction.
     */
    public float getHeight() {
        return settingsWindow.getHeight();
    }

    public float getWidth() {
        return settingsWindow.getWidth();
    }

    public float getX() {
        return settingsWindow.getX();
    }

    public float getY() {
        return settingsWindow.getY();
    }

    /**
     * Reports the window's current flag; after setVisibleSettingsUi the answer changes only once
     * the stage has acted.
     */
    public boolean isSettingsUIVisible() {
        return settingsWindow.isVisible();
    }

    /**
     * Changes only the window's height; the stored height field keeps its constructor value, and
     * because y is the bottom edge, the top edge is what moves.
     */
    public void setHeight(float height) {
        settingsWindow.setHeight(height);
    }

    /**
     * Queues a visibility action instead of setting the flag, so the change lands on the stage's
     * next act; the tap handlers call this from inside their own action run.
     */
    public void setVisibleSettingsUi(boolean isVisible) {
        settingsWindow.addAction(Actions.visible(isVisible));
    }
}
