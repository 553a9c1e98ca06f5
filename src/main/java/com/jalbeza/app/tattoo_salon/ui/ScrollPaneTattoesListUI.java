/*
 * Builds a hidden scene2d window that shows tattoo thumbnails in one horizontal scrolling strip,
 * with a strip of category buttons beneath it for switching which list is shown. The constructor
 * first collects thumbnail paths: saved Custom designs from external storage, newest first, and
 * catalog thumbnails from internal asset folders. It then builds the window showing Custom. Each
 * category click clears the strip, unloads the previous category's textures through Assets and
 * loads the new ones. Tapping a thumbnail records its full-size path and sets returnInfo to 1;
 * long-pressing a Custom thumbnail opens a delete dialog that removes the files, rebuilds the
 * strip and sets returnInfo to 2.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.jalbeza.app.tattoo_salon.assets.Assets;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ScrollPaneTattoesListUI {
    private Dialog dialog;
    /**
     * Saved full-size files, those whose name lacks "_thumb", sorted newest first. Its length
     * decides the window height and which Custom rows load externally, and it is never re-listed
     * after a delete.
     */
    private FileHandle[] files;
    /**
     * Full-size path of the last tapped thumbnail, or of the last one deleted.
     */
    private String selectedTattoo;
    private Window window;
    private Table table;
    private Stage stage;
    private Pixmap background;
    /**
     * Paths of the saved thumbnails, in the order of icons. A deleted entry is set to null rather
     * than removed, so later rebuilds and unloads have to skip nulls.
     */
    private ArrayList<String> tattooCustomPaths;
    private ArrayList<String> tattooAnimalPaths;
    private ArrayList<String> tattooButterflyPaths;
    private ArrayList<String> tattooHeartsPaths;
    private ArrayList<String> tattooSkullsPaths;
    private ArrayList<String> tattooTribalsPaths;
    private ArrayList<String> tattooOthersPaths;
    private ArrayList<String> tattooFantasyPaths;
    private ArrayList<String> tattooMandalaPaths;
    private ArrayList<String> tattooFlowersPaths;
    private ArrayList<String> tattooTransparentPaths;

    private int posY;
    /**
     * Saved thumbnails, whose names contain "_thumb", sorted newest first; their paths seed
     * tattooCustomPaths.
     */
    private FileHandle[] icons;
    private FileHandle[] iconsCatalog;
    /**
     * Outcome flag: 0 until a tap sets it to 1 after the fade animation, or a confirmed delete
     * sets it to 2. Nothing in this class sets it back to 0.
     */
    public int returnInfo = 0;
    /**
     * Cells of table from the first build and from each Custom rebuild. removeTabRow indexes into
     * it and setVisibleWindow checks whether it is empty.
     */
    private Array<Cell> cells;
    /**
     * Category whose textures are currently loaded. The next category click unloads by it, and a
     * long press offers deletion only while it is Custom.
     */
    private TattooCategoryData lastCategory;
    private Skin dialogSkin;

    /**
     * One constant per list the window can show; unloadTextures switches on it to pick the list to
     * release.
     */
    public enum TattooCategoryData {
        Custom("Custom"),
        Animal("Animal"),
        Butterfly("Butterfly"),
        Fantasy("Fantasy"),
        Flower("Flower"),
        Heart("Heart"),
        Mandala("Mandala"),
        Other("Other"),
        Skull("Skull"),
        Transparent("Transparent"),
        Tribal("Tribal");

        private final String name;

        TattooCategoryData(String name) {
            this.name = name;
        }
    }

    /**
     * The order matters: initTattoesTable reads the path lists and the files array that initPaths
     * fills.
     */
    public ScrollPaneTattoesListUI(Stage stage, Skin skin, Skin dialogSkin, Pixmap background, int posY) {
        this.stage = stage;
        this.background = background;
        this.posY = posY;
        this.dialogSkin = dialogSkin;

        initPaths();
        initTattoesTable(skin);
    }

    /**
     * Wraps one thumbnail in its own single-cell table. If the texture cannot be loaded, the
     * returned table is empty but still takes a cell in the strip. finishedTattooPath is the
     * thumbnail shown, tattoFilePath is the full-size path a tap selects, external picks the
     * Assets loader, and index is the row's display position among Custom rows, which the delete
     * path uses.
     */
    private Table createRow(final String finishedTattooPath, final String tattoFilePath, boolean external, final int index) {
        Table row = new Table();
        final ImageButton imageButton = createImageButton(finishedTattooPath, external);

        if (imageButton != null) {
            // Forces the layout size of every thumbnail to 216.00002 by 384, whatever its pixel
            // size.
            imageButton.getImage().getDrawable().setMinWidth(216.00002f);
            imageButton.getImage().getDrawable().setMinHeight(384);

            //region Listeners
            imageButton.addListener(new ActorGestureListener() {
                // Per-button flags, so that a drag ending in a fling, or a long press that opened
                // the delete dialog, is not also treated as a tap on the touchUp that follows.
                boolean isFling = false;
                boolean isLongPress = false;

                @Override
                public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                    super.fling(event, velocityX, velocityY, button);
                    isFling = true;
                }

                @Override
                public boolean longPress(Actor actor, float x, float y) {
                    // Catalog rows ignore long press; only rows shown under Custom can be deleted.
                    if (lastCategory.equals(TattooCategoryData.Custom)) {
                        initDeleteDialog(finishedTattooPath, tattoFilePath, index);
                        isLongPress = true;
                    }

                    return super.longPress(actor, x, y);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    super.touchUp(event, x, y, pointer, button);
                    if (!isFling && !isLongPress) {
                        // Fades to half opacity and back over 0.12 s each. Only after that, about
                        // 0.24 s after release, does it record the selection, so returnInfo
                        // becomes 1 once the visual feedback ends.
                        imageButton.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade), Actions.alpha(1f, 0.12f, Interpolation.fade), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                returnInfo = 1;
                                selectedTattoo = tattoFilePath;
                            }
                        })));
                    }
                    // Reset on every release so the next gesture starts with both flags cleared.
                    isFling = false;
                    isLongPress = false;
                }
            });
            //endregion

            row.add(imageButton);
        }

        return row;
    }

    /**
     * Maps a catalog thumbnail path to its full-size path by cutting out the first "_thumbs" (7
     * characters). For example, "tattoes_finished/animals_thumbs/a.png" becomes
     * "tattoes_finished/animals/a.png". The input must contain "_thumbs": otherwise indexOf
     * returns -1 and substring(0, -1) throws.
     */
    private String getFilePath(String s) {
        int indexThumb = s.indexOf("_thumbs");
        String front = s.substring(0, indexThumb);
        String back = s.substring(indexThumb + 7, s.length());

        return front + back;
    }

    /**
     * Builds and shows the confirmation inside Gdx.app.postRunnable, so the dialog is created on a
     * later frame on the render thread rather than inside the gesture callback.
     */
    private void initDeleteDialog(final String finishedTattooPath, final String tattoFilePath, final int index) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                dialog = new CustomDialog("", dialogSkin).text("Do you want to delete?").button("YES", new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // On YES, both the full-size file and its thumbnail are removed from
                        // external storage before the list and strip are updated.
                        selectedTattoo = tattoFilePath;
                        Gdx.files.external(tattoFilePath).deleteDirectory();
                        Gdx.files.external(finishedTattooPath).deleteDirectory();

                        // index is the displayed row; the path list keeps removed entries as null
                        int pathIndex = tattooCustomPaths.indexOf(finishedTattooPath);
                        if (pathIndex >= 0) {
                            tattooCustomPaths.set(pathIndex, null);
                        }

                        // The strip is rebuilt after the entry is nulled, so the deleted row is
                        // left out and the remaining rows get fresh display indices.
                        removeTabRow(index);

                        returnInfo = 2;
                        return false;
                    }
                }).button("CANCEL", new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        hideDialog();
                        return false;
                    }
                }).addDialogListener(new ClickListener() {
                    @Override
                    public boolean isOver(Actor actor, float x, float y) {
                        hideDialog();
                        return super.isOver(actor, x, y);
                    }
                }).show(stage);
            }
        });
    }

    /**
     * Fills every path list once. The catalog lists are never changed afterwards, while entries in
     * tattooCustomPaths are only ever nulled by deletes.
     */
    private void initPaths() {
        tattooCustomPaths = new ArrayList<String>();
        tattooAnimalPaths = new ArrayList<String>();
        tattooButterflyPaths = new ArrayList<String>();
        tattooFantasyPaths = new ArrayList<String>();
        tattooFlowersPaths = new ArrayList<String>();
        tattooHeartsPaths = new ArrayList<String>();
        tattooMandalaPaths = new ArrayList<String>();
        tattooSkullsPaths = new ArrayList<String>();
        tattooTribalsPaths = new ArrayList<String>();
        tattooOthersPaths = new ArrayList<String>();
        tattooTransparentPaths = new ArrayList<String>();

        //region Custom
        files = Gdx.files.external("/TattooSalon/savedFinishedTattoes/").list(new FileFilter() {
            public boolean accept(File path) {
                if (!path.getName().contains("_thumb")) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        icons = Gdx.files.external("/TattooSalon/savedFinishedTattoes/").list(new FileFilter() {
            public boolean accept(File path) {
                if (path.getName().contains("_thumb")) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        //sorting descending files by last modification date
        Arrays.sort(files, new Comparator<FileHandle>() {
            @Override
            public int compare(FileHandle o1, FileHandle o2) {
                if (o1.lastModified() > o2.lastModified()) {
                    return -1;
                } else if (o1.lastModified() < o2.lastModified()) {
                    return +1;
                } else {
                    return 0;
                }
            }
        });

        //sorting descending icons by last modification date
        Arrays.sort(icons, new Comparator<FileHandle>() {
            @Override
            public int compare(FileHandle o1, FileHandle o2) {
                if (o1.lastModified() > o2.lastModified()) {
                    return -1;
                } else if (o1.lastModified() < o2.lastModified()) {
                    return +1;
                } else {
                    return 0;
                }
            }
        });

        // Each thumbnail's full-size file has its name without "_thumb": "a_thumb.png" belongs to
        // "a.png", however the two arrays sort.
        for (int i = 0; i < icons.length; i++) {
            // With i equal to the current size, add(i, ...) appends, so the list mirrors icons one
            // to one.
            tattooCustomPaths.add(i, icons[i].path());
        }
        //endregion

        //region SavedCatalog
        FileHandle tempFiles[] = Gdx.files.internal("tattoes_finished/animals_thumbs/").list();
        for (int i = 0; i < tempFiles.length; i++) {
            tattooAnimalPaths.add(tempFiles[i].path());
        }

        tempFiles = Gdx.files.internal("tattoes_finished/butterflies_thumbs/").list();
        for (int i = 0; i < tempFiles.length; i++) {
            tattooButterflyPaths.add(tempFiles[i].path());
        }

        tempFiles = Gdx.files.internal("tattoes_finished/fantasy_thumbs/").list();
        for (int i = 0; i < tempFiles.length; i++) {
            tattooFantasyPaths.add(tempFiles[i].path());
        }

        tempFiles = Gdx.files.internal("tattoes_finished/flowers_thumbs/").list();
        for (int i = 0; i < tempFiles.length; i++) {
            tattooFlowersPaths.add(tempFiles[i].path());
        }

        tempFiles = Gdx.files.internal("tattoes_finished/hearts_thumbs/").list();
        for (int i = 0; i < tempFiles.length; i++) {
            tattooHeartsPaths.add(tempFiles[i].path());
        }

        tempFiles = Gdx.files.internal("tattoes_finished/mandalas_thumbs/").list();
        for (int i = 0; i < tempFiles.length; i++) {
            tattooMandalaPaths.add(tempFiles[i].path());
        }

        tempFiles = Gdx.files.internal("tattoes_finished/skulls_thumbs/").list();
        for (int i = 0; i < tempFiles.length; i++) {
            tattooSkullsPaths.add(tempFiles[i].path());
        }

        tempFiles = Gdx.files.internal("tattoes_finished/tribals_thumbs/").list();
        for (int i = 0; i < tempFiles.length; i++) {
            tattooTribalsPaths.add(tempFiles[i].path());
        }

        tempFiles = Gdx.files.internal("tattoes_finished/others_thumbs/").list();
        for (int i = 0; i < tempFiles.length; i++) {
            tattooOthersPaths.add(tempFiles[i].path());
        }

        tempFiles = Gdx.files.internal("tattoes_finished/transparent_thumbs/").list();
        for (int i = 0; i < tempFiles.length; i++) {
            tattooTransparentPaths.add(tempFiles[i].path());
        }
        //endregion
    }

    /**
     * Assembles the window with the thumbnail strip on top and the category strip at the bottom,
     * starts on Custom, and adds the window to the stage hidden. The background Texture built here
     * from the background pixmap is the one dispose releases.
     */
    private void initTattoesTable(Skin skin) {
        window = new Window("", skin);
        window.setMovable(false);
        window.background(new TextureRegionDrawable(new TextureRegion(new Texture(background))));

        table = new Table();
        // Rows are added without table.row(), so all thumbnails sit in one horizontal line that
        // this pane scrolls.
        final ScrollPane scroll = new ScrollPane(table, createScrollPaneStyle());

        int indexDisplayTattoes = 0;
        for (String path : tattooCustomPaths) {
            // With more thumbnails than full-size files, the thumbnails past their count fall to the
            // else branch and load as internal textures with display index 0. No null check is
            // needed here because nothing has been deleted yet.
            if (path.contains("_thumb") && files.length > tattooCustomPaths.indexOf(path)) {
                table.add(createRow(path, path.replace("_thumb", ""), true, indexDisplayTattoes));
                indexDisplayTattoes++;
            } else {
                table.add(createRow(path, path, false, 0));
            }
        }

        // Custom is shown first, so the first category click unloads the Custom thumbnails.
        lastCategory = TattooCategoryData.Custom;

        //Create categories
        Table categoryTable = new Table();
        final ScrollPane categoryScroll = new ScrollPane(categoryTable, createScrollPaneStyle());
        // Horizontal scrolling stays on and vertical scrolling is off, so the category strip only
        // moves sideways.
        categoryScroll.setScrollingDisabled(false, true);
        ImageButton customCategory = new ImageButton(Assets.getTextureDrawable("tattoes_finished/category_custom_thumb.png"));
        customCategory.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The table is cleared before the unload so that no button on stage still draws a
                // texture being released; every category handler keeps this order. Clicking the
                // category already shown unloads its textures and then loads them again.
                table.clear();
                unloadTextures(lastCategory);
                scroll.setScrollPercentX(0);

                int indexDisplayTattoes = 0;

                // Unlike the first build, this loop skips null entries left by deletes and has no
                // files.length check, so every "_thumb" entry loads through the external loader.
                for (String path : tattooCustomPaths) {
                    if (path != null) {
                        if (path.contains("_thumb")) {
                            table.add(createRow(path, path.replace("_thumb", ""), true, indexDisplayTattoes));
                            indexDisplayTattoes++;
                        } else {
                            table.add(createRow(path, path, false, 0));
                        }
                    }
                }
                cells = table.getCells();

                // The window shrinks to 265 when the strip is empty, or when no full-size files
                // were listed at construction. Otherwise it keeps the height set by the last
                // category, 650.
                if (cells.size == 0) {
                    window.setHeight(265);
                }

                if (files.length == 0) {
                    window.setHeight(265);
                }

                lastCategory = TattooCategoryData.Custom;
            }
        });

        final ImageButton transparentCategory = new ImageButton(Assets.getTextureDrawable("tattoes_finished/category_transparent_thumb.png"));
        transparentCategory.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                table.clear();
                // Catalog categories always use the 650 height, which undoes the 265 used for an
                // empty Custom list.
                window.setHeight(650);
                unloadTextures(lastCategory);
                scroll.setScrollPercentX(0);

                for (String path : tattooTransparentPaths) {
                    // Catalog rows load internally with index 0, because they cannot be deleted. A
                    // tap selects the full-size path that getFilePath derives.
                    table.add(createRow(path, getFilePath(path), false, 0));
                }

                lastCategory = TattooCategoryData.Transparent;
            }
        });

        // Each remaining catalog handler follows the Transparent one, with its own path list and
        // enum constant.
        final ImageButton animalCategory = new ImageButton(Assets.getTextureDrawable("tattoes_finished/category_animals_thumb.png"));
        animalCategory.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                table.clear();
                window.setHeight(650);
                unloadTextures(lastCategory);
                scroll.setScrollPercentX(0);

                for (String path : tattooAnimalPaths) {
                    table.add(createRow(path, getFilePath(path), false, 0));
                }

                lastCategory = TattooCategoryData.Animal;

            }
        });

        final ImageButton butterflyCategory = new ImageButton(Assets.getTextureDrawable("tattoes_finished/category_butterflies_thumb.png"));
        butterflyCategory.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                table.clear();
                window.setHeight(650);
                unloadTextures(lastCategory);
                scroll.setScrollPercentX(0);

                for (String path : tattooButterflyPaths) {
                    table.add(createRow(path, getFilePath(path), false, 0));
                }

                lastCategory = TattooCategoryData.Butterfly;
            }
        });

        final ImageButton fantasyCategory = new ImageButton(Assets.getTextureDrawable("tattoes_finished/category_fantasy_thumb.png"));
        fantasyCategory.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                table.clear();
                window.setHeight(650);
                unloadTextures(lastCategory);
                scroll.setScrollPercentX(0);

                for (String path : tattooFantasyPaths) {
                    table.add(createRow(path, getFilePath(path), false, 0));
                }

                lastCategory = TattooCategoryData.Fantasy;
            }
        });

        final ImageButton flowerCategory = new ImageButton(Assets.getTextureDrawable("tattoes_finished/category_flowers_thumb.png"));
        flowerCategory.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                table.clear();
                window.setHeight(650);
                unloadTextures(lastCategory);
                scroll.setScrollPercentX(0);

                for (String path : tattooFlowersPaths) {
                    table.add(createRow(path, getFilePath(path), false, 0));
                }

                lastCategory = TattooCategoryData.Flower;
            }
        });

        final ImageButton heartCategory = new ImageButton(Assets.getTextureDrawable("tattoes_finished/category_hearts_thumb.png"));
        heartCategory.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                table.clear();
                window.setHeight(650);
                unloadTextures(lastCategory);
                scroll.setScrollPercentX(0);

                for (String path : tattooHeartsPaths) {
                    table.add(createRow(path, getFilePath(path), false, 0));
                }

                lastCategory = TattooCategoryData.Heart;
            }
        });

        final ImageButton mandalaCategory = new ImageButton(Assets.getTextureDrawable("tattoes_finished/category_mandalas_thumb.png"));
        mandalaCategory.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                table.clear();
                window.setHeight(650);
                unloadTextures(lastCategory);
                scroll.setScrollPercentX(0);

                for (String path : tattooMandalaPaths) {
                    table.add(createRow(path, getFilePath(path), false, 0));
                }

                lastCategory = TattooCategoryData.Mandala;

            }
        });

        final ImageButton skullCategory = new ImageButton(Assets.getTextureDrawable("tattoes_finished/category_skulls_thumb.png"));
        skullCategory.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                table.clear();
                window.setHeight(650);
                unloadTextures(lastCategory);
                scroll.setScrollPercentX(0);

                for (String path : tattooSkullsPaths) {
                    table.add(createRow(path, getFilePath(path), false, 0));
                }

                lastCategory = TattooCategoryData.Skull;
            }
        });

        final ImageButton tribalCategory = new ImageButton(Assets.getTextureDrawable("tattoes_finished/category_tribals_thumb.png"));
        tribalCategory.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                table.clear();
                window.setHeight(650);
                unloadTextures(lastCategory);
                scroll.setScrollPercentX(0);

                for (String path : tattooTribalsPaths) {
                    table.add(createRow(path, getFilePath(path), false, 0));
                }

                lastCategory = TattooCategoryData.Tribal;
            }
        });

        final ImageButton othersCategory = new ImageButton(Assets.getTextureDrawable("tattoes_finished/category_others_thumb.png"));
        othersCategory.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                table.clear();
                window.setHeight(650);
                unloadTextures(lastCategory);
                scroll.setScrollPercentX(0);

                for (String path : tattooOthersPaths) {
                    table.add(createRow(path, getFilePath(path), false, 0));
                }

                lastCategory = TattooCategoryData.Other;

            }
        });

        // Custom comes first and Transparent last, with 3 units of padding around each catalog
        // button between them.
        categoryTable.add(customCategory);
        categoryTable.add(animalCategory).pad(3f);
        categoryTable.add(butterflyCategory).pad(3f);
        categoryTable.add(fantasyCategory).pad(3f);
        categoryTable.add(flowerCategory).pad(3f);
        categoryTable.add(heartCategory).pad(3f);
        categoryTable.add(mandalaCategory).pad(3f);
        categoryTable.add(skullCategory).pad(3f);
        categoryTable.add(tribalCategory).pad(3f);
        categoryTable.add(othersCategory).pad(3f);
        categoryTable.add(transparentCategory);


        window.row();
        window.setWidth(720);

        // The initial height depends on whether any saved full-size file exists: 265 with none,
        // 650 otherwise.
        if (files.length == 0) {
            window.setHeight(265);
        } else {
            window.setHeight(650);
        }

        window.setX(0);
        window.setY(0);

        scroll.invalidate();
        window.add(scroll);
        window.row();
        window.add(categoryScroll).bottom();

        // Captured here so that removeTabRow and setVisibleWindow can run before any category is
        // clicked.
        cells = table.getCells();

        stage.addActor(window);
        // Starts hidden; setVisibleWindow shows it.
        window.setVisible(false);
    }

    /**
     * Rebuilds the Custom strip after a delete. index must lie within the cells captured at the
     * last rebuild, or get throws. The table is then cleared anyway, so every row is recreated
     * from the non-null paths, with display indices renumbered from 0.
     */
    private void removeTabRow(int index) {
        cells.get(index).clearActor();
        table.clear();

        int indexDisplayTattoes = 0;
        for (String path : tattooCustomPaths) {
            if (path != null) {
                if (path.contains("_thumb")) {
                    table.add(createRow(path, path.replace("_thumb", ""), true, indexDisplayTattoes));
                    indexDisplayTattoes++;
                } else {
                    table.add(createRow(path, path, false, 0));
                }
            }
        }

        cells = table.getCells();
    }

    /**
     * Releases the textures of the category being left, before the next one loads. For Custom,
     * the shown thumbnails are unloaded from external storage's manager, and entries set to null
     * are skipped.
     */
    private void unloadTextures(TattooCategoryData category) {
        // Every constant has a case. Each unload pairs with the loader createRow used: external
        // for Custom "_thumb" paths, internal otherwise.
        switch (category) {
            case Custom:
                for (String path : tattooCustomPaths) {
                    if (path != null) {
                        if (path.contains("_thumb")) {
                            Assets.unloadExternal(path);
                        } else {
                            Assets.unload(path);
                        }
                    }
                }
                break;
            // Catalog lists never hold nulls, so their loops need no check.
            case Transparent:
                for (String path : tattooTransparentPaths) {
                    Assets.unload(path);
                }
                break;
            case Animal:
                for (String path : tattooAnimalPaths) {
                    Assets.unload(path);
                }
                break;
            case Butterfly:
                for (String path : tattooButterflyPaths) {
                    Assets.unload(path);
                }
                break;
            case Fantasy:
                for (String path : tattooFantasyPaths) {
                    Assets.unload(path);
                }
                break;
            case Flower:
                for (String path : tattooFlowersPaths) {
                    Assets.unload(path);
                }
                break;
            case Heart:
                for (String path : tattooHeartsPaths) {
                    Assets.unload(path);
                }
                break;
            case Mandala:
                for (String path : tattooMandalaPaths) {
                    Assets.unload(path);
                }
                break;
            case Other:
                for (String path : tattooOthersPaths) {
                    Assets.unload(path);
                }
                break;
            case Skull:
                for (String path : tattooSkullsPaths) {
                    Assets.unload(path);
                }
                break;
            case Tribal:
                for (String path : tattooTribalsPaths) {
                    Assets.unload(path);
                }
                break;
        }

    }

    /**
     * Returns null when Assets supplies no texture, and createRow turns that into an empty row.
     * Linear filtering smooths the thumbnail when it is drawn at the 216.00002 by 384 size that
     * createRow sets.
     */
    protected ImageButton createImageButton(String texturePath, boolean isExternalTexture) {
        Texture tempTexture = null;
        TextureRegion thumbRegion = null;
        ImageButton imageButton = null;

        if (isExternalTexture)
            tempTexture = Assets.getTextureExternal(texturePath);
        else
            tempTexture = Assets.getTexture(texturePath);

        if (tempTexture != null) {
            tempTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            thumbRegion = new TextureRegion(tempTexture);
        }

        if (tempTexture != null) {
            TextureRegionDrawable drawable = new TextureRegionDrawable(thumbRegion);
            imageButton = new ImageButton(drawable);
        }

        return imageButton;
    }

    public Skin createScrollPaneStyle() {
        // Builds a fresh Skin whose only entry is a ScrollPaneStyle with a solid-colour 100x100
        // background. It is registered as "default" because the ScrollPane(Actor, Skin)
        // constructor looks up the default style. Each call makes a new Texture and Skin, so the
        // two panes here each get their own.
        Pixmap pixmap = new Pixmap(100, 100, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.79608f, 0f, 0.31765f, 1f);
        pixmap.fill();

        Skin skin = new Skin();

        // Configure a ScrollPaneStyle to be used as custom scroll style
        final ScrollPane.ScrollPaneStyle config = new ScrollPane.ScrollPaneStyle();
        config.background = new TextureRegionDrawable(new TextureRegion(new Texture(pixmap)));
        // The pixels have already been uploaded into the Texture, so the pixmap can be disposed
        // right after.
        pixmap.dispose();

        // Register this ScrollPaneStyle as a new ScrollPane style
        skin.add("default", config);
        return skin;
    }

    /**
     * Releases the window background texture made in initTattoesTable; the cast relies on that
     * background being a TextureRegionDrawable. It then empties the window and removes it from the
     * stage. The path lists and the textures held by Assets are not touched.
     */
    public void dispose() {
        ((TextureRegionDrawable) window.getBackground()).getRegion().getTexture().dispose();
        window.getCells().clear();
        window.clearChildren();
        window.clear();
        window.remove();
    }

    public float getHeight() {
        return window.getHeight();
    }

    public String getSelectedTattoo() {
        return selectedTattoo;
    }

    public float getWidth() {
        return window.getWidth();
    }

    public float getX() {
        return window.getX();
    }

    public float getY() {
        return window.getY();
    }

    /**
     * Requires a dialog created by initDeleteDialog; until the first long press on a Custom row,
     * dialog is null.
     */
    public void hideDialog() {
        dialog.setVisible(false);
        dialog.remove();
    }

    public boolean isWindowVisible() {
        return window.isVisible();
    }

    public void setSelectedTattoo(String selectedTattoo) {
        this.selectedTattoo = selectedTattoo;
    }

    /**
     * Actions.visible applies the change when the stage next acts, so isWindowVisible can report
     * the old value until then. If the strip has no cells, the height first drops to 265.
     */
    public void setVisibleWindow(boolean visible) {
        if (cells.size == 0) {
            window.setHeight(265);
        }

        window.addAction(Actions.visible(visible));
    }
}
