/*
 * Shows the saved works found under the external TattooSalon/savedWorks folder as a vertical list
 * of framed thumbnails with date labels, plus a full-screen horizontal pager for previewing one
 * work at a time. init lists the data files, builds the tools bar and preview image, and routes
 * input through a gesture detector before the stage. The first render after that builds both lists
 * through initScrollPane. Tapping a row or flinging the pager sets the active file, data and index
 * that the edit, share and delete buttons then act on. The lists buttons and rows, the table cells
 * and listIndex are shared between the click, fling and delete paths and must stay in step.
 */
package com.jalbeza.app.tattoo_salon.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.jalbeza.app.tattoo_salon.assets.Assets;
import com.jalbeza.app.tattoo_salon.data.JsonGalleryData;
import com.jalbeza.app.tattoo_salon.data.JsonTattooData;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.data.SettingsData;
import com.jalbeza.app.tattoo_salon.ui.CustomDialog;
import com.jalbeza.app.tattoo_salon.ui.CustomImageButton;
import com.jalbeza.app.tattoo_salon.ui.HelperUI;
import com.jalbeza.app.tattoo_salon.ui.SettingsUI;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class GalleryScreen extends AbstractScreen {

    /**
     * Entries of the savedWorks folder whose names contain "data", set in init; render builds the
     * lists only after this is non-null.
     */
    private FileHandle[] files;
    private FileHandle[] icons;
    /**
     * Cells of the vertical table, taken after the rows are added; it stays null when no row was
     * built.
     */
    private Array<Cell> cells;
    /**
     * Cells of the horizontal pager, one per built row in build order.
     */
    private Array <Cell> cellsPreview;
    /**
     * rows and buttons hold one entry per row that got a thumbnail, at the same position, and a
     * delete removes the same position from both.
     */
    private ArrayList<Table> rows;
    private ArrayList<CustomImageButton> buttons;

    /**
     * Groups edit, share and delete so that at most one is checked at a time.
     */
    private ButtonGroup buttonGroup;

    /**
     * Solid-colour pixmap turned into the tools bar background texture; both are disposed in
     * disposeScreen.
     */
    private Pixmap uiColorBackground;

    private Table table;
    private Table tableHorizontal;

    private ScrollPane scroll;
    private ScrollPane horizontalScroll;
    private GestureDetector gestureDetector;

    private Image previewImage;

    private Window toolsWindow;

    private FileHandle activeFile;
    private JsonGalleryData activeJsonGalleryData;
    /**
     * Build index of the previewed row; removeTabRow uses it to find that row's table cells.
     */
    private int activeIndex;
    private ImageButton shareButton;
    private Label labelGalleryIsEmpty;
    /**
     * Alpha of the screen container, raised each frame in render until it reaches 1.
     */
    private float currentAlpha = 0f;
    /**
     * Guards the one-time build of the lists in render.
     */
    private boolean scrollPaneLoaded = false;
    private boolean isPreview = false;
    /**
     * Position in buttons of the page being shown; row clicks and flings set it, and setScroll and
     * removeTabRow read it.
     */
    private int listIndex = 3;
    private SettingsUI shareWindow;

    /**
     * Unwinds one layer per back press: the share window first, then an open dialog, then the
     * preview. A visible tools bar means a preview is open; with none open, the app exits through
     * the launcher.
     */
    private void backPressed() {
        if (toolsWindow.isVisible()) {
            if (shareWindow.isSettingsUIVisible()) {
                shareWindow.setVisibleSettingsUi(false);
                shareButton.setChecked(false);
            } else {
                if (dialog != null && dialog.isVisible()) {
                    hideDialog();
                    buttonGroup.uncheckAll();
                } else {
                    hidePreview();
                    isPreview = false;
                }
            }
        } else {
            ScreenManager.getInstanece().getLauncher().exit();
        }
    }

    /**
     * Clears the vertical table and drops the preview actors. The tools bar background is cast
     * back to TextureRegionDrawable because initToolsWindow set it as one, and the texture built
     * from the pixmap is disposed along with the pixmap.
     */
    private void disposeScreen() {
        table.getCells().clear();
        table.clearChildren();
        table.clear();
        table.reset();

        scroll.setScrollX(0f);
        scroll.clear();
        toolsWindow.remove();
        previewImage.remove();
        uiColorBackground.dispose();
        ((TextureRegionDrawable) toolsWindow.getBackground()).getRegion().getTexture().dispose();
        // shareWindow is only created by showPreview, so it stays null if no preview was ever
        // opened.
        if (shareWindow != null)
            shareWindow.dispose();
    }

    /**
     * Undoes showPreview: it shows the list again and takes the pager, preview image and tools bar
     * off the stage, and showPreview adds them back the next time.
     */
    private void hidePreview() {
        scroll.setVisible(true);
        buttonGroup.uncheckAll();
        previewImage.setVisible(false);
        toolsWindow.setVisible(false);
        horizontalScroll.setVisible(false);

        toolsWindow.remove();
        horizontalScroll.remove();
        previewImage.remove();
    }

    private void initDeleteDialog(final FileHandle file, final JsonGalleryData jsonGalleryData, final int index) {

        // The dialog is built in a runnable posted to the render thread, so it is created at the
        // start of the next frame rather than inside the current button callback.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                dialog = new CustomDialog("", dialogRedSkin)
                        .text("Do you want to delete?")
                        .button("YES", new InputListener() {
                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                                // Deletes the work's data entry, its thumbnail and any tattoo
                                // images it saved. Tattoo paths outside the savedWorks folder are
                                // not deleted.
                                file.deleteDirectory();
                                Gdx.files.external(jsonGalleryData.getThumbnailPath()).deleteDirectory();
                                for(JsonTattooData data:jsonGalleryData.getTattooData())
                                    if(data.getSavedTattooPath().contains("/TattooSalon/savedWorks/"))
                                        Gdx.files.external( data.getSavedTattooPath()).deleteDirectory();

                                // activeIndex picks the cells to clear, while the list entries are
                                // removed at listIndex.
                                removeTabRow(index);
                                // With no rows ever built, cells is null; otherwise an empty
                                // buttons list means the last work was just deleted.
                                if(cells == null)
                                    labelGalleryIsEmpty.setVisible(true);
                                else if(buttons.isEmpty())
                                    labelGalleryIsEmpty.setVisible(true);

                                hidePreview();
                                // touchDown returns false, so this listener does not claim the
                                // touch or get its later events.
                                return false;
                            }
                        })
                        .button("CANCEL", new InputListener() {
                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                hideDialog();
                                buttonGroup.uncheckAll();
                                return false;
                            }
                        })
                        .addDialogListener(new ClickListener() {
                            // Whenever this listener tests whether the pointer is over an actor,
                            // it closes the dialog and unchecks the tools buttons before returning
                            // the normal result.
                            @Override
                            public boolean isOver(Actor actor, float x, float y) {
                                hideDialog();
                                buttonGroup.uncheckAll();
                                return super.isOver(actor, x, y);
                            }
                        })
                        .show(stage);
            }
        });
    }

    /**
     * Of all the gesture callbacks, only fling does anything; the rest return false so touches go
     * on to the stage.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(new GestureDetector.GestureListener() {
            @Override
            public boolean touchDown(float x, float y, int pointer, int button) {
                return false;
            }

            @Override
            public boolean tap(float x, float y, int count, int button) {
                return false;
            }

            @Override
            public boolean longPress(float x, float y) {
                return false;
            }

            @Override
            public boolean fling(float velocityX, float velocityY, int button) {
                // Flings count only while a preview is open and the share window is hidden, and
                // only when the horizontal speed exceeds 1000 in either direction.
                if (toolsWindow.isVisible() && !shareWindow.isSettingsUIVisible()) {
                    if (velocityX > 1000 || velocityX < -1000) {
                        // A positive velocity, a swipe to the right, moves to the previous page
                        // and stops at position 0; a negative one moves to the next page and stops
                        // at the last button.
                        if (velocityX > 0) {
                            if (listIndex > 0) {
                                listIndex--;
                                // showPreview runs before the active fields change, and setScroll
                                // then reads the updated listIndex.
                                showPreview(false);
                                activeIndex = buttons.get(listIndex).getIndex();
                                activeJsonGalleryData = buttons.get(listIndex).getJsonGalleryData();
                                activeFile = buttons.get(listIndex).getFile();
                                setScroll(listIndex);
                            }
                        } else if (velocityX < 0) {
                            if (listIndex >= 0 && listIndex < buttons.size() - 1) {
                                listIndex++;
                                showPreview(false);
                                activeIndex = buttons.get(listIndex).getIndex();
                                activeJsonGalleryData = buttons.get(listIndex).getJsonGalleryData();
                                activeFile = buttons.get(listIndex).getFile();
                                setScroll(listIndex);
                            }
                        }
                        Gdx.app.log("Velocity: ", velocityX + " " + velocityY);
                    }
                }
                // Always returns true, which marks the fling as handled, so the multiplexer does
                // not pass the touch that ended it on to the stage.
                return true;
            }

            @Override
            public boolean pan(float x, float y, float deltaX, float deltaY) {
                return false;
            }

            @Override
            public boolean panStop(float x, float y, int pointer, int button) {
                return false;
            }

            @Override
            public boolean zoom(float initialDistance, float distance) {
                return false;
            }

            @Override
            public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                return false;
            }

            @Override
            public void pinchStop() {

            }
        });
    }

    /**
     * Asks whether to edit the work and, on YES, switches to the tattoo salon screen, which is
     * given the work's saved type, photo path, character data and the gallery data itself.
     */
    private void initLoadDialog(final JsonGalleryData jsonGalleryData) {

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                dialog = new CustomDialog("", dialogRedSkin)
                        .text("Do you want to edit?")
                        .button("YES", new InputListener() {
                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                                // The screen switch is posted to the next frame so that it does
                                // not run inside the dialog's touch handling.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The progress bar is shown only when an Android listener
                                        // is present, and render hides it again once the lists are
                                        // built.
                                        if (ScreenManager.getInstanece().getAndroidEventListener() != null)
                                            ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(true, "Loading...");
                                        ScreenManager.getInstanece().showScreen(
                                                ScreenEnum.TATTOO_SALON_SCREEN, jsonGalleryData.getTattooSalonEnum(),
                                                jsonGalleryData.getPhotoPath(), jsonGalleryData.getCharactersData(),
                                                jsonGalleryData);
                                    }
                                });

                                return false;
                            }
                        })
                        .button("CANCEL", new InputListener() {
                            @Override
                            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideDialog();
                                        buttonGroup.uncheckAll();
                                    }
                                });
                                return false;
                            }
                        })
                        .addDialogListener(new ClickListener() {
                            @Override
                            public boolean isOver(Actor actor, float x, float y) {
                                hideDialog();
                                buttonGroup.uncheckAll();
                                return super.isOver(actor, x, y);
                            }
                        })
                        .show(stage);
            }
        });
    }

    /**
     * Builds the vertical list and the horizontal pager from files. Each data file is parsed as
     * JSON, and it gets a row, a button and a pager page only if its thumbnail exists and loads.
     * Files without one are skipped, so the indices of built rows stay consecutive.
     */
    private void initScrollPane() {
        table = new Table();
        scroll = new ScrollPane(table, skin);

        tableHorizontal = new Table();
        horizontalScroll = new ScrollPane(tableHorizontal, skin);
        // The pager scrolls only on X and ignores touches, so it moves only when setScroll is
        // called.
        horizontalScroll.setScrollingDisabled(false, true);
        horizontalScroll.setTouchable(Touchable.disabled);

        rows = new ArrayList<Table>();
        buttons = new ArrayList<>();

        for (int i = 0; i < files.length; i++) {

            final JsonGalleryData jsonGalleryData = new Json().fromJson(JsonGalleryData.class, files[i]);

            final Table row = new Table();

            Table frame = new Table();
            frame.setBackground(new NinePatchDrawable(Assets.getNinePatch("ui/frame.9.png")));

            if(isBackgroundFileExists(jsonGalleryData.getThumbnailPath())) {

                Texture texture = Assets.getTextureExternal(jsonGalleryData.getThumbnailPath());
                if (texture != null) {

                    // The row's place among the built rows, which is its cell in both tables.
                    final int rowIndex = buttons.size();
                    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    TextureRegion reg = new TextureRegion(texture);
                    final CustomImageButton imageButton = new CustomImageButton(new TextureRegionDrawable(reg));
                    imageButton.setFile(files[i]);
                    imageButton.setJsonGalleryData(jsonGalleryData);
                    imageButton.setIndex(rowIndex);
                    buttons.add(imageButton);

                    ImageButton horizontalButton = new ImageButton(new TextureRegionDrawable(reg));
                    // Each pager page is 720 by 1280, the same size given to the pager and the
                    // preview image, so one page fills the view.
                    horizontalButton.getImage().getDrawable().setMinWidth(720);
                    horizontalButton.getImage().getDrawable().setMinHeight(1280);
                    tableHorizontal.add(horizontalButton);

                    // The thumbnail frame is 252 by 448, the same 9:16 shape as a 720 by 1280
                    // page.
                    frame.getBackground().setMinWidth(252f);
                    frame.getBackground().setMinHeight(448f);

                    frame.add(imageButton).height(frame.getBackground().getMinHeight()).width(frame.getBackground().getMinWidth());
                    frame.defaults().setActorWidth(frame.getBackground().getMinWidth());
                    frame.defaults().setActorHeight(frame.getBackground().getMinHeight());

                    Table labels = new Table();
                    int pos = files[i].name().indexOf("_");
                    String date = " ";
                    // suffixLength is the length of the name after the first underscore. Without an
                    // underscore, indexOf gives -1 and the whole name is measured.
                    int suffixLength = files[i].name().substring(pos + 1, files[i].name().length()).length();
                    Label nameLabel = new Label("savedWork", skin);
                    Label dateLabel;

                    // File names start with a yyyyMMdd_HHmm timestamp
                    if (suffixLength > 10) {
                        // Characters 0 to 8 give year, month and day; index 8 is the underscore,
                        // and 9 to 13 give hour and minute. Names with 10 or fewer characters
                        // after the first underscore get a blank date.
                        String year = files[i].name().substring(0, 4);
                        String month = files[i].name().substring(4, 6);
                        String day = files[i].name().substring(6, 8);
                        String hour = files[i].name().substring(9, 11);
                        String minute = files[i].name().substring(11, 13);
                        date = year + "." + month + "." + day + " " + hour + ":" + minute;
                        dateLabel = new Label(date, skin);

                    } else {
                        dateLabel = new Label(date, skin);
                    }

                    labels.add(nameLabel);
                    labels.row();
                    labels.add(dateLabel);

                    row.add(frame).left().pad(10f).padLeft(10f);
                    row.add(labels).padRight(10f).width(300f);

                    // A click on any part of the row opens that work's preview, with the thumbnail
                    // shown over the pager while it scrolls into place.
                    row.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            activeFile = imageButton.getFile();
                            activeJsonGalleryData = imageButton.getJsonGalleryData();
                            activeIndex = rowIndex;
                            // listIndex is the position in buttons, which is rowIndex less the rows
                            // deleted before it. activeIndex keeps the cell index.
                            listIndex = buttons.indexOf(imageButton);
                            previewImage.setDrawable(imageButton.getImage().getDrawable());
                            toolsWindow.setVisible(true);
                            showPreview(true);
                        }
                    });

                    rows.add(row);
                }
            }
        }

        // The pager's cells are taken before any deletes; removeTabRow only clears their actors,
        // so the build indices keep pointing at the same pages.
        cellsPreview = tableHorizontal.getCells();

        table.padTop(100f);

        // Rows are added last to first, so the row built last is at the top of the list while the
        // pager keeps build order; removeTabRow has to mirror indices for this reason.
        for (int i = rows.size() -1; i >= 0; i--) {
            table.row().padLeft(5f);
            table.add(rows.get(i)).align(Align.left);

            cells = table.getCells();

        }

        labelGalleryIsEmpty = new Label("GALLERY IS EMPTY", skin);
        // Centred on the point 360 by 640, the middle of a 720 by 1280 screen.
        labelGalleryIsEmpty.setPosition(360f - labelGalleryIsEmpty.getWidth()/2, 640f - labelGalleryIsEmpty.getHeight()/2);
        stage.addActor(labelGalleryIsEmpty);
        labelGalleryIsEmpty.setVisible(false);

        // This check at build time only sees whether any data files were listed; after deletes,
        // the delete dialog shows the label.
        if(files.length == 0)
            labelGalleryIsEmpty.setVisible(true);

        table.defaults().expandX().space(4);
        tableHorizontal.defaults().expandX().space(4);

        // Only the vertical list goes into the container; the pager goes onto the stage directly
        // in showPreview.
        container.add(scroll).expand().fill();

        horizontalScroll.setPosition(0f, 0f);
        horizontalScroll.setSize(720f, 1280f);
        horizontalScroll.setVisible(false);
        // Align.bottomLeft puts the table's lower-left corner at the origin.
        tableHorizontal.setPosition(0f, 0f, Align.bottomLeft);
        tableHorizontal.setSize(720f, 1280f);
    }

    /**
     * Builds the bottom bar of edit, share and delete buttons, 720 by 150 at the origin, and keeps
     * it hidden until a preview opens.
     */
    private void initToolsWindow() {

        toolsWindow = new Window("", skin);

        toolsWindow.setMovable(false);
        // Wraps the pixmap in a new texture that disposeScreen disposes later.
        toolsWindow.background(new TextureRegionDrawable(new TextureRegion(new Texture(uiColorBackground))));

        Table buttonTable = new Table();

        final ImageButton editButton = new ImageButton(HelperUI.createButtonSkin("ui/gallery_screen/edit.png", "ui/gallery_screen/edit.png"));
        shareButton = new ImageButton(HelperUI.createButtonSkin("ui/gallery_screen/share.png", "ui/gallery_screen/share.png"));
        final ImageButton deleteButton = new ImageButton(HelperUI.createButtonSkin("ui/gallery_screen/delete.png", "ui/gallery_screen/delete.png"));

        editButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Checking the button fades it to half alpha and back over 0.12 seconds each way,
                // then opens the edit dialog. Unchecking it, which also happens when another group
                // button is checked, closes any open dialog.
                if (editButton.isChecked()) {

                    editButton.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    initLoadDialog(activeJsonGalleryData);
                                }
                            })
                    ));
                } else {
                    if(dialog != null) hideDialog();
                }
            }
        });
        shareButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The share window opens after the same fade pulse and closes when the button is
                // unchecked; render then checks the share window's result while this button stays
                // checked.
                if (shareButton.isChecked()) {
                    shareButton.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    shareWindow.setVisibleSettingsUi(true);
                                }
                            })
                    ));
                } else {
                    shareWindow.setVisibleSettingsUi(false);
                }
            }
        });
        deleteButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (deleteButton.isChecked()) {

                    deleteButton.addAction(Actions.sequence(
                            Actions.alpha(0.5f, 0.12f, Interpolation.fade),
                            Actions.alpha(1f, 0.12f, Interpolation.fade),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // The active fields are read when the pulse ends, so they
                                    // describe the work shown at that moment.
                                    initDeleteDialog(activeFile, activeJsonGalleryData, activeIndex);
                                }
                            })
                    ));

                } else {
                    if(dialog != null) hideDialog();
                }
            }
        });

        buttonGroup = new ButtonGroup(editButton, shareButton, deleteButton);
        buttonGroup.setMaxCheckCount(1);
        buttonGroup.setMinCheckCount(0);
        // With at most one checked, setUncheckLast makes checking a second button uncheck the
        // first, which fires the first button's unchecked branch.
        buttonGroup.setUncheckLast(true);

        buttonTable.add(editButton).pad(15f);
        buttonTable.add(shareButton).pad(15f);
        buttonTable.add(deleteButton).pad(15f);

        toolsWindow.row();
        toolsWindow.setWidth(720f);
        toolsWindow.setHeight(150f);
        toolsWindow.setX(0f);
        toolsWindow.setY(0f);
        toolsWindow.add(buttonTable).expand().fill();

        toolsWindow.setVisible(false);
    }

    private void initUIColorBackground() {
        // A 100 by 100 RGBA pixmap filled with one opaque colour whose channels are 203, 0 and 81
        // out of 255.
        uiColorBackground = new Pixmap(100, 100, Pixmap.Format.RGBA8888);
        uiColorBackground.setColor(203f / 255f, 0f, 81f / 255f, 1f);
        uiColorBackground.fill();
    }

    private void removeTabRow(int index) {
        // The vertical table holds rows in the reverse order of the pager, so row index i sits at
        // cells.size - 1 - i. With 5 cells, index 0 maps to cell 4. clearActor leaves the cell in
        // place, so cells.size does not shrink and the mirrored position stays the same after
        // earlier deletes.
        cells.get((cells.size -1) - index).clearActor();
        cellsPreview.get(index).clearActor();
        Gdx.app.log("RemoveTabRow: "," " +listIndex);
        // Both lists lose the entry at listIndex, so the positions of later buttons drop by one
        // while their cell indices do not change. For example, after the row built at 1 is
        // deleted, the row built at 2 has list position 1 but cell index 2.
        buttons.remove(listIndex);
        rows.remove(listIndex);
    }

    private void setScroll(int index) {
        // Maps a page position to a scroll fraction across the pager. Index 2 with 5 buttons gives
        // 2 / 4 = 0.5, the middle page; a single page is at 0.
        float scrollPos = buttons.size() > 1 ? (float) index / (buttons.size() - 1) : 0;
        horizontalScroll.setScrollPercentX(scrollPos);
    }

    private void showPreview(boolean animate) {
        // addActor moves an actor already on the stage to the end, so each call stacks the pager
        // under the preview image and both under the tools bar.
        stage.addActor(horizontalScroll);
        stage.addActor(previewImage);
        stage.addActor(toolsWindow);
        // A new SettingsUI is built on every call, including each fling page change, and the one
        // before it is disposed. backPressed, render and the fling handler all read the latest.
        if (shareWindow != null)
            shareWindow.dispose();
        shareWindow = new SettingsUI(stage, dialogRedSkin, ScreenLocation.GALLERY_SCREEN, 135f, 500f, 450f, 300f);
        scroll.setVisible(false);
        if (animate) {
            // The pager becomes visible first. The scroll is set on the next frame, after the
            // pager has been laid out, and updateVisualScroll jumps straight to the page without a
            // slide. The preview image covers the pager for 0.2 seconds and is then hidden.
            horizontalScroll.addAction(Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            horizontalScroll.setVisible(true);
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    setScroll(listIndex);
                                    horizontalScroll.updateVisualScroll();
                                }
                            });
                        }
                    }),
                    Actions.delay(0.2f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            previewImage.setVisible(false);
                        }
                    })

            ));
        } else {
            // Without animation the pager shows at once; the fling handler sets the scroll itself
            // right after this call.
            previewImage.setVisible(false);
            horizontalScroll.setVisible(true);
        }
        toolsWindow.setVisible(true);
        isPreview = true;
    }

    @Override
    public void dispose() {
        // The base class is disposed first, then this screen's tables, actors, pixmap, texture and
        // share window.
        super.dispose();
        disposeScreen();
    }

    @Override
    protected void init() {

        // Records the gallery as the current screen and sends an analytics event when an Android
        // listener is present.
        ScreenManager.getInstanece().setScreenLocation(ScreenLocation.GALLERY_SCREEN);
        if (ScreenManager.getInstanece().getAndroidEventListener() != null)
            ScreenManager.getInstanece().getAndroidEventListener().sendAnalyticsEvent("open_local_gallery");

        // Only folder entries whose names contain "data" are kept; the list is turned into rows
        // later, in render.
        files = Gdx.files.external("/TattooSalon/savedWorks/").list(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.getName().contains("data"))
                    return true;
                else
                    return false;
            }
        });

        initUIColorBackground();
        initToolsWindow();

        previewImage = new Image();
        previewImage.setPosition(0f, 0f);
        previewImage.setSize(720f, 1280f);

        initGestureDetector();
        // The gesture detector comes before the stage, so it sees each touch first and can claim
        // flings.
        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(gestureDetector);
        im.addProcessor(stage);
        Gdx.input.setInputProcessor(im);
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // Alpha rises by 0.04 per frame and is clamped at 1, so the container fades in over about
        // 25 frames.
        if (currentAlpha < 1f) {
            currentAlpha += 0.04f;
            if (currentAlpha > 1f) {
                currentAlpha = 1f;
            }
            container.setColor(container.getColor().r,
                    container.getColor().g,
                    container.getColor().b, currentAlpha);
        }

        stage.act();
        stage.draw();

        // The lists are built after the first stage draw, and then the progress bar shown for
        // loading is hidden.
        if (files != null && !scrollPaneLoaded) {
            initScrollPane();
            if (ScreenManager.getInstanece().getAndroidEventListener() != null)
                ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Please wait...");
            scrollPaneLoaded = true;
        }

        if (shareButton.isChecked()) {
            // A result of 1 from the share window triggers one share of the active thumbnail,
            // using the target stored in the settings. The result is then reset and the button
            // unchecked, so the share runs only once.
            if (shareWindow.returnInfo == 1) {
                if (Assets.settingsData.equals(SettingsData.ShareFB)) {
                    if (ScreenManager.getInstanece().getAndroidEventListener() != null)
                        ScreenManager.getInstanece().getAndroidEventListener().addPhotoToGallery(activeJsonGalleryData.getThumbnailPath(), false, true, false);
                } else if (Assets.settingsData.equals(SettingsData.ShareAPhoto)) {
                    if (ScreenManager.getInstanece().getAndroidEventListener() != null)
                        ScreenManager.getInstanece().getAndroidEventListener().addPhotoToGallery(activeJsonGalleryData.getThumbnailPath(), true, false, false);
                }

                shareWindow.returnInfo = 0;
                shareButton.setChecked(false);

            }
        }

        // isKeyJustPressed fires once per press, so each press unwinds one layer in backPressed.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            backPressed();
        }

    }

}
