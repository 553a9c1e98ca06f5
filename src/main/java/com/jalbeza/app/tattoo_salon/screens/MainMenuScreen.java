/*
 * Builds the main menu: a background image and two stacked image buttons in the inherited
 * container, one leading to the tattoo category list and one to the salon mode screen. init wires
 * the buttons, and render advances and draws the stage each frame and exits on the back key.
 * dispose releases the grey pixmap and empties the container. Each press plays a short fade before
 * ScreenManager is asked to switch screens.
 */
package com.jalbeza.app.tattoo_salon.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.jalbeza.app.tattoo_salon.assets.Assets;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.ui.HelperUI;

public class MainMenuScreen extends AbstractScreen {

	private Texture background;
	private Pixmap uiColorBackground;
	
	/**
	 * Fills a 100x100 RGBA8888 pixmap with one opaque grey, with equal red, green and blue;
	 * dispose releases it.
	 */
	private void initUIColorBackground() {
		uiColorBackground = new Pixmap(100, 100, Pixmap.Format.RGBA8888);
		uiColorBackground.setColor(0.93333F, 0.93333F, 0.93333F, 1);
		uiColorBackground.fill();
	}

	@Override
	public void dispose() {
		super.dispose();
		uiColorBackground.dispose();
		
		// Runs after super.dispose and empties the cells and children, then resets the layout
		// settings, so the container keeps no buttons from this menu.
		container.getCells().clear();
		container.clearChildren();
		container.clear();
		container.reset();
	}

	@Override
	protected void init() {
		// Records TATTOO_SALON_MODE_SCREEN as the current location, so ScreenManager.showScreen
		// unloads that location's assets when this menu is left.
		ScreenManager.getInstanece().setScreenLocation(ScreenLocation.TATTOO_SALON_MODE_SCREEN);
		
		initUIColorBackground();
		
		background = Assets.getTexture("ui/main_menu_screen/menu_background.jpg");
		container.setBackground(new TextureRegionDrawable(new TextureRegion(background)));
				
		final ImageButton buttonCreateTattoo = new ImageButton(HelperUI.createButtonSkin("ui/main_menu_screen/create_tattoo_button.png", "ui/main_menu_screen/create_tattoo_button.png"));
		final ImageButton buttonTattooSalon = new ImageButton(HelperUI.createButtonSkin("ui/main_menu_screen/tattoo_salon_button.png", "ui/main_menu_screen/tattoo_salon_button.png"));
		
		//enforce default size
		buttonCreateTattoo.getBackground().setMinWidth(144.0F);
		buttonCreateTattoo.getBackground().setMinHeight(128.0F);
		buttonTattooSalon.getBackground().setMinWidth(144.0F);
		buttonTattooSalon.getBackground().setMinHeight(128.0F);
		
		buttonCreateTattoo.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// A press toggles the button to checked and fires this event. setChecked(false)
				// fires a second change event, which the isChecked test ignores, so each press
				// starts the fade and navigation once and leaves the button unchecked.
				if (buttonCreateTattoo.isChecked()) {
					buttonCreateTattoo.setChecked(false);
					// Fades to half alpha over 0.12 s and back over 0.12 s, so the screen switch
					// runs about 0.24 s after the press.
					buttonCreateTattoo.addAction(Actions.sequence(Actions.alpha(0.5F, 0.12F, Interpolation.fade), Actions.alpha(1F, 0.12F, Interpolation.fade), Actions.run(new Runnable() {
						@Override
						public void run() {
							ScreenManager.getInstanece().showScreen(ScreenEnum.TATTOO_CATEGORIES_SCREEN);
							ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Menu", "Menu click: create tattoo");
						}
					})));
				}
			}
		});
		
		buttonTattooSalon.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (buttonTattooSalon.isChecked()) {
					buttonTattooSalon.setChecked(false);
					
					buttonTattooSalon.addAction(Actions.sequence(Actions.alpha(0.5F, 0.12F, Interpolation.fade), Actions.alpha(1F, 0.12F, Interpolation.fade),	Actions.run(new Runnable() {
						@Override
						public void run() {
							ScreenManager.getInstanece().showScreen(ScreenEnum.TATTOO_SALON_MODE_SCREEN);
							ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Menu", "Menu click: tattoo salon");
						}
					})));
				}
			}
		});
		
		// Content hangs from the top edge: the first button sits 200 units down, and the second,
		// on its own row, gets 10 units of padding on each side.
		container.top();
		container.add(buttonCreateTattoo).padTop(200);
		container.row();
		container.add(buttonTattooSalon).pad(10);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		stage.act(delta);
		stage.draw();
		
		// isKeyJustPressed is true only in the frame the back key goes down, so one press exits
		// once.
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
			//wyjście z gry
			ScreenManager.getInstanece().getLauncher().exit();
		}
	}
}
