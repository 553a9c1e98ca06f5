/*
 * Shows a vertically scrolling list of nine category image buttons and fades it in over the first
 * frames. init only records the screen location and arms a flag. The first render draws the stage
 * and then builds the table and scroll pane, so the list appears from the second frame. Tapping a
 * category stores it in ScreenManager and opens the tattoo list, which reads that category. The
 * back key returns to the main menu.
 */
package com.jalbeza.app.tattoo_salon.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.data.TattooCategories;

public class TattooCategoriesScreen extends AbstractScreen {
	
	
	private boolean banner;
	private boolean firstLaunch;
	private ScrollPane scroll;
	private Table table;
	/**
	 * Alpha applied to the container; render raises it by 0.04 per frame, up to 1.
	 */
	private float currentAlpha = 0f;

	private Table createRow(String path, final TattooCategories tattooCategoryEnum) {
		final Table row = new Table();
		
		final ImageButton imageButton = createImageButton(path, false, false);
		
		imageButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {				
				// The category is stored before showScreen because showScreen runs the new
				// screen's init at once, and TattooListScreen reads the category there.
				imageButton.addAction(Actions.sequence(Actions.alpha(0.5F, 0.12F, Interpolation.fade), Actions.alpha(1F, 0.12F, Interpolation.fade), Actions.run(new Runnable() {
					@Override
					public void run() {
						ScreenManager.getInstanece().setTattooCategories(tattooCategoryEnum);
						ScreenManager.getInstanece().showScreen(ScreenEnum.TATTOES_SCREEN);
						ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Category", tattooCategoryEnum.name());
					}
				})));
				super.clicked(event, x, y);
			}
		});
		
		row.add(imageButton);
		
		return row;
	}
	/**
	 * table stays null when the screen is disposed before its first render, hence the null test.
	 */
	private void disposeScreen() {			
		
		if(table != null) {		
			if(table.getCells() != null)
				table.getCells().clear();
			
			table.clearChildren();
			table.clear();
			table.reset();
		}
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
		ScreenManager.getInstanece().setScreenLocation(ScreenLocation.CATEGORY_SCREEN);
	
		firstLaunch = true;
		banner = false;
	}
	
	public void initInRender() {
		table = new Table(skin);
		scroll = new ScrollPane(table, createScrollPaneStyle());

		// Each cell expands horizontally with 4 units of spacing inside 10 units of table padding.
		// The first row adds 150 units of top padding, and each row leaves 20 units below it.
		table.pad(10).defaults().expandX().space(4);
		
		table.row().spaceBottom(20).padTop(150);
		table.add(createRow("ui/tattoo_categories_screen/category_animals.png", TattooCategories.Tattoo_Animals));
		
		table.row().spaceBottom(20);
		table.add(createRow("ui/tattoo_categories_screen/category_butterflies.png", TattooCategories.Tattoo_Butterflies));
		
		table.row().spaceBottom(20);
		table.add(createRow("ui/tattoo_categories_screen/category_fantasy.png", TattooCategories.Tattoo_Fantasy));

		table.row().spaceBottom(20);
		table.add(createRow("ui/tattoo_categories_screen/category_flowers.png", TattooCategories.Tattoo_Flowers));
		
		
		table.row().spaceBottom(20);
		table.add(createRow("ui/tattoo_categories_screen/category_hearts.png", TattooCategories.Tattoo_Hearts));
		
		table.row().spaceBottom(20);
		table.add(createRow("ui/tattoo_categories_screen/category_mandalas.png", TattooCategories.Tattoo_Mandalas));
		

		table.row().spaceBottom(20);
		table.add(createRow("ui/tattoo_categories_screen/category_skulls.png", TattooCategories.Tattoo_Skulls));
		

		table.row().spaceBottom(20);
		table.add(createRow("ui/tattoo_categories_screen/category_tribals.png", TattooCategories.Tattoo_Tribals));
		

		table.row().spaceBottom(20);
		table.add(createRow("ui/tattoo_categories_screen/category_others.png", TattooCategories.Tattoo_Others));
		
		
		
		// Disables horizontal scrolling and keeps vertical scrolling.
		scroll.setScrollingDisabled(true, false);
		scroll.invalidate();

		container.add(scroll).expand().fill().colspan(4);
	}

	@Override
	public void render(float delta) {
		super.render(delta);

		// fade the container in
		if (currentAlpha < 1F) {
			currentAlpha += 0.04F;
			if (currentAlpha > 1F)
				currentAlpha = 1f;
			Color color = container.getColor();
			container.setColor(color.r, color.g, color.b, currentAlpha);
		}

		stage.act(delta);
		stage.draw();
		// Runs after the first draw, so that frame shows the container without the list. Clearing
		// the flag keeps the table from being added again.
		if (firstLaunch) {
			initInRender();
			firstLaunch = false;
		}
		
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
			ScreenManager.getInstanece().showScreen(ScreenEnum.MAIN_MENU_SCREEN);
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

	}

	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public void show() {
		super.show();
	}
}
