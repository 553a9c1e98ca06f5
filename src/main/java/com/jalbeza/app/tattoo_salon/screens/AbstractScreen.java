/*
 * Shared base for the app's libGDX screens. The constructor must call createCamera first, because
 * both stage viewports are bound to those cameras, then sends input to the UI stage and loads the
 * dialog atlases with blocking calls. Subclasses build their UI in show, using createImageButton
 * and createScrollPaneStyle, and call super.render to clear the frame before drawing their own
 * stage. Dialog and skin fields are static, so every screen uses whichever skins were built most
 * recently.
 */
package com.jalbeza.app.tattoo_salon.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.jalbeza.app.tattoo_salon.Const;
import com.jalbeza.app.tattoo_salon.assets.Assets;
import com.jalbeza.app.tattoo_salon.camera.OrthoCamera;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.ui.Actors;
import com.jalbeza.app.tattoo_salon.ui.CustomTemplateButton;
import com.jalbeza.app.tattoo_salon.ui.SettingsUI;

/**
 * Base screen: builds both cameras, both stages, the root table and the shared dialog skins. The
 * static skins are replaced each time any screen is constructed; dispose frees both stages.
 */
public abstract class AbstractScreen implements Screen {
    /**
     * Reassigned in every constructor; dialogs built earlier keep the Skin object that was current
     * when they were created.
     */
    public static Skin dialogSkin, dialogRedSkin;
    protected Dialog dialog;
    protected Dialog infoDialog;
    /**
     * UI stage: its StretchViewport scales to the window without keeping the aspect ratio.
     */
    protected Stage stage;
    /**
     * FillViewport keeps the aspect ratio and crops whatever overflows the window.
     */
    protected Stage stageColoring;
    public static Skin skin;
    /**
     * Root table that fills the UI stage; subclasses add their content to it.
     */
    protected Table container;
    protected OrthographicCamera camera;
    protected OrthoCamera orthoCamera;
    protected Skin scrollPaneSkin;

    protected SettingsUI settingsWindow;
    public AbstractScreen() {
        // Must run before the stages are built, since their viewports take these cameras.
        createCamera();

        if (stage == null) {
            stage = new Stage(new StretchViewport(Const.WIDTHDEVICE, Const.HEIGHTDEVICE, camera));
        }
        if (stageColoring == null) {
            stageColoring = new Stage(new FillViewport(Const.WIDTHDEVICE, Const.HEIGHTDEVICE, orthoCamera));
        }

        container = new Table();
        stage.addActor(container);
        container.setFillParent(true);

        // Only the UI stage receives input from this setup; stageColoring gets none here.
        Gdx.input.setInputProcessor(stage);
        // Android back no longer closes the app; subclasses poll Keys.BACK in render instead.
        Gdx.input.setCatchBackKey(true);

        // finishLoading blocks until every queued asset is loaded, so the get calls below always
        // find both atlases.
        if (!Assets.assetManager.isLoaded("ui/dialogs/dialog_skin.atlas")) {
            Assets.assetManager.load("ui/dialogs/dialog_skin.atlas", TextureAtlas.class);
            Assets.assetManager.finishLoading();
        }
        if (!Assets.assetManager.isLoaded("ui/dialogs/dialog_red_skin.atlas")) {
            Assets.assetManager.load("ui/dialogs/dialog_red_skin.atlas", TextureAtlas.class);
            Assets.assetManager.finishLoading();
        }

        // Each construction builds new dialog Skins from the JSON files plus the loaded atlases.
        TextureAtlas atlas = Assets.assetManager.get("ui/dialogs/dialog_skin.atlas", TextureAtlas.class);
        dialogSkin = new Skin(Gdx.files.internal("ui/dialogs/dialog_skin.json"), atlas);
        atlas = Assets.assetManager.get("ui/dialogs/dialog_red_skin.atlas", TextureAtlas.class);
        dialogRedSkin = new Skin(Gdx.files.internal("ui/dialogs/dialog_red_skin.json"), atlas);

        // The screen being left drops its skin with it. The first screen of a launch finds the
        // skin of an earlier GL context, which went with that context.
        if (skin != null && ScreenManager.getInstanece().getLauncher().getScreen() != null)
            skin.dispose();
        skin = new Skin(Gdx.files.internal("ui/uiskin.json"));
    }

    /**
     * Sizes the scene2d camera to the device constants with y pointing up, then refreshes the
     * app's own OrthoCamera.
     */
    protected void createCamera() {
        if (camera == null) {
            camera = new OrthographicCamera();
        }
        camera.setToOrtho(false, Const.WIDTHDEVICE, Const.HEIGHTDEVICE);
        camera.update();

        if (orthoCamera == null) {
            orthoCamera = new OrthoCamera();
        }
        orthoCamera.update();
        orthoCamera.resize();
    }

    protected abstract void init();

    /**
     * cachedImage picks a texture from external storage instead of the bundled assets. Linear
     * filtering keeps scaled images smooth, for example the 40% character images in
     * CharactersListScreen.
     */
    protected CustomTemplateButton createImageButton(String imageRes, boolean toggleOnOff, boolean cachedImage) {
        final Texture texture;
        if (cachedImage) {
            texture = Assets.getTextureExternal(imageRes);
        } else {
            texture = Assets.getTexture(imageRes);
        }
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegion region = new TextureRegion(texture);

        return new CustomTemplateButton(new TextureRegionDrawable(region), toggleOnOff);
    }

    /**
     * Each call makes a new Skin and overwrites scrollPaneSkin. It registers a "default"
     * ScrollPaneStyle whose background is the categories image.
     */
    protected Skin createScrollPaneStyle() {
        scrollPaneSkin = new Skin();
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        scrollPaneStyle.background = Assets.getTextureDrawable("ui/tattoo_categories_screen/categories_background.jpg");
        scrollPaneSkin.add("default", scrollPaneStyle);

        return scrollPaneSkin;
    }

    /**
     * Needs dialog to have been created. It hides the dialog and removes it from its stage;
     * calling dialog.show(stage) later adds it back.
     */
    public void hideDialog() {
        dialog.setVisible(false);
        dialog.remove();
    }

    public void hideInfoDialog() {
        infoDialog.setVisible(false);
        infoDialog.remove();
    }

    /**
     * The path is resolved against external storage.
     */
    protected boolean isBackgroundFileExists(String filePath) {
        final FileHandle fileHandle = Gdx.files.external(filePath);
        if (fileHandle.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing unless the user is premium. When premium and a settings window exists, it
     * clears button index 1 and shrinks the window to 400 on the create-tattoo screen or 600
     * elsewhere. It relies on the Android listener being set.
     */
    public void removeNoAdsButtonIfPremium() {
        if (ScreenManager.getInstanece().getAndroidEventListener().isPremium()) {
            Gdx.app.log("check removeNoAdsButton", (settingsWindow != null) + " " + ScreenManager.getInstanece().getScreenLocation().name());
            if (settingsWindow != null) {
                settingsWindow.clearButton(1);
                if (ScreenLocation.CREATE_TATTOO_SCREEN.equals(ScreenManager.getInstanece().getScreenLocation())) {
                    settingsWindow.setHeight(400f);
                } else {
                    settingsWindow.setHeight(600f);
                }
            }
        }
    }
    //---------------------------------------- lifecycle ----------------------------------------//
    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // Clears to opaque black; subclasses draw their stage after calling this.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
    }

    @Override
    public void resize(int width, int height) {
        // Only the UI stage's viewport is updated; true re-centres its camera.
        stage.getViewport().update(width, height, true);
    }

    public void toast(String msg) {
        // The toast lasts 5 seconds and is styled with the current static skin.
        stage.addActor(Actors.topToast(msg, 5f, skin));
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Frees both stages; the static skins are left alone.
        stage.dispose();
        stageColoring.dispose();
    }
}
