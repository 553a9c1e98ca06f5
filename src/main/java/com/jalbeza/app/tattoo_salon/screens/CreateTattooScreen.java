/*
 * Runs the tattoo colouring screen. A template image, or a saved colouring of it, is loaded and
 * turned into an editable pixmap on the first rendered frame. The pixmap is then changed by bucket
 * fills on tap, or by brush and eraser strokes drawn while panning. Each frame, render either
 * draws the current texture through a shader that keeps the template's dark lines black, or, in
 * brush and eraser modes, paints the stroke into one frame buffer, filters it against the template
 * into a second buffer and copies that back into the pixmap when the finger lifts. The tool
 * buttons set operationData, which selects the path that both the gesture callbacks and render
 * take. Saving writes scaled PNG copies of the pixmap to external storage and then calls a
 * listener that shows a toast or switches screens.
 */
package com.jalbeza.app.tattoo_salon.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.tattoo_salon.Const;
import com.jalbeza.app.tattoo_salon.PixmapOperations;
import com.jalbeza.app.tattoo_salon.assets.Assets;
import com.jalbeza.app.tattoo_salon.data.OperationData;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.data.SettingsData;
import com.jalbeza.app.tattoo_salon.data.TattoesData;
import com.jalbeza.app.tattoo_salon.data.TattooCategories;
import com.jalbeza.app.tattoo_salon.listeners.InterstitialAdActionListener;
import com.jalbeza.app.tattoo_salon.listeners.OnPurchaseCompleted;
import com.jalbeza.app.tattoo_salon.listeners.OnSaveEventListener;
import com.jalbeza.app.tattoo_salon.ui.BrushSizeSliderUI;
import com.jalbeza.app.tattoo_salon.ui.ColorButton;
import com.jalbeza.app.tattoo_salon.ui.CustomButtonGroup;
import com.jalbeza.app.tattoo_salon.ui.CustomDialog;
import com.jalbeza.app.tattoo_salon.ui.HelperUI;
import com.jalbeza.app.tattoo_salon.ui.PaletteUI;
import com.jalbeza.app.tattoo_salon.ui.SettingsUI;

public class CreateTattooScreen extends AbstractScreen {

    /**
     * Set while a pan is under way and no pinch is active. render draws stroke segments only while
     * it is true, and only in brush and eraser modes; panStop, pinch and pinchStop clear it.
     */
    boolean touchDown = false;
    //Multitouch
    Vector3 touchLocation = new Vector3();
    /**
     * Stage-space point where the last stroke segment ended. touchDown resets it to the finger so
     * a new stroke does not join the previous one, and render moves it to touchLocation after each
     * drawn segment.
     */
    Vector3 lastTouchLocation = new Vector3();
    //ShapeRenderer
    ShapeRenderer shapeRenderer;
    //OrthographicCamera
    private float cameraInitialX, cameraInitialY; // initial camera Position
    //Renderer
    private int width, height;
    /**
     * All three are sized to the device constants in init. fbo holds the raw stroke over the
     * current picture, frameBuffer holds that result after the template filter and is the buffer
     * updatePixmap reads from, and fboFirstLaunch holds the drawing that the pixmap is built from
     * on the first frame and after a clear.
     */
    private FrameBuffer frameBuffer, fbo, fboFirstLaunch;
    /**
     * Set on the first frame when saved work is loaded. The next brush-mode frame pushes the saved
     * texture through the filter chain once, copies the result into the pixmap, then clears this
     * flag and returns to Paint.
     */
    private boolean fixPixmap = false;
    //Shaders
    private ShaderProgram program;
    /**
     * Same filter as program except that the template brightness it tests includes alpha; only the
     * fbo-to-frameBuffer pass uses it.
     */
    private ShaderProgram programBrush;
    //Textures
    private Texture templateTexture, changedTexture;
    /**
     * firstLaunch is true from init until the end of the first render frame, which builds the
     * pixmap. renderTemplateOnlyOnce makes the brush path clear fbo and redraw changedTexture only
     * once per brush session, so later strokes build up on top. It is reset whenever another mode
     * renders or an undo succeeds.
     */
    private boolean firstLaunch, renderTemplateOnlyOnce;
    /**
     * Set by pinch and zoom and cleared by the next touchDown. While it is true, pans neither
     * start strokes nor move touchLocation, and panStop does not commit the pixmap.
     */
    private boolean isZooming;
    //Pixmap Operations
    private PixmapOperations pixmapObject;
    //Sprite Batchs
    private SpriteBatch batch, fboBatch;
    /**
     * Draws the stroke buffer through programBrush, with the template on the second texture unit.
     */
    private SpriteBatch batchFboReflection;
    /**
     * Draws the filtered frameBuffer to the screen through program and the orthographic camera.
     */
    private SpriteBatch batchPixmapCorrection;
    /**
     * Draws changedTexture to the screen through program in every mode except brush and eraser.
     */
    private SpriteBatch mainBatch;
    //UI
    private Pixmap uiColorBackground;
    /**
     * Holds the palette, paint, brush, colour picker, settings and eraser buttons, with at most
     * one checked and none allowed. The undo button is not part of it.
     */
    private ButtonGroup buttonGroupTools;
    private Table toolsTable;
    private CustomButtonGroup buttonGroupColors;
    private BrushSizeSliderUI brushSliderWindow;
    private PaletteUI paletteWindow;
    private Dialog clearAllDialog;

    private ImageButton paintButton, eraserButton, toolsHideButton;

    /**
     * The current tool or open panel. The gesture callbacks and render branch on it, and the tool
     * button listeners set it.
     */
    private OperationData operationData;

    /**
     * The active colour as an RGBA8888 int, used for fills, brush circles and the brush preview.
     * The eraser sets it to white.
     */
    private int pickedColorInt;
    /**
     * Set by clearTemplate after changedTexture is reloaded from the template file. The next
     * non-brush frame draws into fboFirstLaunch, rebuilds the pixmap from it and resets the flag.
     */
    private boolean clearTexture;

    private GestureDetector gestureDetector;
    /**
     * Internal asset path of the current template, kept so clearTemplate can reload it.
     */
    private String templatePath;

    //Internal Save Load work
    private boolean loadSavedWork;
    private String textureFromGalleryPath;
    private TattoesData tattoesData;
    private TattooCategories tattooCategories;


    //Constructor
    public CreateTattooScreen(Boolean loadSaveWork, String textureFromGalleryPath) {

        // This runs before init: the textures and both shaders are created at construction, from
        // the tattoo and category that ScreenManager currently holds.
        this.loadSavedWork = loadSaveWork;
        this.textureFromGalleryPath = textureFromGalleryPath;
        this.tattoesData = ScreenManager.getInstanece().getTattoesData();
        this.tattooCategories = ScreenManager.getInstanece().getTattooCategories();

        // Must come after the two ScreenManager reads, because the template is chosen from
        // tattooCategories and tattoesData.
        loadProperBackground();

        createProgramShader();

    }

    /**
     * Closes the top-most open item in a fixed order: settings panel, brush slider, palette, exit
     * dialog, clear-all dialog. Only when none applies is the exit dialog shown. Unchecking all
     * tools leaves the tools group empty, and butttonGroupToolsCheck turns that back into Paint on
     * the next frame.
     */
    private void backPressed() {

        if (operationData.equals(OperationData.Settings)) {
            settingsWindow.setVisibleSettingsUi(false);
            buttonGroupTools.uncheckAll();
        } else if (operationData.equals(OperationData.Brush) || operationData.equals(OperationData.Eraser)) {
            brushSliderWindow.setVisibleBrushWindowUi(false);
            brushSliderWindow.moveTo(0, toolsTable.getHeight(), 0.6f);
            buttonGroupTools.uncheckAll();
        } else if (operationData.equals(OperationData.Palette)) {
            paletteWindow.setVisiblePaletteUi(false);
            buttonGroupTools.uncheckAll();
        } else if (dialog.isVisible()) {
            hideDialog();
        } else if (!dialog.isVisible() && clearAllDialog.isVisible()) {
            if (clearAllDialog.isVisible()) {
                clearAllDialog.setVisible(false);
            }
        } else {
            // show adds the dialog to the stage, and setVisible undoes the hide applied when it
            // was built.
            dialog.show(stage);
            dialog.setVisible(true);
        }

    }


    /**
     * Keeps one tool active. The tools group allows zero checked buttons, so an empty group is
     * turned into Paint here; checking paintButton fires its listener, which sets operationData.
     */
    private void butttonGroupToolsCheck() {
        if (buttonGroupTools.getChecked() == null) {
            paintButton.setChecked(true);
        }
    }


    /**
     * Reloads the untouched template file into changedTexture and flags render to rebuild the
     * pixmap from it.
     */
    private void clearTemplate() {
        rewriteTexture(templatePath);
        clearTexture = true;
    }

    /**
     * Both shaders must exist before the batches, since four of the five batches are built around
     * one of them. fboBatch uses the default SpriteBatch shader because it only copies
     * changedTexture into fbo unfiltered.
     */
    private void createProgramShader() {
        program = createShader();  // creates normal shader
        programBrush = createShaderFbo();
        //Creating SpriteBatches
        mainBatch = new SpriteBatch(100, program); // main Sprite Batch
        batch = new SpriteBatch(100, program);
        batchPixmapCorrection = new SpriteBatch(100, program);
        batchFboReflection = new SpriteBatch(100, programBrush);
        fboBatch = new SpriteBatch();
    }


    /**
     * Builds the display shader. texture0 is the picture being drawn and texture1 is the template.
     * Where the template's RGB average is 0.5 or less, the output is black with the template's
     * alpha; otherwise the picture colour is scaled by that average. A white template pixel
     * (average 1.0) passes the picture colour through unchanged, a grey 0.6 pixel gives 60 percent
     * of it, and a 0.2 line pixel gives black, so outlines stay black whatever is painted over
     * them.
     */
    private ShaderProgram createShader() {
        String vertexShader1 = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_proj;\n" +
                "uniform mat4 u_trans;\n" +
                "uniform mat4 u_projTrans;\n" +
                "varying vec4 v_color;\n" +
                "varying vec2 v_texCoords;\n" +
                "void main(){\n" +
                "\t\tv_color = a_color;\n" +
                "\t\tv_texCoords = a_texCoord0;\n" +
                "\t\tgl_Position = u_projTrans * a_position;\n" +
                "}\n";
        String fragmentShader1 = "#ifdef GL_ES\n" +
                "precision mediump float;\n" +
                "#endif\n" +
                "varying vec4 v_color;\n" +
                "varying vec2 v_texCoords;\n" +
                "uniform sampler2D texture0;\n" +
                "uniform sampler2D texture1;\n" +
                "\n" +
                "void main() {\n" +
                "\t\tvec4 Color2 = texture2D(texture1,v_texCoords.st);\n" +
                "\t\tvec4 Color1 = texture2D(texture0,v_texCoords.st);\n" +
                "\t\tfloat average = (Color2.r + Color2.g + Color2.b) / 3.0;\n" +
                "\t\tvec3 grayscale = vec3(average, average, average);\n" +
                "\t\t\tif(grayscale.r <= 0.5)\n" +
                "\t\t\t\tgl_FragColor = vec4(0,0,0, Color2.a);\n" +
                "\t\t\telse\n" +
                "\t\t\t\tgl_FragColor = vec4(grayscale.r * Color1.r, grayscale.g * Color1.g, grayscale.b * Color1.b, Color1.a);\n" +
                "}\n";

        ShaderProgram shader1 = new ShaderProgram(vertexShader1, fragmentShader1);

        ShaderProgram.pedantic = false; // disable pedantic mode to avoid log errors

        // A compile failure is fatal: the exception leaves the constructor, so the screen is never
        // built.
        if (shader1.isCompiled() == false) {
            throw new IllegalArgumentException("couldn't compile shader: "
                    + shader1.getLog());
        }

        // Sampler units are fixed once here: texture0 reads unit 0 and texture1 reads unit 1,
        // matching the bind(0) and bind(1) calls in render.
        shader1.begin();
        shader1.setUniformi("texture0", 0);
        shader1.setUniformi("texture1", 1);
        shader1.end();

        return shader1;
    }

    /**
     * Same filter as createShader, but the average includes alpha and divides by 4, which changes
     * the result where the template is transparent. A transparent white pixel (1,1,1,0) averages
     * 0.75 and lets 75 percent of the stroke colour through, while a transparent black pixel
     * averages 0 and yields fully transparent black.
     */
    private ShaderProgram createShaderFbo() {
        String vertexShader2 = "attribute vec4 a_position;\n" +
                "attribute vec4 a_color;\n" +
                "attribute vec2 a_texCoord0;\n" +
                "uniform mat4 u_proj;\n" +
                "uniform mat4 u_trans;\n" +
                "uniform mat4 u_projTrans;\n" +
                "varying vec4 v_color;\n" +
                "varying vec2 v_texCoords;\n" +
                "void main(){\n" +
                "\t\tv_color = a_color;\n" +
                "\t\tv_texCoords = a_texCoord0;\n" +
                "\t\tgl_Position = u_projTrans * a_position;\n" +
                "}\n";
        String fragmentShader2 = "#ifdef GL_ES\n" +
                "precision mediump float;\n" +
                "#endif\n" +
                "varying vec4 v_color;\n" +
                "varying vec2 v_texCoords;\n" +
                "uniform sampler2D texture0;\n" +
                "uniform sampler2D texture1;\n" +
                "\n" +
                "void main() {\n" +
                "\t\tvec4 Color2 = texture2D(texture1,v_texCoords.st);\n" +
                "\t\tvec4 Color1 = texture2D(texture0,v_texCoords.st);\n" +
                "\t\tfloat average = (Color2.r + Color2.g + Color2.b + Color2.a) / 4.0;\n" +
                "\t\tvec3 grayscale = vec3(average, average, average);\n" +
                "\t\t\tif(grayscale.r <= 0.5)\n" +
                "\t\t\t\tgl_FragColor = vec4(0,0,0, Color2.a);\n" +
                "\t\t\telse\n" +
                "\t\t\t\tgl_FragColor = vec4(grayscale.r * Color1.r, grayscale.g * Color1.g, grayscale.b * Color1.b, Color1.a);\n" +
                "}\n";

        ShaderProgram shader2 = new ShaderProgram(vertexShader2, fragmentShader2);

        ShaderProgram.pedantic = false; // disable pedantic mode to avoid log errors

        if (shader2.isCompiled() == false) {
            throw new IllegalArgumentException("couldn't compile shader: "
                    + shader2.getLog());
        }

        shader2.begin();
        shader2.setUniformi("texture0", 0);
        shader2.setUniformi("texture1", 1);
        shader2.end();

        return shader2;

    }

    /**
     * Sets templateTexture to the internal template, and changedTexture to either the same file or
     * the saved colouring, both with linear filtering. The saved file name is the tattoo's string
     * form plus .png under /TattooSalon/savedTattoes/. If reading the saved file throws, both
     * textures are rebuilt from the template, so the screen still opens with a blank colouring.
     */
    private void getProperBackground(String fileName, TattoesData tattoesData) {

        templatePath = fileName;

        // Use the saved work only when it exists and loading it was requested
        if (!isBackgroundFileExists("/TattooSalon/savedTattoes/" + tattoesData + ".png") || !loadSavedWork) {

            templateTexture = new Texture(Gdx.files.internal(fileName));

            changedTexture = new Texture(Gdx.files.internal(fileName));

        } else {
            try {

                templateTexture = new Texture(Gdx.files.internal(fileName));

                changedTexture = new Texture(
                        Gdx.files.external("/TattooSalon/savedTattoes/" + tattoesData + ".png")
                );

            } catch (RuntimeException e) {

                // templateTexture was already created before the failing load, so it is released
                // before being replaced.
                if (templateTexture != null)
                    templateTexture.dispose();
                templateTexture = new Texture(Gdx.files.internal(fileName));

                changedTexture = new Texture(Gdx.files.internal(fileName));

            }
        }

        templateTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        changedTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Built and shown once, then hidden at once; the settings listener shows it again later. Each
     * button listener returns false, so the press is not marked as handled.
     */
    private void initClearAllDialog() {
        clearAllDialog = new CustomDialog("", dialogSkin).text("Are you sure?")
                .button("Yes", new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        clearTemplate();
                        toast("Template cleared");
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
                .addDialogListener(new ClickListener() {
                    // Hides the dialog each time this over-test runs, then defers to the normal
                    // hit test.
                    @Override
                    public boolean isOver(Actor actor, float x, float y) {
                        clearAllDialog.setVisible(false);
                        return super.isOver(actor, x, y);
                    }
                }).show(stage);

        clearAllDialog.setVisible(false);
    }

    /**
     * Creates a fresh detector on each call, from both init and resume, with its own pinch memory.
     * The callbacks turn screen coordinates into stage coordinates through stageColoring, mirror y
     * within the camera viewport height, and act according to operationData.
     */
    private void initGestureListener() {
        gestureDetector = new GestureDetector(new GestureDetector.GestureListener() {

            // Start points of the current pinch. When they change, a new pinch has begun and
            // oldScale must be captured again.
            private Vector2 oldInitialFirstPointer = null;
            private Vector2 oldInitialSecondPointer = null;
            private float oldScale;

            // Zooms around the given screen point, keeping it fixed under the finger
            private void zoomCamera(Vector3 origin, float amount) {
                orthoCamera.update();
                Vector3 oldUnprojection = orthoCamera.unproject(origin.cpy()).cpy();
                orthoCamera.attemptZoom(amount);
                // The second call receives the current zoom clamped to 0.08..1.0; for example, 1.4
                // becomes 1.0 and 0.05 becomes 0.08.
                orthoCamera.attemptZoom(Math.min(1.0f, Math.max(orthoCamera.zoom, 0.08f)));
                orthoCamera.update();
                Vector3 newUnprojection = orthoCamera.unproject(origin.cpy()).cpy();
                // The bounds depend on zoom, so they are refreshed after the zoom changes and
                // before the corrective translation.
                setCameraBounds();
                // The offset is the old world point minus the new one. If the finger was over
                // world x 500 before the zoom and x 520 after, offset.x is -20, and translating by
                // it puts 500 back under the finger.
                Vector3 offset = oldUnprojection.cpy().add(newUnprojection.cpy().scl(-1.0f));
                orthoCamera.translateSafe(offset.x, offset.y);
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {

                Vector3 touchPos = new Vector3(x, y, 0);
                stageColoring.getViewport().unproject(touchPos);

                // Mirrored so stroke points line up with fbo, whose contents render later draws
                // with a vertical flip.
                touchPos.y = orthoCamera.viewportHeight - touchPos.y;

                // In Paint mode a one-finger drag scrolls the picture, except on the very first
                // frame.
                if (operationData.equals(OperationData.Paint) && !firstLaunch) { // Move Camera by finger

                    float ratioViewport = orthoCamera.viewportWidth / orthoCamera.viewportHeight;
                    setCameraBounds();
                    // The step is the drag delta scaled by the viewport aspect and by three times
                    // the zoom, truncated to an int. With a 720 by 1280 viewport (ratio 0.5625),
                    // zoom 1 and deltaX 10, x moves by -16.875, cast to -16. At zoom 0.1 the same
                    // drag gives -1, so scrolling slows as the view zooms in.
                    orthoCamera.translateSafe((int) (-deltaX * ratioViewport * (orthoCamera.zoom * 3)), (int) (deltaY * ratioViewport * (orthoCamera.zoom * 3)));

                } else {// Draw
                    // In every other mode this only marks a stroke as active; render draws it, and
                    // only in brush and eraser modes, reading the live pointer each frame.
                    if (!isZooming) {
                        touchDown = true;
                    }
                }

                return false;
            }

            @Override
            public boolean panStop(float x, float y, int pointer, int button) {
                // Lifting the finger ends the stroke. In brush or eraser mode it also copies the
                // filtered frameBuffer back into the pixmap and texture, so the stroke is kept.
                touchDown = false;
                if (!isZooming)
                    if (operationData.equals(OperationData.Brush) || operationData.equals(OperationData.Eraser)) {
                        updatePixmap();
                    }

                return false;
            }

            @Override
            public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
                                 Vector2 pointer1, Vector2 pointer2) {
                // A pinch cancels any stroke in progress.
                isZooming = true;
                touchDown = false;
                if (!initialPointer1.equals(oldInitialFirstPointer) || !initialPointer2.equals(oldInitialSecondPointer)) {
                    oldInitialFirstPointer = initialPointer1.cpy();
                    oldInitialSecondPointer = initialPointer2.cpy();
                    oldScale = orthoCamera.zoom;
                }

                // The new zoom is the base zoom times the start distance over the current
                // distance. With base 1.0 and fingers that started 200 px apart and are now 400 px
                // apart, it gives 0.5, a closer view. Bringing them to 100 px apart gives 2.0,
                // which lies outside the 0.08..1.0 range clamped in zoomCamera.
                float scale = oldScale * initialPointer1.dst(initialPointer2) / pointer1.dst(pointer2);
                // Zooms around the midpoint between the two fingers, in screen coordinates;
                // zoomCamera unprojects it.
                Vector3 zoomPosition = new Vector3(((pointer1.x + pointer2.x) / 2), ((pointer1.y + pointer2.y) / 2), 0);

                zoomCamera(zoomPosition, scale);

                return false;
            }

            @Override
            public void pinchStop() {
                touchDown = false;
            }

            @Override
            public boolean touchDown(float x, float y, int pointer, int button) {

                Vector3 vector = new Vector3(x, y, 0);
                stageColoring.getViewport().unproject(vector);

                // Each new touch ends the zooming state, so a single finger after a pinch can draw
                // again.
                isZooming = false;

                // Only the first finger starts a stroke. Its stage point becomes
                // lastTouchLocation, and the brush preview shows the picked colour, or white for
                // the eraser.
                if (pointer == 0) {
                    vector.y = (orthoCamera.viewportHeight - vector.y);
                    if (operationData.equals(OperationData.Brush)) {

                        brushSliderWindow.updateBrushColorTexture(new Color(pickedColorInt));
                        lastTouchLocation = new Vector3(vector.x, vector.y, 0);

                    } else if (operationData.equals(OperationData.Eraser)) {

                        brushSliderWindow.updateBrushColorTexture(Color.WHITE);
                        lastTouchLocation = new Vector3(vector.x, vector.y, 0);

                    }
                }
                return false;
            }

            @Override
            public boolean longPress(float x, float y) {
                return false;
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                return false;
            }


            @Override
            public boolean zoom(float initialDistance, float distance) {
                isZooming = true;
                return false;
            }


            // Handles single taps only (count below 2). The stage-space point drives painting and
            // colour picking, while the camera-space point is compared with panel bounds so a tap
            // outside a panel closes it.
            @Override
            public boolean tap(float x, float y, int count, int button) {
                if (count < 2) {

                    Vector3 vector = new Vector3(x, y, 0);
                    Vector3 cameraPosition = new Vector3(x, y, 0);
                    stageColoring.getViewport().unproject(vector);
                    orthoCamera.unproject(cameraPosition);

                    vector.y = (orthoCamera.viewportHeight - vector.y);
                    if (operationData.equals(OperationData.Paint)) {
                        if (!firstLaunch) {
                            // Fills from the tapped pixmap point with the picked colour, then
                            // rebuilds changedTexture from the pixmap so the next frame shows the
                            // fill.
                            pixmapObject.floodFill(vector.x, vector.y, pickedColorInt);
                            rewriteTexture(null);
                        }
                    } else if (operationData.equals(OperationData.ColorPicker)) {

                        Color colorPicked = new Color(pixmapObject.getPixelColor((int) vector.x, (int) vector.y));

                        // Pure black is replaced with a near-black before it is stored in the
                        // colour slot.
                        if (colorPicked.equals(Color.BLACK))
                            colorPicked = new Color(0.f, 0.0f, 0.039f, 1f);

                        // The picked colour replaces the checked slot's colour, both on its button
                        // and in Assets. Checking paintButton then switches back to the bucket
                        // tool through its listener.
                        buttonGroupColors.getCheckedButton().setColorDot(colorPicked);
                        Assets.updateColor(buttonGroupColors.getCheckedButton().getButtonIndex(), colorPicked);

                        pickedColorInt = Color.rgba8888(buttonGroupColors.getCheckedButton().getColorValue());

                        paintButton.setChecked(true);

                    } else if (operationData.equals(OperationData.Palette)) {

                        // A tap whose camera y is above the tools table height plus 700 closes the
                        // palette; with a 240-high table, that means above 940.
                        if (cameraPosition.y > toolsTable.getHeight() + 700) {

                            paletteWindow.setVisiblePaletteUi(false);
                            buttonGroupTools.uncheckAll();

                        }

                    } else if (operationData.equals(OperationData.Settings)) {

                        // Either check alone closes the panel, so a tap left, right, below or
                        // above the settings window hides it; a tap inside keeps it open.
                        if ((cameraPosition.x < settingsWindow.getX()) || (cameraPosition.x > (settingsWindow.getX() + settingsWindow.getWidth()))) {
                            settingsWindow.setVisibleSettingsUi(false);
                            buttonGroupTools.uncheckAll();
                        }

                        if ((cameraPosition.y < settingsWindow.getY()) || (cameraPosition.y > (settingsWindow.getY() + settingsWindow.getHeight()))) {
                            settingsWindow.setVisibleSettingsUi(false);
                            buttonGroupTools.uncheckAll();
                        }

                    }
                }
                return false;
            }
        });
    }


    /**
     * Builds the exit dialog once and hides it. YES saves the working copy only, with no finished
     * copy, then asks the platform listener for an interstitial, whose callback switches to the
     * tattoo list on the render thread. NO, and any over-test on the dialog, just hide it.
     */
    private void initSaveDialog() {

        dialog = new CustomDialog(" ", dialogSkin)
                .text("Do you want to exit ?")
                .button("YES", new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                        // postRunnable runs the save on the render thread before the next frame,
                        // outside this input callback.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                //Save work
                                saveWork(false, new OnSaveEventListener() {
                                    @Override
                                    public void onScreenShotTaken() {

                                        //Load Ad and then Tattoes Screen
                                        ScreenManager.getInstanece().getAndroidEventListener().loadInterstitialWithAction(new InterstitialAdActionListener() {
                                            @Override
                                            public void startAction() {

                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ScreenManager.getInstanece().setTattooCategories(tattooCategories);
                                                        ScreenManager.getInstanece().showScreen(ScreenEnum.TATTOES_SCREEN);
                                                    }
                                                });

                                            }
                                        });

                                    }

                                    // saveWork only ever calls the no-argument callback, so this
                                    // one is left empty.
                                    @Override
                                    public void onScreenShotTaken(String photoPath, String photoThumbPath) {

                                    }
                                });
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
                }).addDialogListener(new ClickListener() {
                    @Override
                    public boolean isOver(Actor actor, float x, float y) {
                        dialog.setVisible(false);
                        return super.isOver(actor, x, y);
                    }
                }).show(stage);

        dialog.setVisible(false);

    }

    private void initToolsTable() {
        toolsTable = new Table();

        //Color buttons, the first one selected by default
        final ColorButton firstColorButton = new ColorButton(HelperUI.createButtonSkin(null, null), 1);
        // The first slot starts checked. Each slot's listener, on becoming checked, makes its
        // colour the active one and hands it to the palette; if the eraser was active, it unchecks
        // all tools so Paint takes over on the next frame.
        firstColorButton.setColorDot(Assets.buttonColor1).setCheckedButton(true).addButtonListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (firstColorButton.isChecked()) {
                    pickedColorInt = Color.rgba8888(firstColorButton.getColorValue());
                    paletteWindow.pickedColor = firstColorButton.getColorValue();
                    if (eraserButton.isChecked()) {
                        buttonGroupTools.uncheckAll();
                    }
                }

            }
        });
        // Sets the starting active colour from the first slot directly, without relying on its
        // listener.
        pickedColorInt = Color.rgba8888(firstColorButton.getColorValue());

        final ColorButton secondColorButton = new ColorButton(HelperUI.createButtonSkin(null, null), 2);
        secondColorButton.setColorDot(Assets.buttonColor2).addButtonListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (secondColorButton.isChecked()) {
                    pickedColorInt = Color.rgba8888(secondColorButton.getColorValue());
                    paletteWindow.pickedColor = secondColorButton.getColorValue();
                    if (eraserButton.isChecked()) {
                        buttonGroupTools.uncheckAll();
                    }
                }

            }
        });

        final ColorButton thirdColorButton = new ColorButton(HelperUI.createButtonSkin(null, null), 3);
        thirdColorButton.setColorDot(Assets.buttonColor3).addButtonListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (thirdColorButton.isChecked()) {
                    pickedColorInt = Color.rgba8888(thirdColorButton.getColorValue());
                    paletteWindow.pickedColor = thirdColorButton.getColorValue();
                    if (eraserButton.isChecked()) {
                        buttonGroupTools.uncheckAll();
                    }
                }

            }
        });

        final ColorButton fourthColorButton = new ColorButton(HelperUI.createButtonSkin(null, null), 4);

        fourthColorButton.setColorDot(Assets.buttonColor4).addButtonListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (fourthColorButton.isChecked()) {
                    pickedColorInt = Color.rgba8888(fourthColorButton.getColorValue());
                    paletteWindow.pickedColor = fourthColorButton.getColorValue();
                    if (eraserButton.isChecked()) {
                        buttonGroupTools.uncheckAll();
                    }
                }

            }
        });

        final ColorButton fifthColorButton = new ColorButton(HelperUI.createButtonSkin(null, null), 5);
        fifthColorButton.setColorDot(Assets.buttonColor5).addButtonListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (fifthColorButton.isChecked()) {
                    pickedColorInt = Color.rgba8888(fifthColorButton.getColorValue());
                    paletteWindow.pickedColor = fifthColorButton.getColorValue();
                    if (eraserButton.isChecked()) {
                        buttonGroupTools.uncheckAll();
                    }
                }

            }
        });

        paintButton = new ImageButton(HelperUI.createButtonSkin("ui/create_tattoo_screen/paint_bucket.png", "ui/create_tattoo_screen/paint_bucket_2.png"));

        paintButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Each tool listener reacts only to becoming checked. If no colour slot is
                // checked, as after the eraser cleared them, the first slot is checked again so a
                // colour is always active.
                if (paintButton.isChecked()) {
                    operationData = OperationData.Paint;
                    if (buttonGroupColors.getChecked() == null) {
                        firstColorButton.setChecked(true);
                    }
                }

            }
        });

        final ImageButton colorPickerButton = new ImageButton(HelperUI.createButtonSkin("ui/create_tattoo_screen/colour_picker.png",
                "ui/create_tattoo_screen/colour_picker_2.png"));

        colorPickerButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (colorPickerButton.isChecked()) {
                    operationData = OperationData.ColorPicker;
                    if (buttonGroupColors.getChecked() == null) {
                        firstColorButton.setChecked(true);
                    }
                }

            }
        });

        final ImageButton paletteButton = new ImageButton(HelperUI.createButtonSkin("ui/create_tattoo_screen/palette.png", "ui/create_tattoo_screen/palette_2.png"));

        paletteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {


                // Opening the palette hands it the current colour and hides the hide toggle; while
                // it is open, render copies any palette change into the checked slot. Closing it
                // shows the toggle again.
                if (paletteButton.isChecked()) {
                    paletteWindow.setVisiblePaletteUi(true);
                    paletteWindow.pickedColor = new Color(pickedColorInt);
                    operationData = OperationData.Palette;
                    if (buttonGroupColors.getChecked() == null) {
                        firstColorButton.setChecked(true);
                    }
                    updateHideButton(false, toolsTable.getHeight());
                } else {
                    paletteWindow.setVisiblePaletteUi(false);
                    updateHideButton(true, toolsTable.getHeight());
                }

            }
        });

        final ImageButton backButton = new ImageButton(HelperUI.createButtonSkin("ui/create_tattoo_screen/back.png", "ui/create_tattoo_screen/back_2.png"));
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Acts as a push button: it unchecks itself at once, then asks pixmapObject for an
                // undo. On success the texture is rebuilt from the pixmap, and the brush path is
                // told to redraw fbo from it.
                if (backButton.isChecked()) {
                    backButton.setChecked(false);
                    if (pixmapObject.undoPixmap()) {
                        rewriteTexture(null);
                        renderTemplateOnlyOnce = false;
                    } else {
                        toast("Nothing to undo");
                    }
                }

            }
        });

        final ImageButton brushButton = new ImageButton(HelperUI.createButtonSkin("ui/create_tattoo_screen/brush.png",
                "ui/create_tattoo_screen/brush_2.png"));

        brushButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (brushButton.isChecked()) {

                    // Opening the brush shows its slider at the tools table's height with a
                    // preview in the picked colour, and moves the hide toggle to the slider's top
                    // edge.
                    brushSliderWindow.updateBrushColorTexture(new Color(pickedColorInt));
                    brushSliderWindow.moveTo(0, toolsTable.getHeight(), 0.6f);
                    brushSliderWindow.setVisibleBrushWindowUi(true);

                    operationData = OperationData.Brush;
                    if (buttonGroupColors.getChecked() == null) {
                        firstColorButton.setChecked(true);
                    }

                    updateHideButton(true, brushSliderWindow.getY() + brushSliderWindow.getHeight());

                } else {
                    brushSliderWindow.setVisibleBrushWindowUi(false);
                    updateHideButton(true, toolsTable.getY() + toolsTable.getHeight());
                }
            }
        });

        eraserButton = new ImageButton(HelperUI.createButtonSkin("ui/create_tattoo_screen/eraser.png",
                "ui/create_tattoo_screen/eraser_2.png"));

        eraserButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (eraserButton.isChecked()) {
                    // The eraser paints white and unchecks every colour slot. Checking a slot
                    // afterwards drops the eraser through the slot listener, and choosing another
                    // tool checks the first slot again.
                    pickedColorInt = Color.rgba8888(Color.WHITE);
                    brushSliderWindow.moveTo(0, toolsTable.getHeight(), 0.6f);
                    brushSliderWindow.setVisibleBrushWindowUi(true);
                    operationData = OperationData.Eraser;
                    buttonGroupColors.uncheckAll();

                    updateHideButton(true, brushSliderWindow.getY() + brushSliderWindow.getHeight());

                } else {
                    brushSliderWindow.setVisibleBrushWindowUi(false);
                    updateHideButton(true, toolsTable.getY() + toolsTable.getHeight());
                }

            }
        });

        final ImageButton settingsButton = new ImageButton(HelperUI.createButtonSkin("ui/create_tattoo_screen/settings.png",
                "ui/create_tattoo_screen/settings_2.png"));

        settingsButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Opening settings sets Assets.settingsData to Settings. On closing, the value of
                // Assets.settingsData at that moment picks the action: the clear-all dialog, a
                // save, a gallery export or the purchase flow.
                if (settingsButton.isChecked()) {
                    settingsWindow.setVisibleSettingsUi(true);
                    operationData = OperationData.Settings;
                    Assets.settingsData = SettingsData.Settings;
                    updateHideButton(false, toolsTable.getHeight());
                } else {
                    settingsWindow.setVisibleSettingsUi(false);
                    updateHideButton(true, toolsTable.getHeight());

                    //Check user selection when press at the moment
                    if (Assets.settingsData.equals(SettingsData.ClearAll)) {
                        clearAllDialog.show(stage);
                        clearAllDialog.setVisible(true);
                    } else if (Assets.settingsData.equals(SettingsData.SaveTattoo)) {

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {

                                // Saves the working copy and the finished copy, then only shows a
                                // toast.
                                saveWork(true, new OnSaveEventListener() {
                                    @Override
                                    public void onScreenShotTaken() {

                                        //show toast
                                        toast("Your work was saved");

                                    }

                                    @Override
                                    public void onScreenShotTaken(String photoPath, String photoThumbPath) {

                                    }
                                });

                            }
                        });

                    } else if (Assets.settingsData.equals(SettingsData.SaveAsJPG)) {

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {

                                // Writes the screen-sized PNG, then, when a platform listener is
                                // present, asks it to add that same file to the gallery.
                                saveWorkToPhoneGallery(new OnSaveEventListener() {
                                    @Override
                                    public void onScreenShotTaken() {

                                        if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                                            ScreenManager.getInstanece().getAndroidEventListener().addPhotoToGallery("/TattooSalon/wallpaper/tattooSalonGallery.png"
                                                    , false, false, true);
                                        }

                                    }

                                    @Override
                                    public void onScreenShotTaken(String photoPath, String photoThumbPath) {

                                    }
                                });

                            }
                        });

                    } else if (Assets.settingsData.equals(SettingsData.NoAds)) {

                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {

                                if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                                    ScreenManager.getInstanece().getAndroidEventListener().launchPurchaseFlow(new OnPurchaseCompleted() {
                                        @Override
                                        public void postPurchaseAction() {
                                            // After a completed purchase, the no-ads button is
                                            // checked again.
                                            removeNoAdsButtonIfPremium();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });

        final ImageButton buttonNext = new ImageButton(HelperUI.createButtonSkin("ui/create_tattoo_screen/button_next.png",
                "ui/create_tattoo_screen/button_next.png"));

        buttonNext.getImage().setScale(0.8f);

        buttonNext.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Fades to half opacity and back over 0.24 s in total, then saves including the
                // finished copy. It then shows the progress bar again, since saveWork has just
                // hidden it, and switches to the mode screen.
                buttonNext.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade), Actions.alpha(1f, 0.12f, Interpolation.fade),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                saveWork(true, new OnSaveEventListener() {
                                    @Override
                                    public void onScreenShotTaken() {

                                        ScreenManager.getInstanece().setTattooCategories(tattooCategories);
                                        if (ScreenManager.getInstanece().getAndroidEventListener() != null)
                                            ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(true, "Saving...");
                                        ScreenManager.getInstanece().showScreen(ScreenEnum.TATTOO_SALON_MODE_SCREEN);
                                    }

                                    @Override
                                    public void onScreenShotTaken(String photoPath, String photoThumbPath) {

                                    }
                                });
                            }
                        })));

            }
        });

        // Paint is the starting mode. The tools group has nothing checked yet, so
        // butttonGroupToolsCheck checks paintButton on the first frame.
        operationData = OperationData.Paint;

        // LAYOUT
        toolsTable.add(paletteButton).left().space(6);
        toolsTable.add(firstColorButton).space(6);
        toolsTable.add(secondColorButton).space(6);
        toolsTable.add(thirdColorButton).space(6);
        toolsTable.add(fourthColorButton).space(6);
        toolsTable.add(fifthColorButton).right().space(6);

        toolsTable.row();

        toolsTable.add(paintButton).left().space(6);
        toolsTable.add(brushButton).space(6);
        toolsTable.add(eraserButton).space(6);
        toolsTable.add(colorPickerButton).space(6);
        toolsTable.add(backButton).space(6);
        toolsTable.add(settingsButton).right().space(6);

        // Read before the table is placed in the container, so it is the table's Y at
        // construction; the show animation returns the table to it.
        float oldToolsTablePosY = toolsTable.getY();

        toolsHideButton = new ImageButton(HelperUI.createButtonSkin("ui/create_tattoo_screen/button_hide.png", "ui/create_tattoo_screen/button_show.png"));

        // When checked, the table slides down by its own height over 0.6 s. In brush modes the
        // slider also slides fully below its base and the toggle drops to y 0. Unchecking reverses
        // this. In other modes nothing moves.
        toolsHideButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (toolsHideButton.isChecked()) {
                    if (operationData.equals(OperationData.Paint)) {
                        toolsTable.addAction(Actions.moveTo(0, toolsTable.getY() - toolsTable.getHeight(), 0.6f, Interpolation.fade));
                        toolsHideButton.addAction(Actions.moveTo(toolsHideButton.getX(), toolsHideButton.getY() - toolsTable.getHeight(), 0.6f, Interpolation.fade));
                    } else if (operationData.equals(OperationData.Eraser) || operationData.equals(OperationData.Brush)) {
                        toolsTable.addAction(Actions.moveTo(0, toolsTable.getY() - toolsTable.getHeight(), 0.6f, Interpolation.fade));
                        brushSliderWindow.moveTo(0, -brushSliderWindow.getHeight(), 0.6f);
                        toolsHideButton.addAction(Actions.moveTo(toolsHideButton.getX(), 0, 0.6f, Interpolation.fade));
                    }
                } else {
                    if (operationData.equals(OperationData.Paint)) {
                        toolsTable.addAction(Actions.moveTo(0, oldToolsTablePosY, 0.6f, Interpolation.fade));
                        toolsHideButton.addAction(Actions.moveTo(toolsHideButton.getX(), toolsTable.getHeight(), 0.6f, Interpolation.fade));
                    } else if (operationData.equals(OperationData.Eraser) || operationData.equals(OperationData.Brush)) {
                        toolsTable.addAction(Actions.moveTo(0, oldToolsTablePosY, 0.6f, Interpolation.fade));
                        brushSliderWindow.moveTo(0, toolsTable.getHeight(), 0.6f);
                        toolsHideButton.addAction(Actions.moveTo(toolsHideButton.getX(), toolsTable.getHeight() + brushSliderWindow.getHeight(), 0.6f,
                                Interpolation.fade));
                    }
                }
            }
        });

        container.top();
        container.row().spaceBottom(300);
        container.add(buttonNext).right();
        container.bottom();
        container.row();
        container.add(toolsHideButton).right();
        container.row().spaceBottom(5).width(720).height(240).setActorY(0);

        // This texture is not kept in any field; dispose reaches it through the table's background
        // drawable.
        toolsTable.setBackground(new TextureRegionDrawable(new TextureRegion(new Texture(uiColorBackground))));

        container.add(toolsTable);

        buttonGroupColors = new CustomButtonGroup();

        buttonGroupColors.add(firstColorButton, secondColorButton, thirdColorButton, fourthColorButton, fifthColorButton);

        buttonGroupColors.setMaxCheckCount(1);
        buttonGroupColors.setMinCheckCount(1);

        // With setUncheckLast(true), checking a new tool unchecks the previous one instead of
        // being refused. With a minimum of 0, a tool can also be unchecked, leaving none.
        buttonGroupTools = new ButtonGroup<Button>(paletteButton, paintButton, brushButton, colorPickerButton, settingsButton, eraserButton);
        buttonGroupTools.setMaxCheckCount(1);
        buttonGroupTools.setMinCheckCount(0);
        buttonGroupTools.setUncheckLast(true);

    }

    /**
     * Creates the 100 by 100 light-blue pixmap that backs the tools table and is passed to the
     * palette and brush panels. dispose frees it.
     */
    private void initUIColorBackground() {

        //Create Table Background
        uiColorBackground = new Pixmap(100, 100, Pixmap.Format.RGBA8888);
        uiColorBackground.setColor(0.6902f, 0.85882f, 0.99608f, 1.0f);
        uiColorBackground.fill();

    }

    /**
     * Picks the template path from the category's asset map, keyed by the tattoo. An unknown
     * category falls back to a fixed animal template.
     */
    private void loadProperBackground() {

        switch (tattooCategories) {
            case Tattoo_Animals:
                getProperBackground(Assets.animalItems.get(tattoesData), tattoesData);
                break;
            case Tattoo_Butterflies:
                getProperBackground(Assets.butterflyItems.get(tattoesData), tattoesData);
                break;
            case Tattoo_Fantasy:
                getProperBackground(Assets.fantasyItems.get(tattoesData), tattoesData);
                break;
            case Tattoo_Flowers:
                getProperBackground(Assets.flowerItems.get(tattoesData), tattoesData);
                break;
            case Tattoo_Hearts:
                getProperBackground(Assets.heartItems.get(tattoesData), tattoesData);
                break;
            case Tattoo_Mandalas:
                getProperBackground(Assets.mandalaItems.get(tattoesData), tattoesData);
                break;
            case Tattoo_Skulls:
                getProperBackground(Assets.skullItems.get(tattoesData), tattoesData);
                break;
            case Tattoo_Tribals:
                getProperBackground(Assets.tribalItems.get(tattoesData), tattoesData);
                break;
            case Tattoo_Others:
                getProperBackground(Assets.otherItems.get(tattoesData), tattoesData);
                break;
            default:
                getProperBackground("tattoes/animals/Animal1.png", tattoesData);
                break;
        }
    }

    /**
     * Replaces changedTexture, freeing the old one first. A file name reloads that internal asset;
     * null uploads the current pixmap.
     */
    private void rewriteTexture(String fileName) {
        if (changedTexture != null)
            changedTexture.dispose();

        if (fileName != null) {
            changedTexture = new Texture(Gdx.files.internal(fileName));
        } else {
            changedTexture = new Texture(pixmapObject.getPixmap());
        }
    }

    /**
     * The progress bar is always hidden. When the work itself can't be written a toast says so and
     * the listener is not called; otherwise it is, even when the finished copy or a thumbnail step
     * throws, because each of those is caught and ignored.
     */
    private void saveWork(boolean finishedTattoo, OnSaveEventListener eventListener) {

        if (ScreenManager.getInstanece().getAndroidEventListener() != null)
            ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(true, "Saving...");
        // Paths come from the tattoo's string form, so each tattoo has one working file and one
        // finished file, and every save overwrites them.
        String fileName = "/TattooSalon/savedTattoes/" + tattoesData + ".png";
        String fileFinishedName = "/TattooSalon/savedFinishedTattoes/" + tattoesData + ".png";

        // The pixmap is scaled into a fixed 1080 by 1920 image whatever the device size; the
        // finished copy below uses 720 by 1280.
        Pixmap tempPixmap = new Pixmap(1080, 1920, Pixmap.Format.RGBA8888);
        tempPixmap.drawPixmap(pixmapObject.getPixmap(), 0, 0, pixmapObject.getPixmap().getWidth(), pixmapObject.getPixmap().getHeight(), 0, 0,
                tempPixmap.getWidth(), tempPixmap.getHeight());
        tempPixmap.setFilter(Pixmap.Filter.BiLinear);
        try {
            // Only a failure to write this main file aborts the save; the temporary pixmap is
            // freed on both paths.
            PixmapIO.writePNG(Gdx.files.external(fileName), tempPixmap);
        } catch (Exception e) {
            tempPixmap.dispose();
            if (ScreenManager.getInstanece().getAndroidEventListener() != null)
                ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Saving...");
            toast("Your work was not saved");
            return;
        }
        tempPixmap.dispose();

        // The finished copy is written only when finishedTattoo is true, and a failure to write it
        // is ignored.
        if (finishedTattoo) {
            Pixmap finishedTempPixmap = new Pixmap(720, 1280, Pixmap.Format.RGBA8888);
            finishedTempPixmap.drawPixmap(pixmapObject.getPixmap(), 0, 0, pixmapObject.getPixmap().getWidth(), pixmapObject.getPixmap().getHeight(), 0, 0,
                    finishedTempPixmap.getWidth(), finishedTempPixmap.getHeight());
            finishedTempPixmap.setFilter(Pixmap.Filter.BiLinear);
            try {
                PixmapIO.writePNG(Gdx.files.external(fileFinishedName), finishedTempPixmap);
            } catch (Exception e) {

            }
            finishedTempPixmap.dispose();
        }

        //Save Thumbnail
        FileHandle thumbHandle = Gdx.files.external("/TattooSalon/savedTattoes/" + tattoesData + "_thumb" + ".png");
        FileHandle fileHandle = Gdx.files.external(fileName);

        try {
            Assets.createThumbnail(fileHandle, thumbHandle.path(), null);
        } catch (Exception e) {

        }

        if (finishedTattoo) {

            //Save finished Thumbs
            FileHandle finishedThumbHandle = Gdx.files.external("/TattooSalon/savedFinishedTattoes/" + tattoesData + "_thumb" + ".png");
            FileHandle finishedFileHandle = Gdx.files.external(fileFinishedName);

            try {
                Assets.createThumbnail(finishedFileHandle, finishedThumbHandle.path(), null);
            } catch (Exception e) {

            }

        }

        if (ScreenManager.getInstanece().getAndroidEventListener() != null)
            ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Saving...");

        //Notify listener
        if (eventListener != null)
            eventListener.onScreenShotTaken();

    }

    private void saveWorkToPhoneGallery(OnSaveEventListener eventListener) {
        if (ScreenManager.getInstanece().getAndroidEventListener() != null)
            ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(true, "Saving...");
        String fileName = "/TattooSalon/wallpaper/tattooSalonGallery.png";

        FileHandle externalFile = Gdx.files.external(fileName);

        // The single gallery export file is deleted first, so each export replaces it.
        if (externalFile.exists())// We assume that we already saved something earlier
            externalFile.delete();

        // Unlike saveWork, this copy is scaled to the current screen size.
        Pixmap tempPixmap = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);
        tempPixmap.drawPixmap(pixmapObject.getPixmap(), 0, 0, pixmapObject.getPixmap().getWidth(), pixmapObject.getPixmap().getHeight(), 0, 0,
                tempPixmap.getWidth(), tempPixmap.getHeight());
        tempPixmap.setFilter(Pixmap.Filter.BiLinear);
        try {
            PixmapIO.writePNG(Gdx.files.external("/TattooSalon/wallpaper/tattooSalonGallery.png"), tempPixmap);
        } catch (Exception e) {
            tempPixmap.dispose();
            if (ScreenManager.getInstanece().getAndroidEventListener() != null)
                ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Saving...");
            toast("Your work was not saved");
            return;
        }
        tempPixmap.dispose();

        if (ScreenManager.getInstanece().getAndroidEventListener() != null)
            ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Saving...");

        //show success
        toast("Your work was saved");

        //Notify listener
        if (eventListener != null)
            eventListener.onScreenShotTaken();

    }

    /**
     * World bounds grow with zoom. At zoom 1 the arguments are -360, -640, 1080 and 1920; at zoom
     * 0.5 they are -180, -320, 900 and 1600. The margins around the 720 by 1280 area therefore
     * shrink as the view zooms in.
     */
    private void setCameraBounds() {

        orthoCamera.setWorldBounds((int) (-360 * orthoCamera.zoom), -(int) (640 * orthoCamera.zoom),
                (int) (720 + 360 * orthoCamera.zoom), (int) (1280 + 640 * orthoCamera.zoom));
    }


    /**
     * Visibility changes at once, and the move takes 0.2 s while keeping the toggle's x.
     */
    private void updateHideButton(boolean isVisible, float posY) {

        toolsHideButton.addAction(Actions.sequence(Actions.visible(isVisible),
                Actions.moveTo(toolsHideButton.getX(), posY, 0.2f, Interpolation.fade)));

    }


    /**
     * Does nothing until init has created frameBuffer. Otherwise the pixmap is rebuilt at full
     * device size while frameBuffer is bound, and changedTexture is rebuilt from the new pixmap.
     */
    private void updatePixmap() {
        if (frameBuffer != null) {
            frameBuffer.bind();
            pixmapObject.setNewPixmap(0, 0, width, height);
            rewriteTexture(null);
            FrameBuffer.unbind();
        }
    }

    /**
     * Reads the live pointer from Gdx.input rather than gesture callback values. During a zoom it
     * keeps the last position.
     */
    private void updateTouchPosition() {

        Vector3 vector = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
        stageColoring.getViewport().unproject(vector);

        if (!isZooming) {
            vector.y = (orthoCamera.viewportHeight - vector.y);
            touchLocation = new Vector3(vector.x, vector.y, 0);
        }
    }

    /**
     * Releases the GL objects, pixmaps and panels this screen created, after the base class
     * cleanup.
     */
    @Override
    public void dispose() {
        super.dispose();
        mainBatch.dispose();
        program.dispose();
        templateTexture.dispose();
        changedTexture.dispose();
        pixmapObject.dispose();
        uiColorBackground.dispose();
        ((TextureRegionDrawable) toolsTable.getBackground()).getRegion().getTexture().dispose();
        programBrush.dispose();
        shapeRenderer.dispose();
        fbo.dispose();
        frameBuffer.dispose();
        fboFirstLaunch.dispose();
        settingsWindow.dispose();
        brushSliderWindow.dispose();
        paletteWindow.dispose();
        fboBatch.dispose();
        batch.dispose();
        if (batchFboReflection != null)
            batchFboReflection.dispose();
        if (batchPixmapCorrection != null)
            batchPixmapCorrection.dispose();
    }

    /**
     * Order matters here. uiColorBackground must exist before the palette, the tools table and the
     * brush slider use it. The dialogs are built before the tools table, whose settings listener
     * shows one of them. Gestures are wired last, once the tools and panels they refer to exist.
     */
    @Override
    protected void init() {

        ScreenManager.getInstanece().setScreenLocation(ScreenLocation.CREATE_TATTOO_SCREEN);

        Assets.initColors();

        pixmapObject = new PixmapOperations();

        shapeRenderer = new ShapeRenderer();

        // The camera's starting centre is recorded once, and every screen draw of the picture is
        // placed around it, so panning and zooming move the view, not the picture.
        cameraInitialX = orthoCamera.position.x;
        cameraInitialY = orthoCamera.position.y;

        // All three frame buffers and the pixmap rebuilds use these dimensions.
        width = Const.WIDTHDEVICE;
        height = Const.HEIGHTDEVICE;

        // fbo is RGB888 and stores no alpha, so sampling it gives alpha 1 everywhere; the other
        // two buffers keep alpha.
        fbo = new FrameBuffer(Pixmap.Format.RGB888, width, height, false);
        frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);

        //Just when first time launching/loading
        fboFirstLaunch = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, true);

        initUIColorBackground();

        paletteWindow = new PaletteUI(stage, dialogSkin, uiColorBackground, 240);

        initSaveDialog();

        initClearAllDialog();

        initToolsTable();
        settingsWindow = new SettingsUI(stage, dialogSkin, ScreenLocation.CREATE_TATTOO_SCREEN, 160f, 500f, 400f, 500f);

        brushSliderWindow = new BrushSizeSliderUI(stage, dialogSkin, uiColorBackground, 240, Color.WHITE);

        renderTemplateOnlyOnce = false;

        isZooming = false;

        firstLaunch = true;
        clearTexture = false;

        initGestureListener();

        // The stage gets each event first, and the gesture detector sees it only when the stage
        // does not handle it, so touches on buttons and panels do not paint.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(gestureDetector);
        Gdx.input.setInputProcessor(multiplexer);

        setCameraBounds();

        removeNoAdsButtonIfPremium();

    }

    /**
     * Runs the frame pipeline. In brush or eraser mode, fbo gets the picture once plus stroke
     * circles, frameBuffer gets fbo filtered against the template, and frameBuffer is drawn to the
     * screen. In other modes, changedTexture is drawn filtered straight to the screen, except on
     * the first frame and after a clear, when it goes into fboFirstLaunch. Then panel state is
     * synced, the back key is handled, the first-frame pixmap is built and the stage is drawn on
     * top.
     */
    @Override
    public void render(float delta) {
        super.render(delta);

        Gdx.gl.glClearColor(0.8f, 0.8f, 0.8f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // The camera matrices are refreshed before any batch reads orthoCamera.combined.
        orthoCamera.update();

        if (operationData.equals(OperationData.Brush) || operationData.equals(OperationData.Eraser)) {
            if (fixPixmap) {
                // A synthetic touch at pointer 0 sets lastTouchLocation and the brush preview for
                // the forced pass that processes loaded work.
                gestureDetector.touchDown(0, 0, 0, 0);
            }

            fbo.begin();  // Take screenshot of the Pixmap for Brush Drawing

            Matrix4 matrix = new Matrix4();
            // The off-screen passes use a y-up projection over the whole device-sized buffer,
            // independent of the camera.
            matrix.setToOrtho2D(0, 0, width, height);

            fboBatch.setProjectionMatrix(matrix);
            fboBatch.enableBlending();
            fboBatch.begin();
            fboBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            // Clearing and copying happen only on the first brush frame after a mode change or
            // undo; after that, fbo keeps its content between frames.
            if (!renderTemplateOnlyOnce) {
                Gdx.gl20.glClearColor(0.8f, 0.8f, 0.8f, 0);
                Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
                fboBatch.draw(changedTexture, 0, 0, width, height, 0, 0, changedTexture.getWidth(), changedTexture.getHeight(), false, true);

                renderTemplateOnlyOnce = true;
            }

            if (touchDown && !isZooming) {

                //Store user touch Location
                updateTouchPosition();

                Vector2 position = new Vector2(lastTouchLocation.x, lastTouchLocation.y);
                Vector2 direction = position.sub(new Vector2(touchLocation.x, touchLocation.y));
                float distance = direction.len();

                // Fills the gap between the last and current points with circles of radius
                // brushSize/8, spaced brushSize*0.02 apart after truncation. With brushSize 200
                // the step is 4 and the radius 25. A 20-unit move then draws circles 20, 16, 12, 8
                // and 4 units from the current point, starting at the last point.
                for (int i = 0; i < distance; i += (int) (brushSliderWindow.brushSize * 0.02f)) {
                    direction.clamp(distance - i, distance - i);
                    shapeRenderer.begin(ShapeType.Filled);
                    shapeRenderer.setProjectionMatrix(fboBatch.getProjectionMatrix());
                    shapeRenderer.setColor(new Color(pickedColorInt));
                    shapeRenderer.circle(touchLocation.x + direction.x, touchLocation.y + direction.y, brushSliderWindow.brushSize / 8.0f);
                    shapeRenderer.end();
                }
                // The current point becomes the start of the next segment.
                lastTouchLocation = touchLocation;
            }

            fboBatch.end();
            fboBatch.disableBlending();
            fbo.end();

            frameBuffer.begin(); // Paint the Pixmap to filter the screenshot

            Gdx.gl.glClearColor(0.8f, 0.8f, 0.8f, 0);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            batchFboReflection.enableBlending();

            batchFboReflection.setProjectionMatrix(matrix);
            batchFboReflection.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            batchFboReflection.begin();

            // The template goes on unit 1 first and the stroke buffer on unit 0 last. Unit 0 is
            // then the active unit when the batch binds its own texture, and unit 1 keeps the
            // template for texture1.
            templateTexture.bind(1);
            fbo.getColorBufferTexture().bind(0);
            batchFboReflection.draw(fbo.getColorBufferTexture(), 0, 0, fbo.getWidth(), fbo.getHeight(), 0, 0, fbo.getWidth(), fbo.getHeight(),
                    false, true); // Important to reflip the texture

            batchFboReflection.end();
            batchFboReflection.disableBlending();
            frameBuffer.end();


            // Unbinds both units and leaves unit 0 active, so the next pass starts without the
            // template bound.
            Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE1);
            Gdx.gl20.glBindTexture(GL20.GL_TEXTURE_2D, 0);
            Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
            Gdx.gl20.glBindTexture(GL20.GL_TEXTURE_2D, 0);

            batchPixmapCorrection.enableBlending();
            batchPixmapCorrection.setProjectionMatrix(orthoCamera.combined);
            batchPixmapCorrection.begin();
            Gdx.gl.glClearColor(0.8f, 0.8f, 0.8f, 0);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            batchPixmapCorrection.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            templateTexture.bind(1);
            frameBuffer.getColorBufferTexture().bind(0);
            // Drawn through the camera and centred on its starting position, the same placement as
            // the non-brush path.
            batchPixmapCorrection.draw(frameBuffer.getColorBufferTexture(), cameraInitialX - (frameBuffer.getWidth() / 2),
                    cameraInitialY - (frameBuffer.getHeight() / 2), frameBuffer.getWidth(), frameBuffer.getHeight(), 0, 0, frameBuffer.getWidth(),
                    frameBuffer.getHeight(), false, false);
            batchPixmapCorrection.end();
            batchPixmapCorrection.disableBlending();

            Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE1);
            Gdx.gl20.glBindTexture(GL20.GL_TEXTURE_2D, 0);
            Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
            Gdx.gl20.glBindTexture(GL20.GL_TEXTURE_2D, 0);

            // Ends the forced pass for loaded work: the filtered result becomes the pixmap and the
            // screen returns to Paint.
            if (fixPixmap) {
                updatePixmap();
                fixPixmap = false;
                operationData = OperationData.Paint;
            }

        } else {
            // Any non-brush frame resets this, so the next brush session redraws fbo from the
            // latest changedTexture.
            renderTemplateOnlyOnce = false;

            if (!firstLaunch && !clearTexture) { // Render Drawing-PixmapObject
                Gdx.gl.glClearColor(0.8f, 0.8f, 0.8f, 0);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

                mainBatch.setProjectionMatrix(orthoCamera.combined);
                mainBatch.begin();
                templateTexture.bind(1);
                changedTexture.bind(0);
                changedTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                // Drawn at device size, centred on the camera's starting position.
                mainBatch.draw(changedTexture, cameraInitialX - (width / 2), cameraInitialY - (height / 2), width, height);
                mainBatch.end();

                Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE1);
                Gdx.gl20.glBindTexture(GL20.GL_TEXTURE_2D, 0);
                Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
                Gdx.gl20.glBindTexture(GL20.GL_TEXTURE_2D, 0);

            } else { // Render Drawing
                // On the first frame or after a clear, changedTexture goes into fboFirstLaunch
                // instead of the screen, so that buffer holds what the pixmap is built from.
                fboFirstLaunch.begin();
                Gdx.gl.glClearColor(0.8f, 0.8f, 0.8f, 0);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

                batch.enableBlending();
                Matrix4 matrix = new Matrix4();
                matrix.setToOrtho2D(0, 0, width, height);

                batch.setProjectionMatrix(matrix);
                batch.begin();
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

                templateTexture.bind(1);
                changedTexture.bind(0);

                batch.draw(changedTexture, 0, 0, width, height, 0, 0, changedTexture.getWidth(), changedTexture.getHeight(), false, true);

                batch.end();
                fboFirstLaunch.end();
                batch.disableBlending();

                // After a clear, the pixmap is rebuilt from the freshly drawn buffer and the
                // texture from the pixmap. The first-frame build happens further down instead.
                if (clearTexture) {
                    fboFirstLaunch.bind();
                    pixmapObject.setNewPixmap(0, 0, width, height);
                    FrameBuffer.unbind();
                    rewriteTexture(null);
                }
                clearTexture = false;
            }
        }


        if (operationData.equals(OperationData.Settings)) {
            // A returnInfo of 1 from the settings panel switches back to Paint, and is reset so it
            // acts only once.
            if (settingsWindow.returnInfo == 1) {
                paintButton.setChecked(true);
                settingsWindow.returnInfo = 0;
            }
        } else if (operationData.equals(OperationData.Palette)) {

            // While the palette is open, its colour is polled each frame; a change is written to
            // the checked slot in Assets, on its button and in pickedColorInt.
            if (pickedColorInt != Color.rgba8888(paletteWindow.pickedColor)) {
                Assets.updateColor(buttonGroupColors.getCheckedButton().getButtonIndex(), paletteWindow.pickedColor);
                buttonGroupColors.getCheckedButton().setColorDot(paletteWindow.pickedColor);
                pickedColorInt = Color.rgba8888(paletteWindow.pickedColor);
            }
        }

        butttonGroupToolsCheck();

        // isKeyJustPressed is true only on the frame the key went down, so each press acts once.
        if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
            backPressed();
        }

        // Runs after this frame has drawn into fboFirstLaunch above. The pixmap is created while
        // that buffer is bound, and the texture is then rebuilt from the new pixmap.
        if (firstLaunch) {
            fboFirstLaunch.bind();
            pixmapObject.createPixmap();

            firstLaunch = false;

            FrameBuffer.unbind();
            rewriteTexture(null);


            // Loaded work is sent through the brush pipeline on the next frame, as described for
            // fixPixmap, so it gets the same filtering as new strokes.
            if (loadSavedWork) {
                operationData = OperationData.Eraser;
                fixPixmap = true;
            }
        }

        // The stage acts and draws last, so the UI sits over the picture in every mode.
        stage.act(delta);
        stage.draw();
    }


    /**
     * Keeps the camera and the colouring viewport in step with the new window size.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        orthoCamera.update();
        orthoCamera.resize();
        stageColoring.getViewport().update(width, height);
    }

    /**
     * On resume, rebuilds the gesture detector and input multiplexer and checks the no-ads button
     * again; the new detector starts with no pinch memory.
     */
    @Override
    public void resume() {
        super.resume();

        initGestureListener();

        removeNoAdsButtonIfPremium();

        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(gestureDetector);
        Gdx.input.setInputProcessor(multiplexer);
    }

}
