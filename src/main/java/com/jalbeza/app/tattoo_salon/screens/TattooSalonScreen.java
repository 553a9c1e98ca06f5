package com.jalbeza.app.tattoo_salon.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ScreenUtils;
import com.jalbeza.app.tattoo_salon.BlenderCheck;
import com.jalbeza.app.tattoo_salon.Const;
import com.jalbeza.app.tattoo_salon.actors.FPSLogger;
import com.jalbeza.app.tattoo_salon.assets.Assets;
import com.jalbeza.app.tattoo_salon.camera.OrthoCamera;
import com.jalbeza.app.tattoo_salon.data.CharactersData;
import com.jalbeza.app.tattoo_salon.data.JsonGalleryData;
import com.jalbeza.app.tattoo_salon.data.JsonTattooData;
import com.jalbeza.app.tattoo_salon.data.OperationData;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.data.SettingsData;
import com.jalbeza.app.tattoo_salon.data.SpriteTattoo;
import com.jalbeza.app.tattoo_salon.data.TattooSalonEnum;
import com.jalbeza.app.tattoo_salon.data.UndoData;
import com.jalbeza.app.tattoo_salon.data.UndoDataTattooSalon;
import com.jalbeza.app.tattoo_salon.data.UndoDataTattooSalonBuilder;
import com.jalbeza.app.tattoo_salon.data.UndoSave;
import com.jalbeza.app.tattoo_salon.data.ZoomPoints;
import com.jalbeza.app.tattoo_salon.listeners.InterstitialAdActionListener;
import com.jalbeza.app.tattoo_salon.listeners.OnHideEventListener;
import com.jalbeza.app.tattoo_salon.listeners.OnPurchaseCompleted;
import com.jalbeza.app.tattoo_salon.listeners.OnSaveEventListener;
import com.jalbeza.app.tattoo_salon.ui.CustomDialog;
import com.jalbeza.app.tattoo_salon.ui.HelperUI;
import com.jalbeza.app.tattoo_salon.ui.PixmapSizeSliderUI;
import com.jalbeza.app.tattoo_salon.ui.ScrollPaneTattoesListUI;
import com.jalbeza.app.tattoo_salon.ui.SettingsUI;
import com.jalbeza.app.tattoo_salon.ui.TransparencySliderUI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TattooSalonScreen extends AbstractScreen {

    /**
     * True for a new project until the user first zooms in on a character. While it is true,
     * loadBackgroundTexture gives Man1, Man2 and Man3 their _init front textures, and init uses
     * zoom 1.05 for Man2 and Man3. A reopened project starts with it false.
     */
    private boolean cleanProject = true;
    /**
     * Photo modes start in edit mode and stay there. Character mode toggles it: true while zoomed
     * in on the figure, false in the overview. Moving, resizing and pinch scaling of tattoos need
     * it, and in character mode a touch while it is false zooms in.
     */
    private boolean isEditMode = false;
    /**
     * Set only for the two photo modes. backPressed tests it so that the back key zooms out only
     * for characters.
     */
    private boolean isPhoto = false;
    private ScrollPaneTattoesListUI scrollPaneTattoesUI;
    /**
     * Current tool mode. render polls a different widget for each value, and the Null value hides
     * every tool window on each frame, so assigning Null is enough to close an open tool.
     */
    private OperationData operationData;
    /**
     * Screen location read in init before this screen records itself as current. The exit dialog
     * branches on it to pick the save path and the next screen.
     */
    private ScreenLocation lastLocation;
    /**
     * Index in drawedTattoes of the selected tattoo, or -1 for none. render shows the confirm and
     * clear buttons only when it is not -1 and draws that entry with the checked flag. Undo
     * entries also name tattoos by this index, so removing an earlier entry shifts what later
     * indices point at.
     */
    private int checkedTattoo = -1;
    /**
     * Side of the character shown, 0 or 1. It starts at 1 so that the toggle in
     * loadBackgroundTexture, called from initBackground, lands on 0 and the front texture.
     * Confirmed tattoos copy it, and render draws an unselected tattoo only when its side matches
     * this one.
     */
    private int modelSide = 1;
    private int bannerHight;
    /**
     * Camera position captured in init, before any zoom-in moves the camera. zoomOut returns to
     * it, and setCameraBounds centres the horizontal bounds on the X value.
     */
    private float cameraInitialY;
    private float cameraInitialX;
    private ImageButton mainSettingsButton;
    /**
     * BUTTONS
     */
    private ImageButton buttonZoomOut;
    private ImageButton characterRightButton;
    private ImageButton characterLeftButton;
    private Image imageSelectPlace;
    private Table toolsTable;
    /**
     * The sprite that gestures and tools act on. After confirm, clear or settings it becomes an
     * empty new SpriteTattoo instead of null, so edit paths that must skip that placeholder also
     * test checkedTattoo != -1.
     */
    private SpriteTattoo tattooSprite;
    // The tattoo last added from the list until it is confirmed: only its confirm records NewSprite.
    private SpriteTattoo addedTattoo;
    private int index = 0;
    /**
     * TOOLS
     */
    private ImageButton confirmButton;
    private ImageButton clearButton;
    /**
     * UI
     */
    private PixmapSizeSliderUI pixmapSizeSliderUI;
    private TransparencySliderUI transparencySliderWindow;
    private Pixmap uiColorBackground;

    //button group
    private ButtonGroup buttonGroupTools;
    private ButtonGroup buttonGroupCharacter;

    /**
     * Uniform scale of the selected tattoo while it is being resized. Selection copies it from the
     * sprite's X scale, the resize handle and pinch steps change it and then apply it to both
     * axes, and confirm or clear reset it to 0.1.
     */
    private float scaleValue = .1f;
    private int height;
    private int width;

    private float rotateValue = 0;
    /**
     * Pointer index of the most recent touchDown: 0 for the first finger, 1 for a second one. pan
     * moves or resizes a tattoo only while it is 0.
     */
    private int numberOfFingers = 0;

    private TattooSalonEnum tattooSalonEnum;

    /**
     * Undo entry under construction. The start of a gesture, or the opening of a tool, fills it
     * with the before-state; the gesture's stop callback, or the tool's close, pushes it to
     * undoStack. It must be rebuilt before the next edit is pushed.
     */
    private UndoDataTattooSalonBuilder undoBuilder;
    /**
     * These four flags each mark that the current gesture or tool session has already captured its
     * before-state in undoBuilder. Only the first change of a session records it, and the end of
     * the session pushes a single entry.
     */
    private boolean spritePositionChanged = false;
    private boolean spriteRotationChanged = false;
    private boolean spriteTextureChanged = false;
    private boolean spriteTransparencyChanged = false;
    /**
     * Undo history of this screen. Its entries name tattoos by their index in drawedTattoes.
     */
    private UndoSave undoStack;

    private Texture backgroundTexture;

    /**
     * Placed tattoos in draw order, so later entries are drawn on top. The list index is the id
     * used by checkedTattoo and by undo entries.
     */
    private ArrayList<SpriteTattoo> drawedTattoes;

    /**
     * Offscreen target the size of the camera viewport. Only the character pass of render uses it,
     * to mask tattoos to the figure's alpha before the result reaches the screen.
     */
    private FrameBuffer frameBuffer;
    private SpriteBatch mainBatch;
    private SpriteBatch spriteBatch;
    private String fragmentShader;
    private String vertexShader;
    /**
     * Colour texture of frameBuffer, fetched again on each character frame and freed in dispose.
     */
    private Texture framebufferTexture;
    private Texture tattooTexture;
    private ShaderProgram shaderProgram;
    private String fragmentShaderBackground;
    private ShaderProgram shaderProgramBackground;
    private String fragmentShaderCheckedSprite;
    private ShaderProgram shaderProgramCheckedSprite;
    private Texture touchPointTexture;

    //rotation at gesture start
    private Float startedAngle;
    /**
     * Sprite rotation captured at each touchDown. Rotation gestures add their angle change to this
     * base.
     */
    private float startedRotation;

    private CharactersData charactersData;
    private String picturePath;

    private Dialog clearAllDialog;

    private GestureDetector gestureDetector;

    private BlenderCheck blenderCheck;
    private BlenderCheck blenderCheck2;

    /**
     * Built in init only for character mode. touchDown asks it where to zoom, from the side shown
     * and the touched point.
     */
    private ZoomPoints zoomPoints;

    /**
     * Shared tattoo alpha. init writes it into the alpha uniform of two shaders, and in
     * transparency mode render recomputes it from the slider and applies it to the selected
     * sprite.
     */
    private float alpha = 1f;

    private OrthoCamera orthoCamera;

    /**
     * Export copy target sized by Const.WIDTHDEVICE and Const.HEIGHTDEVICE. In the photo modes
     * render redraws the scene into it while saveToGallery is set, and the photo exports bind it
     * to read pixels; character exports read the screen instead.
     */
    private FrameBuffer fboToGallery;

    /**
     * Set while a pinch zoom is scaling the tattoo and cleared by pinchStop, so the same touches
     * are not also handled as a drag that moves the tattoo.
     */
    boolean isZooming = false;
    /**
     * Export in progress. While it is set, render counts frames toward running onHideEventListener
     * and the photo modes draw the export copy. Each export callback clears it.
     */
    private boolean saveToGallery = false;


    private Actor fpsLogger = new FPSLogger();

    /**
     * Pending export step, installed by one of the save methods and run by render after the wait.
     * The next export replaces it.
     */
    private OnHideEventListener onHideEventListener = null;

    //counter for wait cycle
    private int counter = 0;

    //json data
    private JsonGalleryData savedData;
    /**
     * Record serialized by the save methods. It is created in init and filled with the tattoo
     * list, the mode, and either the character or the photo path just before writing.
     */
    private JsonGalleryData jsonGalleryData;

    /**
     * A non-null savedData takes precedence: the mode, character, photo path and tattoos all come
     * from it, and the other three arguments are ignored. The camera is built first because
     * initBackground may set its zoom, and drawedTattoes must exist before addSavedTattoes fills
     * it.
     */
    public TattooSalonScreen(final TattooSalonEnum tattooSalonEnum, final String picturePath, CharactersData charactersData, JsonGalleryData savedData) {
        this.savedData = savedData;
        this.orthoCamera = new OrthoCamera();
        this.orthoCamera.update();
        this.orthoCamera.resize();
        if (savedData != null) {
            this.tattooSalonEnum = savedData.getTattooSalonEnum();
            this.charactersData = savedData.getCharactersData();
            this.picturePath = savedData.getPhotoPath();
            drawedTattoes = new ArrayList<>();
            addSavedTattoes();
            // With this false, loadBackgroundTexture picks the _front textures, not the _init
            // ones, for the reopened work.
            cleanProject = false;
        } else {
            this.tattooSalonEnum = tattooSalonEnum;
            this.charactersData = charactersData;
            this.picturePath = picturePath;
            drawedTattoes = new ArrayList<>();
        }
        // Runs after the fields above are set, because it reads the mode and, for characters,
        // charactersData and modelSide.
        initBackground(this.tattooSalonEnum, this.picturePath);
    }

    /**
     * Loads the chosen texture, makes a sprite at the camera centre, appends it to the list and
     * selects it. Paths under /TattooSalon/savedFinishedTattoes/ come from external storage, and
     * all others come through Assets.getTexture. A null texture leaves everything unchanged.
     */
    private void addNewTattoo(String texturePath) {
        if (texturePath.contains("/TattooSalon/savedFinishedTattoes/")) {
            tattooTexture = Assets.getTextureExternal(texturePath);
        } else {
            tattooTexture = Assets.getTexture(texturePath);
        }
        if (tattooTexture != null) {
            tattooSprite = new SpriteTattoo(texturePath, tattooTexture);

            // Starting scale: on a character, 0.15 for textures narrower than 1000 pixels and 0.1
            // for wider ones; on photos, 0.3. For example, an 800-pixel texture on a character
            // starts at 0.15 (800 x 0.15 = 120 units wide), inside the 0.1 to 0.26 range that the
            // resize gestures keep for it.
            if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                if (tattooSprite.getTexture().getWidth() < 1000) {
                    tattooSprite.setScale(0.15f, 0.15f);
                } else {
                    tattooSprite.setScale(0.1f, 0.1f);
                }
            } else {
                tattooSprite.setScale(0.3f, 0.3f);
            }
            tattooSprite.setAlpha(1.0f);
            // Centring on the camera puts the new tattoo in view even when the character is zoomed
            // in on another area.
            tattooSprite.setCenter(orthoCamera.position.x, orthoCamera.position.y);
            scaleValue = tattooSprite.getScaleX();
            drawedTattoes.add(tattooSprite);
            // Marks the tattoo as freshly added. Confirm records a NewSprite undo entry only for
            // this sprite and then clears the mark.
            addedTattoo = tattooSprite;
            checkedTattoo = drawedTattoes.indexOf(tattooSprite);
        }
    }

    /**
     * Rebuilds the sprites of a reopened project from savedData in saved order, so list indices
     * follow the saved order. Each record's isExternal flag chooses external or internal loading.
     * finishLoading blocks until the asset manager has loaded everything queued, so the texture is
     * ready before the sprite is built.
     */
    private void addSavedTattoes() {
        for (JsonTattooData tattooData : savedData.getTattooData()) {
            Texture tTexture;
            if (tattooData.isExternal()) {
                tTexture = Assets.getTextureExternal(tattooData.getSavedTattooPath());
            } else {
                tTexture = Assets.getTexture(tattooData.getSavedTattooPath());
            }
            Assets.assetManager.finishLoading();
            SpriteTattoo sTattoo = new SpriteTattoo(tattooData.getSavedTattooPath(), tTexture);
            sTattoo.setX(tattooData.getX());
            sTattoo.setY(tattooData.getY());
            sTattoo.setRotation(tattooData.getRotation());
            sTattoo.setScale(tattooData.getScaleX(), tattooData.getScaleY());
            sTattoo.setAlpha(tattooData.getAlphaValue());
            // Restoring the side keeps each tattoo drawn only on the side where it was placed.
            sTattoo.modelSide = tattooData.getModelSide();
            drawedTattoes.add(sTattoo);
        }
    }

    /**
     * Handles the back key, in priority order: close the settings window, close the tattoo list,
     * zoom out of character editing, hide the exit dialog, hide the clear-all dialog, or else show
     * the exit dialog. The last four steps run only in Null mode.
     */
    private void backPressed() {

        if (operationData.equals(OperationData.Settings)) {
            settingsWindow.setVisibleSettingsUi(false);
            buttonGroupTools.uncheckAll();
        } else if (operationData.equals(OperationData.TattooList)) {
            scrollPaneTattoesUI.setVisibleWindow(false);
            buttonGroupTools.uncheckAll();
        } else if (operationData.equals(OperationData.Null)) {
            if (isEditMode && !isPhoto) {
                zoomOut();
            } else if (dialog.isVisible()) {
                hideDialog();
            } else if (!dialog.isVisible() && clearAllDialog.isVisible()) {
                if (clearAllDialog.isVisible()) {
                    clearAllDialog.setVisible(false);
                }
            } else {
                dialog.show(stage);
                dialog.setVisible(true);
            }
        }
        // Every mode ends as Null, so back also leaves transparency or eraser mode, and render
        // hides their windows on the next frame.
        operationData = OperationData.Null;
    }

    /**
     * Draws into whatever target is bound, only while saveToGallery is set. It uses the projection
     * mainBatch last had, draws the background with no shader and the tattoos with shaderProgram,
     * as the screen shows them, and clears with alpha 1 so the export is opaque. Every tattoo is
     * drawn unmasked and as unchecked.
     */
    private void checkForSaveToGallery(SpriteBatch spriteBatch, Texture texture, boolean drawTattoes) {
        if (saveToGallery) {
            Gdx.gl.glClearColor(0.9f, .9f, .9f, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            spriteBatch.begin();
            spriteBatch.setShader(null);
            spriteBatch.draw(texture, 0, 0, orthoCamera.viewportWidth, orthoCamera.viewportHeight);
            spriteBatch.setShader(shaderProgram);
            if (drawTattoes) {
                if (drawedTattoes.size() >= 1) {
                    for (SpriteTattoo tTattoo : drawedTattoes) {
                        tTattoo.draw(spriteBatch, false);
                    }
                }
            }
            spriteBatch.end();
        }
    }

    /**
     * Removes every tattoo after the clear-all dialog confirms. The work is posted, so it runs on
     * the render thread before the next frame, after the current touch handling. Sprites are
     * disposed, characters zoom out, and the undo history is emptied, because its entries point at
     * list indices that no longer exist.
     */
    private void clearWork() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                for (SpriteTattoo tTattoo : drawedTattoes) {
                    tTattoo.dispose();
                }
                drawedTattoes.clear();
                if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                    zoomOut();
                }
                undoStack.clearUndoTattooSalonList();
            }
        });
    }

    /**
     * Reads the current image at back-buffer size, scales it to 540 by 960, writes it as a PNG at
     * thumbnailPath on external storage, and returns that same path. Characters read whatever
     * framebuffer is bound, which here is the screen; photos bind fboToGallery to read the export
     * copy and unbind it afterwards. For a 1080 by 1920 back buffer, the thumbnail is half size on
     * each axis.
     */
    private String createThumbnail(String thumbnailPath, String notUsed) {
        byte[] frameBufferPixels;
        if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
            frameBufferPixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);
        } else {
            fboToGallery.bind();
            frameBufferPixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);
            FrameBuffer.unbind();
        }

        // The rows, already flipped by the read, are copied byte for byte into a pixmap of the
        // same size, four bytes per pixel for RGBA8888.
        Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);
        BufferUtils.copy(frameBufferPixels, 0, pixmap.getPixels(), frameBufferPixels.length);

        Pixmap resized = new Pixmap(540, 960, Pixmap.Format.RGBA8888);
        resized.drawPixmap(pixmap, 0, 0, pixmap.getWidth(), pixmap.getHeight(), 0, 0, 540, 960);
        resized.setFilter(Pixmap.Filter.BiLinear);
        PixmapIO.writePNG(Gdx.files.external(thumbnailPath), resized);
        pixmap.dispose();
        resized.dispose();

        return thumbnailPath;
    }

    /**
     * Removes the first tattoo whose texture path equals texturePath, or nothing if none matches.
     * The break matters: removing from the list inside a for-each loop and then continuing would
     * normally make the iterator throw ConcurrentModificationException.
     */
    private void deleteTattooFromView(String texturePath) {
        for (SpriteTattoo tempTattoo : drawedTattoes) {
            if (tempTattoo.getTexturePath().equals(texturePath)) {
                drawedTattoes.remove(tempTattoo);
                break;
            }
        }
    }

    /**
     * Chooses the background and the starting mode. Both photo modes load the picture from
     * external storage and begin in edit mode. Character mode begins in the overview, loads the
     * front texture through the side toggle, and builds the character buttons.
     */
    private void initBackground(TattooSalonEnum tattooSalonEnum, String picturePath) {
        switch (tattooSalonEnum) {
            case CAMERA_PHOTO:
                isEditMode = true;
                isPhoto = true;
                this.backgroundTexture = Assets.getTextureExternal(picturePath);
                break;
            case GALLERY_PHOTO:
                isEditMode = true;
                isPhoto = true;
                this.backgroundTexture = Assets.getTextureExternal(picturePath);
                break;
            case CHARACTER:
                this.isEditMode = false;
                isPhoto = false;
                loadBackgroundTexture();
                initCharacterButtons();
                break;
        }
    }

    /**
     * Builds the character overview controls: a zoom-out button, two arrows that switch sides, a
     * main settings button and a hint image. Each button follows one pattern: its change listener
     * reacts only to the checked state, one-shot buttons uncheck themselves, the button blinks its
     * alpha to 0.5 and back over 0.24 seconds, and only then runs its action.
     */
    private void initCharacterButtons() {
        buttonZoomOut = new ImageButton(HelperUI.createButtonSkin("ui/tattoo_salon_screen/button_zoom_out.png",
                "ui/tattoo_salon_screen/button_zoom_out.png"));

        buttonZoomOut.setPosition(10f, 1030f);
        buttonZoomOut.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // setChecked(false) fires a second change event with the button unchecked, which
                // this test ignores, so the action is queued once.
                if (buttonZoomOut.isChecked()) {
                    buttonZoomOut.setChecked(false);
                    buttonZoomOut.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again after the 0.24-second blink, since the screen
                                    // may have left edit mode by then.
                                    if (isEditMode) {
                                        zoomOut();
                                    }
                                }
                            })
                    ));
                }
            }
        });
        buttonZoomOut.setVisible(false);

        characterRightButton = new ImageButton(HelperUI.createButtonSkin("ui/tattoo_salon_screen/right_arrow_button.png",
                "ui/tattoo_salon_screen/right_arrow_button.png"));
        characterRightButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (characterRightButton.isChecked()) {
                    characterRightButton.setChecked(false);
                    characterRightButton.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Both arrows call the same toggle, so either one flips
                                    // between the two sides.
                                    loadBackgroundTexture();
                                }
                            })
                    ));
                }
            }
        });

        characterLeftButton = new ImageButton(HelperUI.createButtonSkin("ui/tattoo_salon_screen/left_arrow_button.png",
                "ui/tattoo_salon_screen/left_arrow_button.png"));
        characterLeftButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (characterLeftButton.isChecked()) {
                    characterLeftButton.setChecked(false);
                    characterLeftButton.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    loadBackgroundTexture();
                                }
                            })
                    ));
                }
            }
        });

        mainSettingsButton = new ImageButton(HelperUI.createButtonSkin("ui/tattoo_salon_screen/settings_button.png",
                "ui/tattoo_salon_screen/settings_button.png"));
        // Right-aligned in the 720-unit width this screen lays out against, with a 10-unit margin,
        // at the same height as the zoom-out button.
        mainSettingsButton.setPosition(720 - mainSettingsButton.getWidth() - 10f, 1030f);
        mainSettingsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // This button stays checked while settings is open. Checking it opens settings,
                // resets Assets.settingsData to Settings and drops the selection. Unchecking it,
                // by a second tap or by another button in buttonGroupTools, closes settings and
                // lets interceptSettingsData act on the option picked.
                if (mainSettingsButton.isChecked()) {
                    mainSettingsButton.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    settingsWindow.setVisibleSettingsUi(true);
                                    Assets.settingsData = SettingsData.Settings;
                                    operationData = OperationData.Settings;
                                    tattooSprite = new SpriteTattoo();
                                    checkedTattoo = -1;
                                }
                            })
                    ));
                } else {
                    settingsWindow.setVisibleSettingsUi(false);
                    operationData = OperationData.Null;
                    interceptSettingsData();
                }
            }
        });

        imageSelectPlace = new Image(Assets.getTexture("ui/tattoo_salon_screen/select_place.png"));
        imageSelectPlace.setPosition(360f - imageSelectPlace.getWidth() / 2, 20f);

        // The arrows sit in their own table, 450 units apart, on a container row with 300 units of
        // space below it.
        container.row().spaceBottom(300f);
        Table characterTable = new Table();

        characterTable.add(characterLeftButton).left().spaceRight(450f);
        characterTable.add(characterRightButton).right();
        container.add(characterTable);

        stage.addActor(imageSelectPlace);
        stage.addActor(buttonZoomOut);
        stage.addActor(mainSettingsButton);

        // Button Groups
        buttonGroupCharacter = new ButtonGroup(buttonZoomOut, characterLeftButton, characterRightButton);
        buttonGroupCharacter.setMaxCheckCount(0);
        buttonGroupCharacter.setMinCheckCount(0);
    }

    /**
     * Builds the clear-all confirmation. show adds it to the stage once and it is hidden straight
     * away, so later callers only toggle its visibility. Yes runs clearWork and No hides the
     * dialog; both touch handlers return false, so the listener does not claim the touch.
     */
    private void initClearAllDialog() {

        clearAllDialog = (new CustomDialog("", AbstractScreen.dialogRedSkin)
                .text("Are you sure?")
                .button("Yes", new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        clearWork();
                        return false;
                    }
                })
                .button("No", new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        clearAllDialog.setVisible(false);
                        return false;
                    }
                })
        ).addDialogListener(new ClickListener() {
            @Override
            public boolean isOver(Actor actor, float x, float y) {
                clearAllDialog.setVisible(false);
                return super.isOver(actor, x, y);
            }
        }).show(stage);
        clearAllDialog.setVisible(false);
    }

    /**
     * Builds the GestureDetector that turns touches on the canvas into edits; it gets only the
     * touches the stage does not handle. A double tap or long press selects, a drag moves or
     * resizes, two fingers scale and rotate, and in eraser mode a drag erases. Each kind of edit
     * captures its before-state at its first event and pushes it at its stop callback.
     */
    private void initGestureListener() {
        gestureDetector = new GestureDetector(new GestureDetector.GestureListener() {

            // True until a drag starts on the resize handle. While it is false, the rest of that
            // drag resizes and rotates even if the finger leaves the handle; panStop sets it back.
            boolean panstop = true;

            @Override
            public boolean touchDown(float x, float y, int pointer, int button) {
                // unproject turns the screen touch into world coordinates, the space that sprites
                // and bounding rectangles use.
                Vector3 touchPoint = new Vector3(x, y, 0);
                touchPoint = orthoCamera.unproject(touchPoint);

                // Captured on every touch, so a rotation gesture starts from the sprite's current
                // angle.
                if (tattooSprite != null) {
                    startedRotation = tattooSprite.getRotation();
                }
                // In the character overview with no tool open, any touch zooms in on a body area.
                // zoomPoints returns a world point; its Y is flipped and both axes are scaled from
                // the 720 by 1280 layout to screen pixels, because zoomCamera unprojects screen
                // coordinates. With a 1280-unit viewport on a 1080 by 1920 screen, a target of
                // (360, 900) becomes (540, 568.5).
                if (!isEditMode && operationData.equals(OperationData.Null)) {
                    Vector2 vector2 = new Vector2(touchPoint.x, touchPoint.y);
                    Vector3 vector3 = zoomPoints.calculatePlaceForZoom(modelSide, vector2);
                    vector3.y = orthoCamera.viewportHeight - 1 - vector3.y;

                    vector3.x = (vector3.x / 720) * Gdx.graphics.getWidth();
                    vector3.y = (vector3.y / 1280) * Gdx.graphics.getHeight();
                    zoomCamera(vector3, 0.36f);
                    characterLeftButton.setVisible(false);
                    characterRightButton.setVisible(false);
                    imageSelectPlace.setVisible(false);
                    buttonZoomOut.setVisible(true);
                    isEditMode = true;
                    mainSettingsButton.setVisible(false);
                    toolsTable.setVisible(true);
                    // On the first zoom-in of a fresh project, Man1, Man2 and Man3 on side 0 swap
                    // their _init texture for the normal front one. Clearing cleanProject keeps
                    // later side toggles on the front textures as well.
                    if (cleanProject) {
                        if (charactersData.equals(CharactersData.Man1) && modelSide == 0) {
                            backgroundTexture = Assets.getTexture("characters/man3_front.png");
                        }
                        if (charactersData.equals(CharactersData.Man2) && modelSide == 0) {
                            backgroundTexture = Assets.getTexture("characters/dmitri_front.png");
                        }
                        if (charactersData.equals(CharactersData.Man3) && modelSide == 0) {
                            backgroundTexture = Assets.getTexture("characters/blake_front.png");
                        }
                        cleanProject = false;
                    }
                }
                // Stores the pointer index, 0 for the first finger. pan edits tattoos only for
                // index 0.
                numberOfFingers = pointer;
                rotateValue = 0;
                return false;
            }

            @Override
            public boolean tap(float x, float y, int count, int button) {

                Vector3 touchPoint = new Vector3(x, y, 0);
                touchPoint = orthoCamera.unproject(touchPoint);

                // A double tap selects the tattoo under the point. The loop does not stop at the
                // first match, so when tattoos overlap, the last one in the list (the one drawn on
                // top) wins. On a character, only tattoos on the side shown can be picked.
                if (count >= 2) {
                    for (SpriteTattoo tempTattoo : drawedTattoes) {
                        if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                            if (tempTattoo.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)
                                    && tempTattoo.modelSide == modelSide
                                    ) {
                                checkedTattoo = drawedTattoes.indexOf(tempTattoo);
                                tattooSprite = tempTattoo;
                                scaleValue = tattooSprite.getScaleX();
                            }
                        } else {
                            if (tempTattoo.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                                checkedTattoo = drawedTattoes.indexOf(tempTattoo);
                                tattooSprite = tempTattoo;
                                scaleValue = tattooSprite.getScaleX();
                            }
                        }
                    }
                }

                // A tap also closes an open tattoo list or settings window when it lands outside
                // that window.
                if (operationData.equals(OperationData.TattooList)) {
                    // For the list, a tap counts as outside when it is above the tool row height
                    // plus 550; if the tool row is 150 units high, that is any tap above Y 700.
                    if (touchPoint.y > toolsTable.getHeight() + 550) {
                        scrollPaneTattoesUI.setVisibleWindow(false);
                        operationData = OperationData.Null;
                        buttonGroupTools.uncheckAll();
                    }
                } else if (operationData.equals(OperationData.Settings)) {
                    // Settings closes when the tap falls outside the window's bounds on either
                    // axis.
                    if (touchPoint.x < settingsWindow.getX() ||
                            touchPoint.x > settingsWindow.getX() + settingsWindow.getWidth()) {
                        settingsWindow.setVisibleSettingsUi(false);
                        operationData = OperationData.Null;
                        buttonGroupTools.uncheckAll();
                    }
                    if (touchPoint.y < settingsWindow.getY() ||
                            touchPoint.y > settingsWindow.getY() + settingsWindow.getHeight()) {
                        settingsWindow.setVisibleSettingsUi(false);
                        operationData = OperationData.Null;
                        buttonGroupTools.uncheckAll();
                    }
                }
                return false;
            }

            @Override
            public boolean longPress(float x, float y) {
                Vector3 touchPoint = new Vector3(x, y, 0);
                touchPoint = orthoCamera.unproject(touchPoint);

                for (SpriteTattoo tempTattoo : drawedTattoes) {
                    if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                        if (tempTattoo.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)
                                && tempTattoo.modelSide == modelSide) {
                            checkedTattoo = drawedTattoes.indexOf(tempTattoo);
                            tattooSprite = tempTattoo;
                            scaleValue = tattooSprite.getScaleX();
                        }
                    } else {
                        if (tempTattoo.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)) {
                            checkedTattoo = drawedTattoes.indexOf(tempTattoo);
                            tattooSprite = tempTattoo;
                            scaleValue = tattooSprite.getScaleX();
                        }
                    }
                }
                return false;
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {

                return false;
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                Vector3 touchPoint = new Vector3(x, y, 0);
                touchPoint = orthoCamera.unproject(touchPoint);

                // A drag edits the tattoo only in edit mode, outside a pinch zoom, for the first
                // finger, outside eraser mode, and with a real selection.
                if (isEditMode &&
                        !isZooming &&
                        numberOfFingers == 0 &&
                        !operationData.equals(OperationData.Brush) &&
                        tattooSprite != null &&
                        checkedTattoo != -1
                        ) {
                    // A drag that starts away from the resize handle moves the sprite. The screen
                    // deltas are multiplied by the camera zoom, and Y is subtracted because screen
                    // Y grows downward. At zoom 0.36, a 10-pixel drag moves the sprite 3.6 units.
                    if (!tattooSprite.isResizeButtonTouched(touchPoint.x, touchPoint.y) && panstop) {

                        // The start position is recorded only on the first drag event of the
                        // gesture; panStop pushes it.
                        if (!spritePositionChanged) {
                            undoBuilder = new UndoDataTattooSalonBuilder()
                                    .setUndoData(UndoData.PositionChange)
                                    .setX(tattooSprite.getX())
                                    .setY(tattooSprite.getY())
                                    .setIdTattoo(checkedTattoo);
                        }
                        tattooSprite.setPosition(tattooSprite.getX() + orthoCamera.zoom * deltaX,
                                tattooSprite.getY() - orthoCamera.zoom * deltaY);
                        spritePositionChanged = true;
                    } else {
                        // Dragging the resize handle rotates and scales the tattoo
                        panstop = false;
                        // Offset from the sprite's origin point to the finger, whose angle drives
                        // the rotation.
                        float diffX = touchPoint.x - (tattooSprite.getX() + tattooSprite.getOriginX());
                        float diffY = touchPoint.y - (tattooSprite.getY() + tattooSprite.getOriginY());
                        float angleRad = (float) Math.atan2(diffY, diffX);
                        // radiansToDegrees (180/π) converts atan2's radians to the degrees that
                        // setRotation takes.
                        float angleDegree = angleRad * MathUtils.radiansToDegrees;

                        // Step weight from the vertical drag. With a sprite 500 units high and
                        // deltaY 10, it is 0.98, so a character step is 0.98 x 0.003 (about 0.003)
                        // and a photo step is about 0.0098.
                        float scaleFactor = (tattooSprite.getHeight() - deltaY) / tattooSprite.getHeight();

                        // A mostly downward drag (deltaX below 1, deltaY above 1) shrinks the
                        // tattoo and a mostly rightward drag (deltaX above 1, deltaY below 1)
                        // grows it; other drags leave the scale alone. The limits are 0.1 to 0.26
                        // on characters for textures under 1000 pixels wide and 0.05 to 0.17 for
                        // wider ones, and 0.2 to 0.6 and 0.15 to 0.4 on photos. The limit is
                        // tested before the step is added, so the value can pass it by one step.
                        if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                            if (deltaX < 1 && deltaY > 1) {
                                if (tattooSprite.getTexture().getWidth() < 1000) {
                                    if (scaleValue > 0.1f) {
                                        scaleValue -= scaleFactor * 0.003f;
                                    }
                                } else {
                                    if (scaleValue > 0.05f) {
                                        scaleValue -= scaleFactor * 0.003f;
                                    }
                                }
                            } else if (deltaX > 1 && deltaY < 1) {
                                if (tattooSprite.getTexture().getWidth() < 1000) {
                                    if (scaleValue < 0.26) {
                                        scaleValue += scaleFactor * 0.003f;
                                    }
                                } else {
                                    if (scaleValue < 0.17) {
                                        scaleValue += scaleFactor * 0.003f;
                                    }
                                }
                            }
                        } else {
                            if (deltaX < 1 && deltaY > 1) {
                                if (tattooSprite.getTexture().getWidth() < 1000) {
                                    if (scaleValue > 0.2f) {
                                        scaleValue -= scaleFactor * 0.01f;
                                    }
                                } else {
                                    if (scaleValue > 0.15f) {
                                        scaleValue -= scaleFactor * 0.01f;
                                    }
                                }
                            } else if (deltaX > 1 && deltaY < 1) {
                                if (tattooSprite.getTexture().getWidth() < 1000) {
                                    if (scaleValue < 0.6) {
                                        scaleValue += scaleFactor * 0.01f;
                                    }
                                } else {
                                    if (scaleValue < 0.4) {
                                        scaleValue += scaleFactor * 0.01f;
                                    }
                                }
                            }
                        }

                        // The first sample of the drag only sets the reference angle; later
                        // samples add the change. With startedRotation 30, startedAngle 90 and a
                        // current angle of 120, the rotation is 30 - (90 - 120) = 60.
                        if (startedAngle == null) {
                            startedAngle = angleDegree;
                        } else {
                            tattooSprite.setRotation(startedRotation - (startedAngle - angleDegree));
                        }
                        // Before-state for undo. Rotation, position and scale are read before this
                        // event's setScale call below, so the entry holds the values from before
                        // the gesture.
                        if (!spriteRotationChanged) {
                            if (checkedTattoo != -1) {
                                undoBuilder = new UndoDataTattooSalonBuilder()
                                        .setUndoData(UndoData.RotationChange)
                                        .setRotation(tattooSprite.getRotation())
                                        .setX(tattooSprite.getX())
                                        .setY(tattooSprite.getY())
                                        .setScaleX(tattooSprite.getScaleX())
                                        .setScaleY(tattooSprite.getScaleY())
                                        .setIdTattoo(checkedTattoo);
                                spriteRotationChanged = true;
                            }
                        }
                        tattooSprite.setScale(scaleValue, scaleValue);
                    }
                }

                // In character edit mode with no selection, a drag pans the camera instead. The
                // step is scaled by the viewport aspect ratio and by three times the zoom, then
                // truncated to int: with ratio 0.5625 and zoom 0.36, a deltaX of 10 gives -6.075,
                // which becomes -6.
                if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER) && isEditMode && !operationData.equals(OperationData.Brush) && checkedTattoo == -1) {
                    float ratio = orthoCamera.viewportWidth / orthoCamera.viewportHeight;
                    // The bounds are set just before translateSafe moves the camera.
                    setCameraBounds();
                    orthoCamera.translateSafe((int) (-deltaX * ratio * (orthoCamera.zoom * 3)),
                            (int) (deltaY * ratio * (orthoCamera.zoom * 3))
                    );
                }

                // Eraser mode. The first drag event of a stroke pushes the SpriteChange entry
                // prepared when the eraser opened or at the end of the last stroke, which holds
                // the texture from before this stroke. Each event then passes the touch to
                // updateSprite with eraserStop false, marking the stroke as ongoing.
                if (operationData.equals(OperationData.Brush)) {
                    if (tattooSprite != null) {
                        if (!spriteTextureChanged) {
                            undoStack.addToUndoTattooSalonList(undoBuilder.createUndoDataTattooSalon());
                        }
                        tattooSprite.updateSprite(touchPoint.x, touchPoint.y);
                        tattooSprite.eraserStop = false;
                        spriteTextureChanged = true;
                    }
                }
                return false;
            }

            @Override
            public boolean panStop(float x, float y, int pointer, int button) {
                // Ends an eraser stroke with one last updateSprite call flagged as the end. It
                // then prepares the SpriteChange entry for the next stroke from the texture as it
                // now is.
                if (operationData.equals(OperationData.Brush)) {
                    Vector3 touchPoint = new Vector3(x, y, 0);
                    touchPoint = orthoCamera.unproject(touchPoint);
                    if (tattooSprite != null) {
                        tattooSprite.eraserStop = true;
                        tattooSprite.updateSprite(touchPoint.x, touchPoint.y);
                        if (spriteTextureChanged) {
                            if (checkedTattoo != -1) {
                                undoBuilder = new UndoDataTattooSalonBuilder()
                                        .setUndoData(UndoData.SpriteChange)
                                        .setTexture(tattooSprite.getFboTexture())
                                        .setIdTattoo(checkedTattoo);
                                spriteTextureChanged = false;
                            }
                        }
                    }
                } else {
                    // Outside eraser mode, this pushes the move or rotate entry begun during the
                    // drag, then resets the flags, the reference angle and the resize latch. The
                    // condition groups as (sprite present and moved) or rotated.
                    if ((tattooSprite != null && spritePositionChanged)
                            || spriteRotationChanged) {
                        undoStack.addToUndoTattooSalonList(undoBuilder.createUndoDataTattooSalon());
                        spritePositionChanged = false;
                        spriteRotationChanged = false;
                    }
                    startedAngle = null;
                    panstop = true;
                }
                return false;
            }

            @Override
            public boolean zoom(float initialDistance, float distance) {
                // A two-finger spread or squeeze scales the selection, except while the tattoo
                // list is open. initialDistance / distance above 1 means the fingers moved closer
                // and shrinks the tattoo; below 1 grows it. Each event steps by 0.001 on
                // characters and 0.01 on photos, within the same limits as the resize handle: for
                // example, 200 / 250 = 0.8 grows a photo tattoo by 0.01 per event.
                if (isEditMode && tattooSprite != null && checkedTattoo != -1) {
                    if (!OperationData.TattooList.equals(operationData)) {
                        Vector2 spritePosition = new Vector2(tattooSprite.getX(), tattooSprite.getY());
                        float value;
                        if (TattooSalonEnum.CHARACTER.equals(tattooSalonEnum)) {
                            value = initialDistance / distance;

                            if (value > 1) {
                                if (tattooSprite.getTexture().getWidth() < 1000) {
                                    if (scaleValue > 0.1f) {
                                        scaleValue -= .001f;
                                    }
                                } else {
                                    if (scaleValue > 0.05f) {
                                        scaleValue -= .001f;
                                    }
                                }

                            } else if (value < 1) {
                                if (tattooSprite.getTexture().getWidth() < 1000) {
                                    if (scaleValue < 0.26) {
                                        scaleValue += .001f;
                                    }
                                } else {
                                    if (scaleValue < 0.17) {
                                        scaleValue += .001f;
                                    }
                                }
                            }
                        } else {
                            value = initialDistance / distance;

                            if (value > 1) {
                                if (tattooSprite.getTexture().getWidth() < 1000) {
                                    if (scaleValue > 0.2f) {
                                        scaleValue -= 0.01f;
                                    }
                                } else {
                                    if (scaleValue > 0.15f) {
                                        scaleValue -= 0.01f;
                                    }
                                }
                            } else if (value < 1) {
                                if (tattooSprite.getTexture().getWidth() < 1000) {
                                    if (scaleValue < 0.6) {
                                        scaleValue += 0.01f;
                                    }
                                } else {
                                    if (scaleValue < 0.4) {
                                        scaleValue += 0.01f;
                                    }
                                }
                            }
                        }

                        tattooSprite.setScale(scaleValue);
                        // X and Y are read before setScale and written back after it, so the scale
                        // call cannot leave the tattoo at a different position.
                        tattooSprite.setPosition(spritePosition.x, spritePosition.y);
                        // Stops pan from moving the tattoo until pinchStop.
                        isZooming = true;
                    }
                }

                return false;
            }

            @Override
            public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {

                Vector3 touchPoint1 = new Vector3(pointer1.x, pointer1.y, 0);
                Vector3 touchPoint2 = new Vector3(pointer2.x, pointer2.y, 0);

                touchPoint1 = orthoCamera.unproject(touchPoint1);
                touchPoint2 = orthoCamera.unproject(touchPoint2);

                // Two-finger rotation applies only when both fingers are inside the selected
                // sprite's bounding rectangle. The angle comes from the line between the two
                // fingers.
                if (isEditMode && tattooSprite != null
                        && tattooSprite.getBoundingRectangle().contains(touchPoint1.x, touchPoint1.y) &&
                        tattooSprite.getBoundingRectangle().contains(touchPoint2.x, touchPoint2.y)) {

                    float diffX = touchPoint2.x - touchPoint1.x;
                    float diffY = touchPoint2.y - touchPoint1.y;
                    float angleRad = (float) Math.atan2(diffY, diffX);
                    float angleDegree = angleRad * MathUtils.radiansToDegrees;

                    if (tattooSprite != null) {
                        if (startedAngle == null) {
                            startedAngle = angleDegree;
                        } else {
                            // The rotate entry is prepared on the second sample, before the first
                            // rotation is applied. It stores the rotation from before the gesture
                            // along with the scale at that moment, and pinchStop pushes it.
                            if (!spriteRotationChanged) {
                                if (checkedTattoo != -1) {
                                    undoBuilder = new UndoDataTattooSalonBuilder()
                                            .setUndoData(UndoData.RotationChange)
                                            .setRotation(tattooSprite.getRotation())
                                            .setScaleX(tattooSprite.getScaleX())
                                            .setScaleY(tattooSprite.getScaleY())
                                            .setIdTattoo(checkedTattoo);
                                    spriteRotationChanged = true;
                                }
                            }
                            tattooSprite.setRotation(startedRotation - (startedAngle - angleDegree));
                        }
                    }
                }
                return false;
            }

            @Override
            public void pinchStop() {
                // Pushes any pending rotation entry and resets the reference angle. isZooming is
                // cleared in every case, so dragging moves the tattoo again.
                if (tattooSprite != null) {
                    if (spriteRotationChanged) {
                        undoStack.addToUndoTattooSalonList(undoBuilder.createUndoDataTattooSalon());
                        spriteRotationChanged = false;
                        startedAngle = null;
                    }
                }
                isZooming = false;
            }
        });
    }

    /**
     * Builds the exit confirmation. YES hides it and posts the save. If the user came from the
     * gallery, the work is saved again as a gallery entry that replaces the old files, the gallery
     * screen opens, and an interstitial load also starts. From any other origin, saveWork writes
     * the last-work files and the next screen is chosen inside the interstitial action. NO only
     * hides the dialog.
     */
    private void initSaveDialog() {
        dialog = (new CustomDialog(" ", AbstractScreen.dialogRedSkin)
                .text("Do you want to exit ?")
                .button("YES", new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        dialog.setVisible(false);
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {

                                if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                                    ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(true, "Saving...");
                                }
                                if (lastLocation.equals(ScreenLocation.GALLERY_SCREEN)) {

                                    // The gallery save waits on render's frame count, so the
                                    // counter is reset and saveToGallery set before the listener
                                    // is installed.
                                    counter = 0;
                                    saveToGallery = true;

                                    // false marks the work as not new, so the previous save's JSON
                                    // and thumbnail are deleted as part of this save.
                                    saveToGallery(false, new OnSaveEventListener() {
                                        @Override
                                        public void onScreenShotTaken() {
                                            saveToGallery = false;

                                            if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                                                ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Saving...");
                                            }
                                            // Navigation is posted to the next frame, so the
                                            // screen change happens outside the save callback.
                                            Gdx.app.postRunnable(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ScreenManager.getInstanece().showScreen(ScreenEnum.GALLERY_SCREEN);
                                                }
                                            });
                                            ScreenManager.getInstanece().getAndroidEventListener().loadInterstitialWithAction(new InterstitialAdActionListener() {
                                                @Override
                                                public void startAction() {

                                                }
                                            });
                                        }

                                        @Override
                                        public void onScreenShotTaken(String picPath, String thumbPath) {

                                        }

                                    });
                                } else {
                                    saveWork(new OnSaveEventListener() {
                                        @Override
                                        public void onScreenShotTaken() {
                                            if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                                                ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Saving...");
                                            }

                                            ScreenManager.getInstanece().getAndroidEventListener().loadInterstitialWithAction(new InterstitialAdActionListener() {
                                                @Override
                                                public void startAction() {
                                                    // Characters return to the character list if that is
                                                    // where the user came from; every other origin goes
                                                    // to the mode screen.
                                                    if (lastLocation.equals(ScreenLocation.CHARACTERS_LIST_SCREEN)) {
                                                        ScreenManager.getInstanece().showScreen(ScreenEnum.CHARACTERS_SCREEN);
                                                    } else {
                                                        ScreenManager.getInstanece().showScreen(ScreenEnum.TATTOO_SALON_MODE_SCREEN);
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onScreenShotTaken(String picPath, String thumbPath) {

                                        }

                                    });
                                }
                            }
                        });

                        return false;
                    }
                })
                .button("NO", new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        dialog.setVisible(false);
                        return false;
                    }
                })).addDialogListener(new ClickListener() {
            @Override
            public boolean isOver(Actor actor, float x, float y) {
                dialog.setVisible(false);
                return super.isOver(actor, x, y);
            }
        }).show(stage);
        dialog.setVisible(false);
    }

    /**
     * Builds the tool row (add, transparency, eraser, undo, settings) and, above it, the confirm
     * and clear pair, which render shows only while a tattoo is selected. The checkable tools
     * share buttonGroupTools, so opening one closes another, and the unchecked branch of each
     * listener does that tool's cleanup.
     */
    private void initToolsTable() {
        toolsTable = new Table();
        Table confirmClearTable = new Table();
        confirmButton = new ImageButton(HelperUI.createButtonSkin("ui/tattoo_salon_screen/confirm_button.png",
                "ui/tattoo_salon_screen/confirm_button.png"));
        confirmButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Unchecking the whole group first closes any open tool through its unchecked
                // branch. For transparency, that branch pushes its undo entry before the selection
                // is dropped.
                if (confirmButton.isChecked()) {
                    buttonGroupTools.uncheckAll();
                    confirmButton.setChecked(false);
                    confirmButton.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    operationData = OperationData.Null;
                                    if (checkedTattoo != -1) {
                                        // Only a freshly added tattoo gets a NewSprite entry;
                                        // confirming a tattoo picked by a tap records nothing.
                                        if (tattooSprite == addedTattoo) {
                                            undoBuilder = new UndoDataTattooSalonBuilder()
                                                    .setUndoData(UndoData.NewSprite)
                                                    .setX(tattooSprite.getX())
                                                    .setY(tattooSprite.getY())
                                                    .setIdTattoo(checkedTattoo);
                                            undoStack.addToUndoTattooSalonList(undoBuilder.createUndoDataTattooSalon());
                                            addedTattoo = null;
                                        }
                                        // The confirmed tattoo takes the side now shown, which
                                        // decides on which side render draws it.
                                        tattooSprite.modelSide = modelSide;
                                        tattooSprite = new SpriteTattoo();
                                        checkedTattoo = -1;
                                        scaleValue = 0.1f;
                                    }
                                }
                            })
                    ));
                }
            }
        });

        clearButton = new ImageButton(HelperUI.createButtonSkin("ui/tattoo_salon_screen/discard_button.png",
                "ui/tattoo_salon_screen/discard_button.png"));
        clearButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Removes the selection after the blink. The undo entry keeps the sprite object
                // itself, which is not disposed, so undo can put it back; undo appends it at the
                // end of the list, not at its old index.
                if (clearButton.isChecked()) {
                    clearButton.setChecked(false);
                    clearButton.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    operationData = OperationData.Null;
                                    if (checkedTattoo != -1) {
                                        undoBuilder = new UndoDataTattooSalonBuilder()
                                                .setUndoData(UndoData.RemoveTattoo)
                                                .setSprite(tattooSprite);
                                        undoStack.addToUndoTattooSalonList(undoBuilder.createUndoDataTattooSalon());
                                        // checkedTattoo is an int, so this call removes by index.
                                        drawedTattoes.remove(checkedTattoo);
                                        tattooSprite = new SpriteTattoo();
                                        checkedTattoo = -1;
                                        buttonGroupTools.uncheckAll();
                                        scaleValue = 0.1f;
                                    }
                                }
                            })
                    ));
                }
            }
        });

        confirmButton.setVisible(false);
        clearButton.setVisible(false);

        ImageButton addTattooButton = new ImageButton(HelperUI.createButtonSkin("ui/tattoo_salon_screen/choose_tattoo_button.png",
                "ui/tattoo_salon_screen/choose_tattoo_button.png"));
        addTattooButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Checking this button drops the selection, first recording its side, and opens
                // the list after the blink. If the list is already visible, it sets Null instead,
                // which makes render hide the list. Unchecking, directly or because another tool
                // in the group was checked, closes the list.
                if (addTattooButton.isChecked()) {
                    if (checkedTattoo != -1) {
                        tattooSprite.modelSide = modelSide;
                        checkedTattoo = -1;
                    }
                    addTattooButton.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (!scrollPaneTattoesUI.isWindowVisible()) {
                                        scrollPaneTattoesUI.setVisibleWindow(true);
                                        operationData = OperationData.TattooList;
                                    } else {
                                        operationData = OperationData.Null;
                                    }
                                }
                            })
                    ));
                } else {
                    operationData = OperationData.Null;
                    scrollPaneTattoesUI.setVisibleWindow(false);
                }
            }
        });
        ImageButton setTransparencyButton = new ImageButton(HelperUI.createButtonSkin("ui/tattoo_salon_screen/alpha_button.png",
                "ui/tattoo_salon_screen/alpha_button.png"));
        setTransparencyButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Opens the transparency slider for the selection. The entry stores the alpha from
                // before any change and is pushed when the button is unchecked. Without a
                // selection, the button unchecks itself and shows a toast.
                if (setTransparencyButton.isChecked()) {
                    setTransparencyButton.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (checkedTattoo != -1) {
                                        if (!drawedTattoes.isEmpty()) {
                                            // The transparency undo entry records the alpha before
                                            // the change, and it is pushed when the slider closes.
                                            undoBuilder = new UndoDataTattooSalonBuilder()
                                                    .setUndoData(UndoData.TransparencyChange)
                                                    .setAlphaValue(tattooSprite.getAlpha())
                                                    .setIdTattoo(checkedTattoo);
                                            spriteTransparencyChanged = true;
                                        }

                                        // The slider moves up to sit on the tool row, and confirm
                                        // and clear rise by its height so they stay visible above
                                        // it.
                                        transparencySliderWindow.moveTo(1, toolsTable.getHeight(), 0.6f);
                                        transparencySliderWindow.setVisibleBrushWindowUi(true);
                                        operationData = OperationData.Transparency;
                                        updateConfirmClearButtonsPosition(true, transparencySliderWindow.getHeight());
                                    } else {
                                        setTransparencyButton.setChecked(false);
                                        toast("Select tattoo");
                                    }
                                }
                            })
                    ));
                } else {
                    // Closing pushes the transparency entry only if one was started, then lowers
                    // confirm and clear back to 0.
                    if (!drawedTattoes.isEmpty()) {
                        if (spriteTransparencyChanged) {
                            undoStack.addToUndoTattooSalonList(undoBuilder.createUndoDataTattooSalon());
                            spriteTransparencyChanged = false;
                        }
                    }
                    updateConfirmClearButtonsPosition(true, 0);
                    operationData = OperationData.Null;
                    transparencySliderWindow.setVisibleBrushWindowUi(false);
                }
            }
        });
        ImageButton eraserButton = new ImageButton(HelperUI.createButtonSkin("ui/tattoo_salon_screen/eraser_button.png",
                "ui/tattoo_salon_screen/eraser_button.png"));
        eraserButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Opens eraser mode for the selection. The SpriteChange entry holds the sprite's
                // texture as it is before the first stroke, and the first drag event pushes it.
                if (eraserButton.isChecked()) {
                    eraserButton.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (checkedTattoo != -1) {
                                        undoBuilder = new UndoDataTattooSalonBuilder()
                                                .setUndoData(UndoData.SpriteChange)
                                                .setTexture(tattooSprite.getFboTexture())
                                                .setIdTattoo(checkedTattoo);
                                        pixmapSizeSliderUI.moveTo(0, toolsTable.getHeight(), 0.6f);
                                        pixmapSizeSliderUI.setVisibleBrushWindowUi(true);
                                        updateConfirmClearButtonsPosition(true, pixmapSizeSliderUI.getHeight());
                                        operationData = OperationData.Brush;
                                    } else {
                                        eraserButton.setChecked(false);
                                        toast("Select tattoo");
                                    }
                                }
                            })
                    ));
                } else {
                    updateConfirmClearButtonsPosition(true, 0);
                    pixmapSizeSliderUI.setVisibleBrushWindowUi(false);
                    operationData = OperationData.Null;
                }
            }
        });
        ImageButton undoButton = new ImageButton(HelperUI.createButtonSkin("ui/tattoo_salon_screen/undo_button.png",
                "ui/tattoo_salon_screen/undo_button.png"));
        undoButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Undo unchecks the tools first, so an open tool pushes its own pending entry
                // before the latest entry is read. An empty history just shows a toast.
                if (undoButton.isChecked()) {
                    undoButton.setChecked(false);
                    undoButton.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    buttonGroupTools.uncheckAll();
                                    if (undoStack.getUndoStackSize() > 0) {
                                        launchUndo();
                                    } else {
                                        toast("Nothing to undo");
                                    }
                                }
                            })
                    ));
                }
            }
        });
        ImageButton settingsButton = new ImageButton(HelperUI.createButtonSkin("ui/tattoo_salon_screen/settings_button.png",
                "ui/tattoo_salon_screen/settings_button.png"));
        settingsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The in-tool settings button follows the same flow as the character main settings
                // button, but first stores the side shown on the selection, if there is one,
                // before dropping it.
                if (settingsButton.isChecked()) {
                    settingsButton.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    settingsWindow.setVisibleSettingsUi(true);
                                    Assets.settingsData = SettingsData.Settings;
                                    operationData = OperationData.Settings;
                                    if (tattooSprite != null) {
                                        tattooSprite.modelSide = modelSide;
                                    }
                                    tattooSprite = new SpriteTattoo();
                                    checkedTattoo = -1;
                                }
                            })
                    ));
                } else {
                    settingsWindow.setVisibleSettingsUi(false);
                    operationData = OperationData.Null;
                    interceptSettingsData();
                }
            }
        });
        confirmClearTable.add(confirmButton).left().space(6f);
        confirmClearTable.add(clearButton).right().space(6f);

        // The container is bottom-aligned, and the confirm and clear row is added first, so it
        // sits above the tool row.
        container.bottom();
        container.row();
        container.add(confirmClearTable);

        toolsTable.add(addTattooButton).left().space(6f);
        toolsTable.add(setTransparencyButton).space(6f);
        toolsTable.add(eraserButton).space(6f);
        toolsTable.add(undoButton).space(6f);
        toolsTable.add(settingsButton).right().space(6f);

        container.bottom();
        // The row holding the tool table is 720 units wide and 150 high.
        container.row().spaceBottom(5).width(720).height(150).setActorY(0);

        // A texture is made from the shared pixmap for the row background; dispose frees it
        // through the drawable.
        toolsTable.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(uiColorBackground))));
        container.add(toolsTable);

        // At most one tool can be checked. With setUncheckLast, checking a second tool unchecks
        // the first, which fires that tool's close branch. On characters the main settings button
        // joins the group, so it and the tools exclude each other.
        buttonGroupTools = new ButtonGroup(addTattooButton, setTransparencyButton, eraserButton, settingsButton);
        if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
            buttonGroupTools.add(mainSettingsButton);
        }
        buttonGroupTools.setMaxCheckCount(1);
        buttonGroupTools.setMinCheckCount(0);
        buttonGroupTools.setUncheckLast(true);
        // Character tools stay hidden in the overview. The zoom-in in touchDown shows them and
        // zoomOut hides them again.
        if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
            toolsTable.setVisible(false);
        }
    }

    /**
     * Solid 100 by 100 pixmap used as the background of the sliders, the tattoo list and, through
     * a texture, the tool row. dispose releases it.
     */
    private void initUIColorBackground() {
        uiColorBackground = new Pixmap(100, 100, Pixmap.Format.RGBA8888);
        uiColorBackground.setColor(0.79608f, 0, 0.31765f, 1);
        uiColorBackground.fill();
    }

    /**
     * Acts on the option chosen in the settings window, read from Assets.settingsData after the
     * window closes. Opening settings sets that field to Settings, which matches no branch, so
     * closing without a choice does nothing. The export options post their work to the next frame
     * and then wait in render for the frame count.
     */
    private void interceptSettingsData() {
        if (Assets.settingsData.equals(SettingsData.ClearAll)) {
            clearAllDialog.show(stage);
            clearAllDialog.setVisible(true);
        } else if (Assets.settingsData.equals(SettingsData.SaveToGallery)) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                        ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(true, "Saving...");
                    }
                    counter = 0;
                    saveToGallery = true;
                    saveToGallery(true, new OnSaveEventListener() {
                        @Override
                        public void onScreenShotTaken() {
                            saveToGallery = false;
                            if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                                ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Saving...");
                            }
                            toast("Saved to gallery");
                            if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                                characterLeftButton.setVisible(true);
                                characterRightButton.setVisible(true);
                                mainSettingsButton.setVisible(true);
                                imageSelectPlace.setVisible(true);
                            }
                        }

                        @Override
                        public void onScreenShotTaken(String picPath, String thumbPath) {

                        }
                    });
                }
            });
        } else if (Assets.settingsData.equals(SettingsData.SaveAsJPG)) {
            // Zooming out before posting puts the camera back at its overview position for the
            // capture frames.
            if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                zoomOut();
            }
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    counter = 0;
                    saveToGallery = true;
                    saveWorkToPhoneGallery(new OnSaveEventListener() {
                        @Override
                        public void onScreenShotTaken() {
                            saveToGallery = false;
                            if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                                ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Saving...");
                            }
                            toast("Your work was saved");
                            if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                                characterLeftButton.setVisible(true);
                                characterRightButton.setVisible(true);
                                mainSettingsButton.setVisible(true);
                                imageSelectPlace.setVisible(true);
                            }
                            if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                                // The path of the written file is handed to the platform layer to
                                // add it to the phone gallery.
                                ScreenManager.getInstanece().getAndroidEventListener().addPhotoToGallery("/TattooSalon/wallpaper/tattooSalonGallery.png", false, false, true);
                            }
                        }

                        @Override
                        public void onScreenShotTaken(String picPath, String thumbPath) {

                        }
                    });
                }
            });
        } else if (Assets.settingsData.equals(SettingsData.SetAsWallpaper)) {
            if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                zoomOut();
            }
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    saveToGallery = true;
                    // SetAsWallpaper makes saveWorkForWallpaper write to the wallpaper file name
                    // instead of the share name.
                    saveWorkForWallpaper(SettingsData.SetAsWallpaper, new OnSaveEventListener() {
                        @Override
                        public void onScreenShotTaken() {
                            saveToGallery = false;
                            if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                                characterLeftButton.setVisible(true);
                                characterRightButton.setVisible(true);
                                mainSettingsButton.setVisible(true);
                                imageSelectPlace.setVisible(true);
                            }
                            if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                                ScreenManager.getInstanece().getAndroidEventListener().setWallpaper();
                                ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Saving...");
                            }

                        }

                        @Override
                        public void onScreenShotTaken(String picPath, String thumbPath) {

                        }
                    });
                }
            });
        } else if (Assets.settingsData.equals(SettingsData.ShareFB)) {
            // ShareFB and ShareAPhoto both write the share file, then pass it to addPhotoToGallery
            // with different flags.
            if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                zoomOut();
            }
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    counter = 0;
                    saveToGallery = true;
                    saveWorkForWallpaper(SettingsData.ShareFB, new OnSaveEventListener() {
                        @Override
                        public void onScreenShotTaken() {
                            saveToGallery = false;
                            if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                                characterLeftButton.setVisible(true);
                                characterRightButton.setVisible(true);
                                mainSettingsButton.setVisible(true);
                                imageSelectPlace.setVisible(true);
                            }
                            if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                                ScreenManager.getInstanece().getAndroidEventListener().addPhotoToGallery("/TattooSalon/wallpaper/tattooSalonShare.png", false, true, false);
                                ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Saving...");
                            }
                        }

                        @Override
                        public void onScreenShotTaken(String picPath, String thumbPath) {

                        }
                    });
                }
            });
        } else if (Assets.settingsData.equals(SettingsData.ShareAPhoto)) {
            if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                zoomOut();
            }
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    counter = 0;
                    saveToGallery = true;
                    saveWorkForWallpaper(SettingsData.ShareAPhoto, new OnSaveEventListener() {
                        @Override
                        public void onScreenShotTaken() {
                            saveToGallery = false;
                            if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                                characterLeftButton.setVisible(true);
                                characterRightButton.setVisible(true);
                                mainSettingsButton.setVisible(true);
                                imageSelectPlace.setVisible(true);
                            }
                            if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                                ScreenManager.getInstanece().getAndroidEventListener().addPhotoToGallery("/TattooSalon/wallpaper/tattooSalonShare.png", true, false, false);
                                ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Saving...");
                            }
                        }

                        @Override
                        public void onScreenShotTaken(String picPath, String thumbPath) {

                        }
                    });
                }
            });
        } else if (Assets.settingsData.equals(SettingsData.SharePublic)) {

        } else if (Assets.settingsData.equals(SettingsData.NoAds)) {
            // Starts the platform purchase flow. When it completes, removeNoAdsButtonIfPremium
            // updates the screen.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                        ScreenManager.getInstanece().getAndroidEventListener().launchPurchaseFlow(new OnPurchaseCompleted() {
                            @Override
                            public void postPurchaseAction() {
                                removeNoAdsButtonIfPremium();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Reverts one history entry read from undoStack. Every case except RemoveTattoo first checks
     * that the stored index is still inside drawedTattoes, since removals can shrink the list
     * after an entry was made.
     */
    private void launchUndo() {

        UndoDataTattooSalon undoDataObject = undoStack.getUndoDataTattooSalonObject();
        switch (undoDataObject.getUndoData()) {

            // Restores the rotation and both scale values.
            case RotationChange:
                if (!drawedTattoes.isEmpty() && drawedTattoes.size() > undoDataObject.getIdTattoo()) {
                    drawedTattoes.get(undoDataObject.getIdTattoo()).setRotation(undoDataObject.getRotation());
                    drawedTattoes.get(undoDataObject.getIdTattoo()).setScale(undoDataObject.getScaleX(), undoDataObject.getScaleY());
                }
                break;
            case PositionChange:
                if (!drawedTattoes.isEmpty() && drawedTattoes.size() > undoDataObject.getIdTattoo()) {
                    drawedTattoes.get(undoDataObject.getIdTattoo()).setPosition(undoDataObject.getX(), undoDataObject.getY());
                }
                break;
            // Puts the removed sprite back at the end of the list, so it is drawn on top and gets
            // a new index.
            case RemoveTattoo:
                drawedTattoes.add(undoDataObject.getSpriteTattoo());
                break;
            // Undoing an add removes the tattoo at the stored index. When a sprite object is held,
            // even the empty placeholder, the selection is also dropped and the tools closed.
            case NewSprite:
                if (tattooSprite != null &&
                        !drawedTattoes.isEmpty() && drawedTattoes.size() > undoDataObject.getIdTattoo()) {

                    operationData = OperationData.Null;
                    drawedTattoes.remove(undoDataObject.getIdTattoo());
                    tattooSprite = new SpriteTattoo();
                    checkedTattoo = -1;
                    buttonGroupTools.uncheckAll();

                } else if (tattooSprite == null &&
                        !drawedTattoes.isEmpty() && drawedTattoes.size() > undoDataObject.getIdTattoo()) {
                    drawedTattoes.remove(undoDataObject.getIdTattoo());
                }
                break;
            // Puts back the texture from before the stroke. If a tattoo is selected, the next
            // stroke's entry is prepared again from its current texture, so the following undo has
            // the right before-state.
            case SpriteChange:
                if (!drawedTattoes.isEmpty() && drawedTattoes.size() > undoDataObject.getIdTattoo()) {
                    drawedTattoes.get(undoDataObject.getIdTattoo()).setFboTexture(undoDataObject.getTexture());
                    if (checkedTattoo != -1) {
                        undoBuilder = new UndoDataTattooSalonBuilder()
                                .setUndoData(UndoData.SpriteChange)
                                .setTexture(tattooSprite.getFboTexture())
                                .setIdTattoo(checkedTattoo);
                    }
                    spriteTextureChanged = false;
                }
                break;
            // Restores the alpha saved when the transparency slider opened.
            case TransparencyChange:
                if (!drawedTattoes.isEmpty() && drawedTattoes.size() > undoDataObject.getIdTattoo()) {
                    drawedTattoes.get(undoDataObject.getIdTattoo()).setAlpha(undoDataObject.getAlphaValue());
                }
                break;
        }
    }

    /**
     * Flips modelSide and loads the texture for the new side: side 1 uses the _back files, and
     * side 0 uses the _front files, or the _init files for Man1 to Man3 while cleanProject is set.
     * Man2 and Man3 also set the camera zoom, 1.3 for the back and 1.05 for the init front. Any
     * other character falls back to the Woman1 files.
     */
    private void loadBackgroundTexture() {
        if (modelSide == 0) {
            modelSide = 1;
            switch (charactersData) {
                case Woman1:
                    backgroundTexture = Assets.getTexture("characters/victoria_back.png");
                    break;
                case Woman2:
                    backgroundTexture = Assets.getTexture("characters/phoenix_back.png");
                    break;
                case Woman3:
                    backgroundTexture = Assets.getTexture("characters/whitley_back.png");
                    break;
                case Man1:
                    backgroundTexture = Assets.getTexture("characters/man3_back.png");
                    break;
                case Man2:
                    backgroundTexture = Assets.getTexture("characters/dmitri_back.png");
                    this.orthoCamera.zoom = 1.3f;
                    break;
                case Man3:
                    backgroundTexture = Assets.getTexture("characters/blake_back.png");
                    this.orthoCamera.zoom = 1.3f;
                    break;
                default:
                    backgroundTexture = Assets.getTexture("characters/victoria_back.png");
                    break;
            }
        } else if (modelSide == 1) {
            modelSide = 0;
            switch (charactersData) {
                case Woman1:
                    backgroundTexture = Assets.getTexture("characters/victoria_front.png");
                    break;
                case Woman2:
                    backgroundTexture = Assets.getTexture("characters/phoenix_front.png");
                    break;
                case Woman3:
                    backgroundTexture = Assets.getTexture("characters/whitley_front.png");
                    break;
                case Man1:
                    if (cleanProject) {
                        backgroundTexture = Assets.getTexture("characters/man3_init.png");
                    } else {
                        backgroundTexture = Assets.getTexture("characters/man3_front.png");
                    }
                    break;
                case Man2:
                    if (cleanProject) {
                        backgroundTexture = Assets.getTexture("characters/dmitri_init.png");
                        this.orthoCamera.zoom = 1.05f;
                    } else {
                        backgroundTexture = Assets.getTexture("characters/dmitri_front.png");
                    }
                    break;
                case Man3:
                    if (cleanProject) {
                        backgroundTexture = Assets.getTexture("characters/blake_init.png");
                        this.orthoCamera.zoom = 1.05f;
                    } else {
                        backgroundTexture = Assets.getTexture("characters/blake_front.png");
                    }
                    break;
                default:
                    backgroundTexture = Assets.getTexture("characters/victoria_front.png");
                    break;
            }
        }
    }

    /**
     * Prepares a save to the app's gallery and installs the listener that render runs after the
     * wait. Characters are zoomed out and their navigation hidden first, so the captured frames
     * show the whole figure without buttons. The listener serializes every tattoo, posts the
     * thumbnail and JSON writes to the next frame and, when isItNewTouchWork is false, deletes the
     * files of the reopened project.
     */
    private void saveToGallery(final boolean isItNewTouchWork, final OnSaveEventListener onScreenShotTaken) {
        if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
            zoomOut();
            operationData = OperationData.Null;
            characterLeftButton.setVisible(false);
            characterRightButton.setVisible(false);
            mainSettingsButton.setVisible(false);
            imageSelectPlace.setVisible(false);
        }
        onHideEventListener = new OnHideEventListener() {
            @Override
            public void onUIHided() {

                // Every file of one save shares this date-time prefix, which ties the thumbnail,
                // the data file and the saved tattoo textures together.
                String formattedDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";

                ArrayList<JsonTattooData> tattooData = new ArrayList<>();

                for (SpriteTattoo sT : drawedTattoes) {

                    JsonTattooData jTattooData = new JsonTattooData();
                    jTattooData.setX(sT.getX());
                    jTattooData.setY(sT.getY());
                    jTattooData.setModelSide(sT.modelSide);
                    jTattooData.setAlphaValue(sT.getAlpha());
                    jTattooData.setRotation(sT.getRotation());
                    jTattooData.setScaleX(sT.getScaleX());
                    jTattooData.setScaleY(sT.getScaleY());

                    // Unerased tattoos keep their texture path, flagged external when it lies
                    // under /TattooSalon/. For erased ones, the texture is written under
                    // savedWorks with the prefix and list index, and that external path is stored.
                    if (!sT.isTattooChanged) {
                        jTattooData.setSavedTattooPath(sT.getTexturePath());
                        if (sT.getTexturePath().contains("/TattooSalon/")) {
                            jTattooData.setExternal(true);
                        } else {
                            jTattooData.setExternal(false);
                        }
                    } else {
                        jTattooData.setSavedTattooPath(sT.saveTattoo("/TattooSalon/savedWorks/" + formattedDate + drawedTattoes.indexOf(sT)));
                        jTattooData.setExternal(true);
                    }
                    tattooData.add(jTattooData);
                }

                if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                    jsonGalleryData.setCharactersData(charactersData);
                } else {
                    jsonGalleryData.setPhotoPath(picturePath);
                }

                jsonGalleryData.setTattooData(tattooData);
                jsonGalleryData.setTattooSalonEnum(tattooSalonEnum);

                // Posted, so the thumbnail is read on the following frame. The callback runs after
                // the JSON is written.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        jsonGalleryData.setThumbnailPath(createThumbnail("/TattooSalon/savedWorks/" + formattedDate + "thumb.png",
                                "/TattooSalon/savedWorks/" + formattedDate + "thumb1.png"));
                        Json json = new Json();
                        json.setOutputType(JsonWriter.OutputType.json);
                        String jsonData = json.prettyPrint(jsonGalleryData);
                        String handlePath = "/TattooSalon/savedWorks/" + formattedDate + "data.json";
                        Gdx.files.external(handlePath).writeString(jsonData, false);

                        onScreenShotTaken.onScreenShotTaken();
                    }
                });

                // The data file path is the thumbnail path with its last 9 characters, the length
                // of thumb.png, replaced by data.json: /TattooSalon/savedWorks/X_thumb.png gives
                // /TattooSalon/savedWorks/X_data.json.
                if (!isItNewTouchWork) {
                    Gdx.files.external(savedData.getThumbnailPath().substring(0,
                            savedData.getThumbnailPath().length() - 9) + "data.json").deleteDirectory();
                    Gdx.files.external(savedData.getThumbnailPath()).deleteDirectory();
                }
            }
        };
    }

    /**
     * Writes the work as the single last-work record, overwriting /TattooSalon/lastWork/data.json;
     * erased tattoo textures go to /TattooSalon/lastWork/, named by list index. Unlike the other
     * saves, it runs at once, with no frame wait and no image capture, and calls the listener
     * before returning.
     */
    private void saveWork(OnSaveEventListener saveEventListener) {

        String formattedDate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";

        ArrayList<JsonTattooData> tattooData = new ArrayList<>();

        for (SpriteTattoo sT : drawedTattoes) {

            JsonTattooData jTattooData = new JsonTattooData();
            jTattooData.setX(sT.getX());
            jTattooData.setY(sT.getY());
            jTattooData.setModelSide(sT.modelSide);
            jTattooData.setAlphaValue(sT.getAlpha());
            jTattooData.setRotation(sT.getRotation());
            jTattooData.setScaleX(sT.getScaleX());
            jTattooData.setScaleY(sT.getScaleY());
            if (!sT.isTattooChanged) {
                jTattooData.setSavedTattooPath(sT.getTexturePath());
                if (sT.getTexturePath().contains("/TattooSalon/")) {
                    jTattooData.setExternal(true);
                } else {
                    jTattooData.setExternal(false);
                }
            } else {
                jTattooData.setSavedTattooPath(sT.saveTattoo("/TattooSalon/lastWork/" + drawedTattoes.indexOf(sT)));
                jTattooData.setExternal(true);
            }
            tattooData.add(jTattooData);
        }

        jsonGalleryData.setTattooData(tattooData);
        jsonGalleryData.setTattooSalonEnum(tattooSalonEnum);
        if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
            // A zoom below 1 means the camera is zoomed in, so characters return to the overview.
            if (orthoCamera.zoom < 1.0f) {
                zoomOut();
            }
            jsonGalleryData.setCharactersData(charactersData);
        } else {
            jsonGalleryData.setPhotoPath(picturePath);
        }
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        String jsonData = json.prettyPrint(jsonGalleryData);
        String handlePath = "/TattooSalon/lastWork/" + "data.json";
        FileHandle fileHandle = Gdx.files.external(handlePath);
        fileHandle.writeString(jsonData, false);

        saveEventListener.onScreenShotTaken();
    }

    /**
     * The horizontal bounds are 370 units on either side of the starting X, and the vertical
     * bounds run from -50 to 1380. With a starting X of 360, that is -10 to 730.
     */
    private void setCameraBounds() {
        int mapWidth = 360;

        orthoCamera.setWorldBounds((int) (cameraInitialX - mapWidth) - 10, -50,
                (int) (cameraInitialX + mapWidth) + 10, 1380);
    }

    /**
     * Slides confirm and clear to height buttonsPosition over 0.2 seconds; when a button is
     * visible, its visibility flag is applied first. render sets their visibility again on each
     * frame from checkedTattoo.
     */
    private void updateConfirmClearButtonsPosition(boolean isConfirmClearButtonVisible, float buttonsPosition) {
        if (confirmButton.isVisible()) {
            confirmButton.addAction(Actions.sequence(Actions.visible(isConfirmClearButtonVisible), Actions.moveTo(confirmButton.getX(), buttonsPosition, 0.2f, Interpolation.fade)));
        } else {
            confirmButton.addAction(Actions.moveTo(confirmButton.getX(), buttonsPosition, 0.2f, Interpolation.fade));
        }
        if (clearButton.isVisible()) {
            clearButton.addAction(Actions.sequence(Actions.visible(isConfirmClearButtonVisible), Actions.moveTo(clearButton.getX(), buttonsPosition, 0.2f, Interpolation.fade)));
        } else {
            clearButton.addAction(Actions.moveTo(clearButton.getX(), buttonsPosition, 0.2f, Interpolation.fade));
        }
    }

    /**
     * Zooms to toZoom, held between 0.08 and 1, while keeping the world point under the touch at
     * the same screen spot. The point is unprojected before and after the zoom change, and the
     * camera is moved by the difference. touch is copied, so the caller's vector stays unchanged.
     */
    private void zoomCamera(Vector3 touch, float toZoom) {

        orthoCamera.update();

        Vector3 oldUnprojection = orthoCamera.unproject(touch.cpy()).cpy();

        orthoCamera.zoom = toZoom;
        orthoCamera.zoom = Math.min(1, Math.max(orthoCamera.zoom, 0.08f));
        orthoCamera.update();


        // Keep the touched point under the finger after zooming
        Vector3 newUnprojection = orthoCamera.unproject(touch.cpy()).cpy();
        Vector3 diff = oldUnprojection.cpy().add(newUnprojection.cpy().scl(-1));
        orthoCamera.translate(diff.x, diff.y);
    }

    private void zoomOut() {
        // Checking confirmButton fires its change listener. That unchecks the tools group and,
        // after the blink animation, commits the selected tattoo, with a NewSprite undo entry if it
        // was just added. So zooming out always confirms the current selection.
        confirmButton.setChecked(true);
        characterRightButton.setVisible(true);
        characterLeftButton.setVisible(true);
        imageSelectPlace.setVisible(true);
        mainSettingsButton.setVisible(true);
        buttonZoomOut.setVisible(false);
        isEditMode = false;
        // Unchecking right away lets the next zoomOut check the button again and fire its
        // listener.
        confirmButton.setChecked(false);
        // The camera goes back to its starting position at the overview zoom of 1.3.
        orthoCamera.position.set(cameraInitialX, cameraInitialY, 0);

        orthoCamera.zoom = 1.3f;
        orthoCamera.update();
        toolsTable.setVisible(false);
    }

    @Override
    public void dispose() {
        super.dispose();
        uiColorBackground.dispose();
        ((TextureRegionDrawable) toolsTable.getBackground()).getRegion().getTexture().dispose();
        for (SpriteTattoo tTattoo : drawedTattoes) {
            tTattoo.dispose();
        }
        toolsTable.clearChildren();
        toolsTable.clear();
        if (framebufferTexture != null) {
            framebufferTexture.dispose();
        }
        mainBatch.dispose();
        spriteBatch.dispose();
        shaderProgram.dispose();
        shaderProgramCheckedSprite.dispose();
        shaderProgramBackground.dispose();
        if (frameBuffer != null) {
            frameBuffer.dispose();
        }
        if (fboToGallery != null) {
            fboToGallery.dispose();
        }

        scrollPaneTattoesUI.dispose();
        settingsWindow.dispose();
        pixmapSizeSliderUI.dispose();
        transparencySliderWindow.dispose();
    }

    @Override
    protected void init() {
        lastLocation = ScreenManager.getInstanece().getScreenLocation();
        ScreenManager.getInstanece().setScreenLocation(ScreenLocation.TATTOO_SALON_SCREEN);
        if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
            bannerHight = ScreenManager.getInstanece().getAndroidEventListener().getBannerHeight();
        }

        // The device size constants also set the size of fboToGallery below.
        width = Const.WIDTHDEVICE;
        height = Const.HEIGHTDEVICE;
        // Captured before any zoom-in moves the camera; zoomOut and setCameraBounds depend on it.
        cameraInitialX = orthoCamera.position.x;
        cameraInitialY = orthoCamera.position.y;

        touchPointTexture = Assets.getTexture("touchPoint200.png");

        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) orthoCamera.viewportWidth, (int) orthoCamera.viewportHeight, false);
        fboToGallery = new FrameBuffer(Pixmap.Format.RGBA8888, Const.WIDTHDEVICE, Const.HEIGHTDEVICE, false);

        initUIColorBackground();

        operationData = OperationData.Null;

        pixmapSizeSliderUI = new PixmapSizeSliderUI(stage, AbstractScreen.dialogRedSkin, uiColorBackground, 150);

        transparencySliderWindow = new TransparencySliderUI(stage, AbstractScreen.dialogRedSkin, uiColorBackground, 150);

        settingsWindow = new SettingsUI(stage, AbstractScreen.dialogRedSkin, ScreenLocation.TATTOO_SALON_SCREEN, 110f, 340f, 500f, 700f);

        scrollPaneTattoesUI = new ScrollPaneTattoesListUI(stage,
                AbstractScreen.skin,
                AbstractScreen.dialogRedSkin,
                uiColorBackground, 150);

        initSaveDialog();
        initClearAllDialog();
        initToolsTable();


        undoStack = new UndoSave(ScreenLocation.TATTOO_SALON_SCREEN);

        jsonGalleryData = new JsonGalleryData();

        initGestureListener();
        InputMultiplexer im = new InputMultiplexer();

        // The stage is added first, so buttons and windows take touches before the gesture
        // detector sees them.
        im.addProcessor(stage);
        im.addProcessor(gestureDetector);
        Gdx.input.setInputProcessor(im);

        //init shader
        vertexShader = Gdx.files.internal("data/vertex.glsl").readString();
        fragmentShader = Gdx.files.internal("data/fragment.glsl").readString();
        fragmentShaderCheckedSprite = Gdx.files.internal("data/fragment_checked_sprite.glsl").readString();
        fragmentShaderBackground = Gdx.files.internal("data/fragment_background.glsl").readString();

        shaderProgram = new ShaderProgram(vertexShader, fragmentShader);
        shaderProgramCheckedSprite = new ShaderProgram(vertexShader, fragmentShaderCheckedSprite);
        // With pedantic off, setting a uniform that a shader lacks does not throw.
        ShaderProgram.pedantic = false;
        // Both tattoo shaders start with the alpha uniform at the alpha field's value, 1.
        shaderProgramCheckedSprite.begin();
        shaderProgramCheckedSprite.setUniformf("alpha", alpha);
        shaderProgramCheckedSprite.end();

        shaderProgramBackground = new ShaderProgram(vertexShader, fragmentShaderBackground);
        ShaderProgram.pedantic = false;
        shaderProgram.begin();
        shaderProgram.setUniformf("alpha", alpha);
        shaderProgram.end();

        mainBatch = new SpriteBatch();
        blenderCheck = new BlenderCheck(mainBatch, true);
        blenderCheck2 = new BlenderCheck(mainBatch, false);

        spriteBatch = new SpriteBatch();

        // A compile failure stops the screen, with the shader log in the exception.
        if (!shaderProgramBackground.isCompiled()) {
            throw new IllegalArgumentException("couldn't compile shader: " + shaderProgramBackground.getLog());
        }
        if (!shaderProgram.isCompiled()) {
            throw new IllegalArgumentException("couldn't compile shader: " + shaderProgram.getLog());
        }

        if (!shaderProgramCheckedSprite.isCompiled()) {
            throw new IllegalArgumentException("couldn't compile shader: " + shaderProgramCheckedSprite.getLog());
        }

        if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
            ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Loading...");
        }

        // Characters start in the overview at the camera's initial position: zoom 1.05 for fresh
        // Man2 or Man3 projects, which show their _init texture, and 1.3 otherwise.
        if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
            orthoCamera.position.set(cameraInitialX, cameraInitialY, 0);
            if ((charactersData.equals(CharactersData.Man3) && cleanProject) ||
                    (charactersData.equals(CharactersData.Man2) && cleanProject)) {
                orthoCamera.zoom = 1.05f;
            } else {
                orthoCamera.zoom = 1.3f;
            }
            orthoCamera.update();
            zoomPoints = new ZoomPoints(charactersData);
        }
        Assets.tattooSalonEnum = tattooSalonEnum;
        // Checked here and again on resume, so the screen reflects a purchase made while the app
        // was away.
        removeNoAdsButtonIfPremium();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        orthoCamera.update();
        // Clears to light grey with alpha 0.
        Gdx.gl.glClearColor(0.9f, .9f, .9f, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        switch (tattooSalonEnum) {
            case CAMERA_PHOTO:
                if (backgroundTexture != null) {
                    // Photo modes draw the picture stretched over the viewport with no shader,
                    // then each tattoo with shaderProgram; the selected one is drawn with the
                    // checked flag.
                    mainBatch.setProjectionMatrix(orthoCamera.combined);

                    mainBatch.begin();
                    mainBatch.setShader(null);

                    mainBatch.draw(backgroundTexture, 0, 0, orthoCamera.viewportWidth, orthoCamera.viewportHeight);
                    if (drawedTattoes.size() >= 1) {
                        for (SpriteTattoo tTattoo : drawedTattoes) {
                            if (drawedTattoes.indexOf(tTattoo) == checkedTattoo) {
                                mainBatch.setShader(shaderProgram);
                                tTattoo.draw(mainBatch, true);
                            } else {
                                mainBatch.setShader(shaderProgram);
                                tTattoo.draw(mainBatch, false);
                            }
                        }
                    }
                    mainBatch.end();
                    // After the screen pass, the export copy is drawn into fboToGallery;
                    // checkForSaveToGallery does nothing unless an export is running.
                    fboToGallery.begin();
                    checkForSaveToGallery(mainBatch, backgroundTexture, true);
                    fboToGallery.end();
                }
                break;
            case GALLERY_PHOTO:
                if (backgroundTexture != null) {
                    mainBatch.setProjectionMatrix(orthoCamera.combined);
                    mainBatch.begin();
                    mainBatch.setShader(null);

                    mainBatch.draw(backgroundTexture, 0, 0, orthoCamera.viewportWidth, orthoCamera.viewportHeight);
                    if (drawedTattoes.size() >= 1) {
                        for (SpriteTattoo tTattoo : drawedTattoes) {
                            // Unlike camera photos, gallery photos draw the selected tattoo
                            // without a shader.
                            if (drawedTattoes.indexOf(tTattoo) == checkedTattoo) {
                                mainBatch.setShader(null);
                                tTattoo.draw(mainBatch, true);
                            } else {
                                mainBatch.setShader(shaderProgram);
                                tTattoo.draw(mainBatch, false);
                            }
                        }
                    }
                    mainBatch.end();
                    fboToGallery.begin();
                    checkForSaveToGallery(mainBatch, backgroundTexture, true);
                    fboToGallery.end();
                }
                break;
            case CHARACTER:
                // Character pass: the figure and the masked tattoos go into frameBuffer first,
                // then to the screen. The buffer is cleared to alpha 0, so areas outside the
                // figure stay transparent.
                frameBuffer.begin();
                Gdx.gl.glClearColor(0.9f, .9f, .9f, 0);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                mainBatch.setProjectionMatrix(orthoCamera.combined);
                mainBatch.begin();
                mainBatch.setShader(null);
                mainBatch.draw(backgroundTexture, 0, 0, orthoCamera.viewportWidth, orthoCamera.viewportHeight);

                mainBatch.flush();
                mainBatch.end();

                // Turn on blending
                mainBatch.enableBlending();
                // With blending set to ONE, ZERO and only the alpha channel writable, the second
                // background draw copies the figure's alpha into the buffer unchanged and leaves
                // its colours alone.
                mainBatch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);

                // Draw only the alpha channel of the character into the buffer
                Gdx.gl.glColorMask(false, false, false, true);
                mainBatch.begin();
                mainBatch.setShader(null);
                mainBatch.draw(backgroundTexture, 0, 0, orthoCamera.viewportWidth, orthoCamera.viewportHeight);
                mainBatch.flush();

                // Enable drawing color again
                Gdx.gl.glColorMask(true, true, true, true);

                // Tattoos are blended with the destination alpha, so they only show on the character
                Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
                Gdx.gl.glScissor(0, 0, (int) orthoCamera.viewportWidth, (int) orthoCamera.viewportHeight);

                if (drawedTattoes.size() >= 1) {
                    for (SpriteTattoo tTattoo : drawedTattoes) {
                        if (drawedTattoes.indexOf(tTattoo) == checkedTattoo) {
                            // The selected tattoo uses ONE, ZERO and replaces what is under it, so
                            // it shows in full even off the figure. It is drawn whatever its side.
                            mainBatch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
                            mainBatch.setShader(shaderProgram);
                            tTattoo.draw(mainBatch, true);
                            mainBatch.setShader(null);

                        } else {
                            if (tTattoo.modelSide == modelSide) {
                                // DST_ALPHA, ZERO multiplies the tattoo by the figure's alpha
                                // already in the buffer. Where that alpha is 1 the tattoo shows as
                                // it is, where it is 0 the pixel becomes fully transparent, and at
                                // 0.5 it is halved. Only tattoos on the side shown are drawn.
                                mainBatch.setBlendFunction(GL20.GL_DST_ALPHA, GL20.GL_ZERO);
                                mainBatch.setShader(shaderProgram);
                                tTattoo.draw(mainBatch, false);
                                mainBatch.setShader(null);
                            }
                        }
                    }
                }
                mainBatch.flush();

                // Disable scissor
                Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);

                // The blend state returns to the usual source-alpha mode and is switched off, so
                // later batch use starts from the defaults.
                mainBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                mainBatch.disableBlending();
                mainBatch.end();

                frameBuffer.end();

                // The screen is cleared to opaque, the figure is drawn through the camera, and
                // then the buffer is drawn on top.
                Gdx.gl.glClearColor(0.9f, .9f, .9f, 1);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

                spriteBatch.setProjectionMatrix(orthoCamera.combined);

                spriteBatch.begin();
                spriteBatch.setShader(null);
                spriteBatch.draw(backgroundTexture, 0, 0, orthoCamera.viewportWidth, orthoCamera.viewportHeight);
                spriteBatch.end();

                Matrix4 screenProjection = new Matrix4();
                // The buffer already holds the camera view, so it is drawn with a plain ortho
                // projection over the viewport. It is flipped in Y because framebuffer textures
                // are upside down relative to the batch.
                screenProjection.setToOrtho2D(0, 0, orthoCamera.viewportWidth, orthoCamera.viewportHeight);
                spriteBatch.setProjectionMatrix(screenProjection);

                spriteBatch.begin();
                spriteBatch.setShader(shaderProgramBackground);
                framebufferTexture = frameBuffer.getColorBufferTexture();
                framebufferTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                spriteBatch.draw(framebufferTexture, 0, 0, frameBuffer.getWidth(), frameBuffer.getHeight(), 0, 0, frameBuffer.getWidth(), frameBuffer.getHeight(), false, true);
                spriteBatch.end();

                break;
        }
        // The stage draws after the scene, so the UI sits above it.
        stage.act(delta);
        stage.draw();

        // During an export, the counter rises by one each frame. Once it is above 60, the pending
        // listener runs on each frame until its callback clears saveToGallery.
        if (saveToGallery) {
            if (counter > 60) {
                if (onHideEventListener != null) {
                    onHideEventListener.onUIHided();
                } else {
                    counter++;
                }
            } else {
                counter++;
            }
        }

        // Confirm and clear follow the selection on every frame, overriding any visibility set
        // elsewhere.
        if (checkedTattoo == -1) {
            confirmButton.setVisible(false);
            clearButton.setVisible(false);
        } else {
            confirmButton.setVisible(true);
            clearButton.setVisible(true);
        }

        // Widget results are read once and reset. In list mode, 1 adds the chosen tattoo, and 2
        // removes the first tattoo with that texture path from the scene and drops the selection.
        if (operationData.equals(OperationData.TattooList)) {
            if (scrollPaneTattoesUI.returnInfo == 1) {
                addNewTattoo(scrollPaneTattoesUI.getSelectedTattoo());
                scrollPaneTattoesUI.returnInfo = 0;
                buttonGroupTools.uncheckAll();
            } else if (scrollPaneTattoesUI.returnInfo == 2) {
                deleteTattooFromView(scrollPaneTattoesUI.getSelectedTattoo());
                tattooSprite = new SpriteTattoo();
                checkedTattoo = -1;
                buttonGroupTools.uncheckAll();
                scrollPaneTattoesUI.returnInfo = 0;
                operationData = OperationData.Null;
            }

        } else if (operationData.equals(OperationData.Settings)) {
            // A settings result of 1 unchecks the tools group.
            if (settingsWindow.returnInfo == 1) {
                buttonGroupTools.uncheckAll();
                settingsWindow.returnInfo = 0;
            }
        } else if (operationData.equals(OperationData.Transparency)) {
            // A slider value v gives alpha 2 / v, so a value of 4 gives 0.5 and a value of 2 gives
            // 1.0. A value of 0 keeps the previous alpha instead of producing an infinite one.
            if (transparencySliderWindow.getValue() != 0) {
                alpha = 1.0f / transparencySliderWindow.getValue() * 2;
            }
            tattooSprite.setAlpha(alpha);
        } else if (operationData.equals(OperationData.Brush)) {
            // The eraser size follows the slider on each frame.
            if (tattooSprite != null) {
                tattooSprite.setEraserSize(pixmapSizeSliderUI.getSliderValue());
            }
        } else if (operationData.equals(OperationData.Null)) {
            pixmapSizeSliderUI.setVisibleBrushWindowUi(false);
            scrollPaneTattoesUI.setVisibleWindow(false);
            transparencySliderWindow.setVisibleBrushWindowUi(false);
            settingsWindow.setVisibleSettingsUi(false);
        }

        // The back key is polled here instead of going through the input processors.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            backPressed();
        }
    }

    @Override
    public void resume() {
        super.resume();
        removeNoAdsButtonIfPremium();
    }

    /**
     * Prepares a share or wallpaper image: it shows progress, puts characters in the overview with
     * their navigation hidden, and installs the listener that render runs after the wait. Photo
     * modes read fboToGallery and characters read the screen, both at back-buffer size with rows
     * flipped, and the result is written as a PNG to the share path or, for SetAsWallpaper, to the
     * wallpaper path.
     */
    public void saveWorkForWallpaper(final SettingsData data, final OnSaveEventListener saveEventListener) {
        if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
            ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(true, "Saving...");
        }

        if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
            zoomOut();
            operationData = OperationData.Null;

            characterLeftButton.setVisible(false);
            characterRightButton.setVisible(false);
            mainSettingsButton.setVisible(false);
            imageSelectPlace.setVisible(false);
        }

        onHideEventListener = new OnHideEventListener() {
            @Override
            public void onUIHided() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        String screenShotPath = "/TattooSalon/wallpaper/tattooSalonShare.png";

                        if (data.equals(SettingsData.SetAsWallpaper)) {
                            screenShotPath = "/TattooSalon/wallpaper/tattooSalonWallpaper.png";
                        }

                        byte[] finalFrameBufferPixels;
                        // The binding must come before the read, and it is undone after the PNG is
                        // written.
                        if (!tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                            fboToGallery.bind();
                        }
                        if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                            finalFrameBufferPixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);
                        } else {
                            finalFrameBufferPixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);
                        }

                        Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);
                        BufferUtils.copy(finalFrameBufferPixels, 0, pixmap.getPixels(), finalFrameBufferPixels.length);
                        pixmap.setFilter(Pixmap.Filter.BiLinear);
                        PixmapIO.writePNG(Gdx.files.external(screenShotPath), pixmap);
                        pixmap.dispose();
                        if (!tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                            FrameBuffer.unbind();
                        }
                        if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                            ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Saving...");
                        }
                        toast("Your work was saved");

                        // The listener may be null; the toast and the progress bar are handled
                        // here either way.
                        if (saveEventListener != null) {
                            saveEventListener.onScreenShotTaken();
                        }
                    }
                });
            }
        };
    }

    /**
     * Same capture as saveWorkForWallpaper, written to
     * /TattooSalon/wallpaper/tattooSalonGallery.png. Any existing file there is deleted before
     * writing, and the caller's callback then hands the file on.
     */
    public void saveWorkToPhoneGallery(final OnSaveEventListener saveEventListener) {
        if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
            ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(true, "Saving...");
        }

        if (tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
            zoomOut();
            operationData = OperationData.Null;

            characterLeftButton.setVisible(false);
            characterRightButton.setVisible(false);
            mainSettingsButton.setVisible(false);
            imageSelectPlace.setVisible(false);
        }

        onHideEventListener = new OnHideEventListener() {
            @Override
            public void onUIHided() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {

                        FileHandle fileHandle = Gdx.files.external("/TattooSalon/wallpaper/tattooSalonGallery.png");
                        if (fileHandle.exists()) {
                            fileHandle.delete();
                        }
                        if (!tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                            fboToGallery.bind();
                        }
                        byte[] frameBufferPixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), true);

                        Pixmap pixmap = new Pixmap(Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight(), Pixmap.Format.RGBA8888);
                        BufferUtils.copy(frameBufferPixels, 0, pixmap.getPixels(), frameBufferPixels.length);
                        // The framebuffer is unbound right after the copy, before the PNG is
                        // encoded.
                        if (!tattooSalonEnum.equals(TattooSalonEnum.CHARACTER)) {
                            FrameBuffer.unbind();
                        }
                        pixmap.setFilter(Pixmap.Filter.BiLinear);
                        PixmapIO.writePNG(Gdx.files.external("/TattooSalon/wallpaper/tattooSalonGallery.png"), pixmap);
                        pixmap.dispose();
                        if (saveEventListener != null) {
                            saveEventListener.onScreenShotTaken();
                        }
                    }
                });
            }
        };

    }

}
