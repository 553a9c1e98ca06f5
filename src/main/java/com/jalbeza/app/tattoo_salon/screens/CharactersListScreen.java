/*
 * Shows the six selectable characters in a vertically scrolling list, with a floating button that
 * steps the scroll position down. A tap opens the tattoo salon screen for that character. If the
 * last saved project, read in show from external data.json, used the same character, a dialog
 * first asks whether to load that project. show rebuilds the list and dialog and then reads the
 * saved data, which the click handlers only read later when a tap happens. Back returns to the
 * mode screen.
 */
package com.jalbeza.app.tattoo_salon.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.jalbeza.app.tattoo_salon.assets.Assets;
import com.jalbeza.app.tattoo_salon.data.CharactersData;
import com.jalbeza.app.tattoo_salon.data.JsonGalleryData;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.data.TattooSalonEnum;
import com.jalbeza.app.tattoo_salon.ui.CustomDialog;
import com.jalbeza.app.tattoo_salon.ui.CustomTemplateButton;

public class CharactersListScreen extends AbstractScreen {
    /**
     * Shared by the list and the scroll-down button's handler.
     */
    private ScrollPane scroll;
    private Table table;
    /**
     * Stays null unless the last-work file exists.
     */
    private JsonGalleryData savedData;
    /**
     * Set just before the dialog is shown, so the dialog's "No" branch starts the character that
     * was tapped.
     */
    private CharactersData clickedCharacter = CharactersData.Woman1;

    private void initScrollPane() {
        // a table to hold the image buttons
        table = new Table(skin);

        // create a scrollpane
        scroll = new ScrollPane(table, createScrollPaneStyle());

        // make buttons and add them to table
        table.pad(10).defaults().expandX().expandY();

        // Top padding differs per row: 140 before the first, 280 before each of the next three,
        // 100 before Man2 and none before Man3.
        table.row().spaceBottom(20).padTop(140);
        table.add(createRow("characters/victoria_front.png", CharactersData.Woman1));
        table.row().spaceBottom(20).padTop(280);
        table.add(createRow("characters/phoenix_front.png", CharactersData.Woman2));
        table.row().spaceBottom(20).padTop(280);
        table.add(createRow("characters/whitley_front.png", CharactersData.Woman3));
        table.row().spaceBottom(20).padTop(280);
        table.add(createRow("characters/man3_init.png", CharactersData.Man1));
        table.row().spaceBottom(20).padTop(100);
        table.add(createRow("characters/dmitri_init.png", CharactersData.Man2));
        table.row().spaceBottom(20);
        table.add(createRow("characters/blake_init.png", CharactersData.Man3));

        // vertical scrolling only, then add scrollpane to the container
        scroll.setScrollingDisabled(true, false);
        // Scroll bars stay visible instead of fading out.
        scroll.setFadeScrollBars(false);

        container.add(scroll).expand().fill().colspan(4);

        // Added to the stage rather than the table, so it stays fixed over the list, centred on x
        // 360 and 10 units above the bottom.
        final ImageButton imageButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(Assets.getTexture("ui/button_scroll_down.png"))));
        imageButton.setPosition(360f - (imageButton.getWidth() / 2), 10);
        imageButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // After a fade to half opacity and back (0.24 s in total), the list jumps to the
                // next 20% step. For example, 0.35 goes to 0.4. At 1 (the bottom), or for any
                // value outside 0 to 1, it wraps to 0.
                imageButton.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade), Actions.alpha(1f, 0.12f, Interpolation.fade), Actions.run(new Runnable() {
                    public void run() {
                        if (scroll.getScrollPercentY() >= 0f && scroll.getScrollPercentY() < 0.2f) {
                            scroll.setScrollPercentY(0.2f);
                        } else if (scroll.getScrollPercentY() >= 0.2f && scroll.getScrollPercentY() < 0.4f) {
                            scroll.setScrollPercentY(0.4f);
                        } else if (scroll.getScrollPercentY() >= 0.4f && scroll.getScrollPercentY() < 0.6f) {
                            scroll.setScrollPercentY(0.6f);
                        } else if (scroll.getScrollPercentY() >= 0.6f && scroll.getScrollPercentY() < 0.8f) {
                            scroll.setScrollPercentY(0.8f);
                        } else if (scroll.getScrollPercentY() >= 0.8f && scroll.getScrollPercentY() < 1f) {
                            scroll.setScrollPercentY(1f);
                        } else {
                            scroll.setScrollPercentY(0f);
                        }
                    }
                })));
                super.clicked(event, x, y);
            }
        });

        stage.addActor(imageButton);
    }

    /**
     * Built on each show, then shown and hidden straight away; createRow later shows it again.
     */
    private void initDialog() {
        dialog = new CustomDialog("", dialogRedSkin)
                .text("Do you want to load \nthe last saved project?")
                .button("Yes", new InputListener() {
                    @Override
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        // Deferred to the next frame, so the screen switch happens after the
                        // current touch has been handled.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                                    ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(true, "Loading...");
                                }
                                // Reopens the saved project with its mode, photo path, character
                                // and full data.
                                ScreenManager.getInstanece().showScreen(ScreenEnum.TATTOO_SALON_SCREEN, savedData.getTattooSalonEnum(), savedData.getPhotoPath(), savedData.getCharactersData(), savedData);
                            }
                        });

                        // Returning false leaves the touch unclaimed, so this listener gets no
                        // touchUp for it.
                        return false;
                    }
                })
        .button("No", new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Ignores the saved project and starts CHARACTER mode fresh, with no photo
                        // or saved data.
                        ScreenManager.getInstanece().setCharactersData(clickedCharacter);
                        if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                            ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(true, "Loading...");
                        }
                        ScreenManager.getInstanece().showScreen(ScreenEnum.TATTOO_SALON_SCREEN, TattooSalonEnum.CHARACTER, null, clickedCharacter, null);
                    }
                });

                return false;
            }
        })
        .addDialogListener(new ClickListener() {
            // ClickListener calls isOver while the pointer is dragged or released, so the first
            // such query hides the dialog.
            @Override
            public boolean isOver(Actor actor, float x, float y) {
                hideDialog();
                return super.isOver(actor, x, y);
            }
        })
        .show(stage);

        dialog.setVisible(false);
    }

    /**
     * Wraps one character button in its own table. Taps load straight away, or ask first when the
     * saved project used this character.
     */
    private Table createRow(String resourcePath, final CharactersData charactersData) {
        Table row = new Table();
        final CustomTemplateButton ib = createImageButton(resourcePath, false, false);
        ib.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ib.addAction(Actions.sequence(Actions.alpha(0.5f, 0.12f, Interpolation.fade), Actions.alpha(1f, 0.12f, Interpolation.fade), Actions.run(new Runnable() {
                    public void run() {
                        // Only a saved project whose character equals the tapped one triggers the
                        // dialog; a missing file or another character skips it.
                        if (savedData != null && savedData.getCharactersData() != null && savedData.getCharactersData().equals(charactersData)) {
                            clickedCharacter = charactersData;
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.show(stage);
                                    dialog.setVisible(true);
                                }
                            });
                        } else {
                            // Direct start with no saved data, matching the dialog's "No" path.
                            ScreenManager.getInstanece().setCharactersData(charactersData);
                            if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
                                ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(true, "Loading...");
                            }
                            ScreenManager.getInstanece().showScreen(ScreenEnum.TATTOO_SALON_SCREEN, TattooSalonEnum.CHARACTER, null, charactersData, null);
                        }
                    }
                })));
                super.clicked(event, x, y);
            }
        });

        // Images taller than 1280 are drawn at 40%, e.g. 1500×900 becomes 600×360.
        if (ib.getHeight() > 1280) {
            row.add(ib).height(ib.getHeight() * 0.4f).width(ib.getWidth() * 0.4f);
        } else {
            row.add(ib);
        }

        return row;
    }

    @Override
    protected void init() {
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Only the UI stage is acted and drawn on this screen.
        stage.act();
        stage.draw();

        // Works because the base constructor caught the back key.
        if (Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            ScreenManager.getInstanece().showScreen(ScreenEnum.TATTOO_SALON_MODE_SCREEN);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void show() {
        super.show();
        // Set before the UI is built, so code that checks the screen location sees this screen.
        ScreenManager.getInstanece().setScreenLocation(ScreenLocation.CHARACTERS_LIST_SCREEN);

        initScrollPane();
        initDialog();
        Json json = new Json();
        // Resolved against external storage; Json.fromJson throws if the file's content is
        // malformed.
        FileHandle fileHandle = Gdx.files.external("/TattooSalon/lastWork/data.json");
        if (fileHandle.exists()) {
            savedData = json.fromJson(JsonGalleryData.class, fileHandle);
        }
    }

    @Override
    public void resume() {
        super.resume();

    }
}
