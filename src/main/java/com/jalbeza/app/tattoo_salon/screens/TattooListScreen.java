/*
 * Lists the tattoo templates of the category chosen on the previous screen as tall image buttons
 * in a vertical scroll pane. init reads the category from ScreenManager and builds one row per
 * entry returned by Assets. Tapping a row opens the editor directly, or, when a saved image for
 * that tattoo exists, first shows a dialog asking whether to start new or continue. The chosen
 * tattoo is stored in ScreenManager before the editor screen is shown. The back key closes the
 * dialog or returns to the categories.
 */
package com.jalbeza.app.tattoo_salon.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalbeza.app.tattoo_salon.assets.Assets;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.data.TattoesData;
import com.jalbeza.app.tattoo_salon.ui.CustomDialog;
import com.jalbeza.app.tattoo_salon.ui.CustomTemplateButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TattooListScreen extends AbstractScreen {

	private Table backgroundsTable;
	private ScrollPane scroll;

	public ArrayList<Texture> textures;
	
	/**
	 * Disposes each texture in the list before clearing it, then empties the table and scroll
	 * pane. It relies on initScrollPane having created them.
	 */
	private void disposeScreen() {
		//dispose textures and remove them
		for (Texture t : textures) {
			t.dispose();
		}
		textures.clear();
		
		backgroundsTable.getCells().clear();
		backgroundsTable.clearChildren();
		backgroundsTable.clear();
		backgroundsTable.reset();
	
		scroll.setScrollX(0);
		scroll.clear();
	}

	private void initDialog(final TattoesData tattoesData) {
		dialog = new CustomDialog("", dialogRedSkin).text("Choose action").button("Create new", new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// postRunnable defers the switch until after this touch event finishes, because
				// showScreen disposes this screen.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						ScreenManager.getInstanece().setTattoesData(tattoesData);
						// The params (false, null) match the Boolean and String that
						// CREATE_TATTOO_SCREEN casts; Continue passes true instead.
						ScreenManager.getInstanece().showScreen(ScreenEnum.CREATE_TATTOO_SCREEN, false, null);
					}
				});
				
				return false;
			}
		}).button("Continue", new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						ScreenManager.getInstanece().setTattoesData(tattoesData);
						ScreenManager.getInstanece().showScreen(ScreenEnum.CREATE_TATTOO_SCREEN, true, null);
					}
				});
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

	private void initScrollPane() {

		LinkedHashMap<TattoesData, String> tattoesArray = Assets.getTattoesArray(ScreenManager.getInstanece().getTattooCategories());
		
		backgroundsTable = new Table();
		scroll = new ScrollPane(backgroundsTable, createScrollPaneStyle());

		backgroundsTable.defaults().expandX().space(4);

		textures = new ArrayList<Texture>();
		int i = 0;
		
		for (final Map.Entry<TattoesData, String> entry : tattoesArray.entrySet()) {
			
			// Whether a saved full image exists decides, on click, if the dialog is shown. The
			// thumbnail path below uses the same key with a _thumb suffix.
			final boolean isBackgroundExist = isBackgroundFileExists("/TattooSalon/savedTattoes/" + entry.getKey().toString() + ".png");
			Table row = new Table();

			backgroundsTable.row().spaceBottom(20);
			
			// Top padding of 150 is applied once, on the first entry; an empty map leaves the
			// table without it.
			if (i == 0) {
				backgroundsTable.padTop(150);
			}
			
			i++;

			String path = "/TattooSalon/savedTattoes/" + entry.getKey().toString() + "_thumb.png";
			
			boolean thumb = Assets.isFileExists(path);
			
			CustomTemplateButton button = null;
			
			// If building the button from the saved thumbnail throws, the entry's value is used as
			// the image path instead.
			try {
				button = createImageButton(path, false, thumb);
			} catch (Exception e) {
				button = createImageButton(entry.getValue(), false, false);
			}		

			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (isBackgroundExist) {
						initDialog(entry.getKey());
					} else {
						ScreenManager.getInstanece().setTattoesData(entry.getKey());
						ScreenManager.getInstanece().showScreen(ScreenEnum.CREATE_TATTOO_SCREEN, false, null);
					}
					super.clicked(event, x, y);
				}
			});

			// The drawable minimum size and the cell size use the same 379.944 by 675.968 values,
			// so each cell matches its image.
			button.getImage().getDrawable().setMinWidth(379.944F);
			button.getImage().getDrawable().setMinHeight(675.968F);

			row.add(button).height(675.968F).width(379.944F);
			row.defaults().setActorWidth(379.944F);
			row.defaults().setActorHeight(675.968F);

			backgroundsTable.add(row);
		}

		scroll.invalidate();
		scroll.setScrollingDisabled(true, false);
		container.add(scroll).expand().fill().colspan(4);
	}

	@Override
	public void dispose() {
		super.dispose();
		disposeScreen();
	}
	
	@Override
	public void hide() {
		super.hide();
	}

	@Override
	protected void init() {
		ScreenManager.getInstanece().setScreenLocation(ScreenLocation.TATTOO_LIST_SCREEN);
		
		loadBackgrounds();
		initScrollPane();
		
		// Calls the Android listener only when one is registered, passing false to its progress
		// bar call.
		if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
			ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(false, "Saving...");
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		stage.act();
		stage.draw();

		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
			// The back key first closes an open dialog; only when no dialog is visible does it go
			// back to the categories.
			if (dialog != null && dialog.isVisible()) {
				hideDialog();
			} else {

				ScreenManager.getInstanece().showScreen(ScreenEnum.TATTOO_CATEGORIES_SCREEN);
			}
		}
	}

	@Override
	public void show() {
		super.show();
	}
	
	private void loadBackgrounds() {
	}
}
