/*
 * Shows the salon mode menu with three buttons (model, gallery, photo) that lead into the tattoo
 * salon screens. init records where the user came from, loads the last saved project from external
 * storage if it exists, and builds a confirmation dialog and the buttons. The gallery and photo
 * buttons either ask through the dialog whether to resume the saved project, when its mode matches
 * the button, or open the Android picker and set chooseImage. render then polls the Android
 * listener each frame for the picked path and switches screens once it arrives. init must run
 * before render, since the dialog and lastLocation are created there.
 */
package com.jalbeza.app.tattoo_salon.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Json;
import com.jalbeza.app.tattoo_salon.assets.Assets;
import com.jalbeza.app.tattoo_salon.data.AndroidImageOpener;
import com.jalbeza.app.tattoo_salon.data.JsonGalleryData;
import com.jalbeza.app.tattoo_salon.data.ScreenLocation;
import com.jalbeza.app.tattoo_salon.data.TattooSalonEnum;
import com.jalbeza.app.tattoo_salon.ui.CustomDialog;
import com.jalbeza.app.tattoo_salon.ui.HelperUI;

public class TattooSalonModeScreen extends AbstractScreen {

	/**
	 * A 100x100 opaque light-gray pixmap, filled in initUIColorBackground and released in dispose.
	 */
	private Pixmap uiColorBackground;
	private String imagePath;
	/**
	 * True between launching the gallery or camera and receiving its image path; render polls only
	 * while it is set.
	 */
	private boolean chooseImage = false;
	private int buttonData = 0;

	private Texture background;
	private AndroidImageOpener galleryOpener;
	private JsonGalleryData savedData;
	/**
	 * Screen location captured before init overwrites it, used by the back key to pick the return
	 * screen.
	 */
	private ScreenLocation lastLocation;
	/**
	 * Mode handed to the salon screen together with the picked image path.
	 */
	private TattooSalonEnum tattooSalonEnum;
	/**
	 * Records which button opened the dialog so the "No" answer launches the matching picker; with
	 * the default CHARACTER, "No" launches nothing.
	 */
	private TattooSalonEnum clickedSalonEnum = TattooSalonEnum.CHARACTER;

	/**
	 * The dialog is built and shown on the stage once, then hidden, so the buttons only need to
	 * make it visible again.
	 */
	private void initDialog() {
		dialog = new CustomDialog("", dialogRedSkin)
				.text("Do you want to load \nthe last saved project?")
				.button("Yes", new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						// Posting the switch defers it to the render thread's next frame instead
						// of changing screens inside touch handling.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								if (ScreenManager.getInstanece()
										.getAndroidEventListener() != null) {
									ScreenManager.getInstanece()
											.getAndroidEventListener()
											.showProgressBar(true, "Loading...");
								}
								// Passing the saved path, characters and data object lets the
								// salon screen restore the previous project rather than start
								// fresh.
								ScreenManager.getInstanece().showScreen(
										ScreenEnum.TATTOO_SALON_SCREEN,
										savedData.getTattooSalonEnum(),
										savedData.getPhotoPath(),
										savedData.getCharactersData(),
										savedData);
							}
						});
						return false;
					}
				})
				.button("No", new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						// Declining the saved project falls back to the same picker launch the
						// buttons use when no matching save exists; render then waits for the
						// path.
						if (clickedSalonEnum.equals(TattooSalonEnum.GALLERY_PHOTO)) {
							galleryOpener = ScreenManager.getInstanece()
									.getAndroidEventListener().getGalleryOpener();
							galleryOpener.selectBackgroundFromGallery();
							chooseImage = true;
							tattooSalonEnum = TattooSalonEnum.GALLERY_PHOTO;
						} else if (clickedSalonEnum.equals(TattooSalonEnum.CAMERA_PHOTO)) {
							galleryOpener = ScreenManager.getInstanece()
									.getAndroidEventListener().getGalleryOpener();
							galleryOpener.takePhoto();
							chooseImage = true;
							tattooSalonEnum = TattooSalonEnum.CAMERA_PHOTO;
						}
						
						return false;
					}
				})
				.addDialogListener(new ClickListener() {
					// Hides the dialog whenever this hover check runs, which ClickListener does
					// while handling touches on the dialog.
					public boolean isOver(Actor actor, float x, float y) {
						hideDialog();
						return super.isOver(actor, x, y);
					};
				}).show(stage);

		dialog.setVisible(false);
	}

	private void initUIColorBackground() {
		uiColorBackground = new Pixmap(100, 100, Pixmap.Format.RGBA8888);
		// 238/255 is about 0.93 on each channel, giving an opaque light gray.
		uiColorBackground.setColor(238 / 255f, 238 / 255f, 238 / 255f, 1f);
		uiColorBackground.fill();
	}

	@Override
	public void dispose() {
		super.dispose();
		uiColorBackground.dispose();
		// Empties the table's cells, children and layout settings so no actors stay attached after
		// disposal.
		container.getCells().clear();
		container.clearChildren();
		container.clear();
		container.reset();
	}

	@Override
	protected void init() {
		// Read before setScreenLocation replaces it, otherwise the back key would always see this
		// screen's own location.
		lastLocation = ScreenManager.getInstanece().getScreenLocation();
		ScreenManager.getInstanece().setScreenLocation(
				ScreenLocation.TATTOO_SALON_MODE_SCREEN);
		initUIColorBackground();
		Json json = new Json();
		FileHandle file = Gdx.files
				.external("/TattooSalon/lastWork/data.json");
		// When no save file exists, savedData stays null and both picker buttons skip the dialog.
		if (file.exists()) {
			savedData = json.fromJson(JsonGalleryData.class, file);
		}
		background = Assets.getTexture("ui/main_menu_screen/menu_background.jpg");
		// Clears any path left from a previous pick, both here and in the Android listener, so
		// render cannot switch on a stale image.
		imagePath = null;
		chooseImage = false;
		ScreenManager.getInstanece().getAndroidEventListener()
				.resetImagePath();
		initDialog();
		container.setBackground(new TextureRegionDrawable(new TextureRegion(
				background)));
		final ImageButton buttonModel = new ImageButton(
				HelperUI.createButtonSkin(
						"ui/tattoo_salon_mode/model_button.png",
						"ui/tattoo_salon_mode/model_button.png"));
		final ImageButton buttonGallery = new ImageButton(
				HelperUI.createButtonSkin(
						"ui/tattoo_salon_mode/gallery_button.png",
						"ui/tattoo_salon_mode/gallery_button.png"));
		final ImageButton buttonPhoto = new ImageButton(
				HelperUI.createButtonSkin(
						"ui/tattoo_salon_mode/photo_button.png",
						"ui/tattoo_salon_mode/photo_button.png"));
		// Fixes each button's drawable to at least 144x128 so the column lays out evenly.
		buttonModel.getBackground().setMinWidth(144);
		buttonModel.getBackground().setMinHeight(128);
		buttonGallery.getBackground().setMinWidth(144);
		buttonGallery.getBackground().setMinHeight(128);
		buttonPhoto.getBackground().setMinWidth(144);
		buttonPhoto.getBackground().setMinHeight(128);

		buttonModel.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The click checks the button; resetting it to unchecked can raise another change
				// event, which this guard ignores.
				if (buttonModel.isChecked()) {
					buttonModel.setChecked(false);
					// Dims to half alpha and back, 0.12 s each, so the action runs about 0.24 s
					// after the tap.
					buttonModel.addAction(sequence(
							alpha(0.5f, 0.12f, Interpolation.fade),
							alpha(1.0f, 0.12f, Interpolation.fade),
							run(new Runnable() {
								@Override
								public void run() {
									ScreenManager.getInstanece().showScreen(
											ScreenEnum.CHARACTERS_SCREEN);
									ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Salon", "Salon click: model");
								}
							})));
				}
			}
		});
		buttonGallery.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (buttonGallery.isChecked()) {
					buttonGallery.setChecked(false);
					buttonGallery.addAction(sequence(
							alpha(0.5f, 0.12f, Interpolation.fade),
							alpha(1.0f, 0.12f, Interpolation.fade),
							run(new Runnable() {

								@Override
								public void run() {
									ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Salon", "Salon click: gallery");
									// The dialog is offered only when the saved project was
									// started from the gallery; otherwise the picker opens
									// directly.
									if (savedData != null && savedData.getTattooSalonEnum().equals(TattooSalonEnum.GALLERY_PHOTO)) {
										clickedSalonEnum = TattooSalonEnum.GALLERY_PHOTO;
										dialog.show(stage);
										dialog.setVisible(true);
									} else {
										galleryOpener = ScreenManager.getInstanece().getAndroidEventListener().getGalleryOpener();
										galleryOpener.selectBackgroundFromGallery();
										chooseImage = true;
										tattooSalonEnum = TattooSalonEnum.GALLERY_PHOTO;
									}
								}
							})));
				}
			}
		});
		buttonPhoto.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (buttonPhoto.isChecked()) {
					buttonPhoto.setChecked(false);
					buttonPhoto.addAction(sequence(
							alpha(0.5f, 0.12f, Interpolation.fade),
							alpha(1.0f, 0.12f, Interpolation.fade),
							run(new Runnable() {

								@Override
								public void run() {
									ScreenManager.getInstanece().getAndroidEventListener().sendAnalytics("Salon", "Salon click: photo");
									// Same choice as the gallery button, but matching a saved
									// project that began with a camera photo.
									if (savedData != null && savedData.getTattooSalonEnum().equals(TattooSalonEnum.CAMERA_PHOTO)) {
										clickedSalonEnum = TattooSalonEnum.CAMERA_PHOTO;
										dialog.show(stage);
										dialog.setVisible(true);
									} else {
										galleryOpener = ScreenManager.getInstanece().getAndroidEventListener().getGalleryOpener();
										galleryOpener.takePhoto();
										chooseImage = true;
										tattooSalonEnum = TattooSalonEnum.CAMERA_PHOTO;
									}
								}
							})));
				}
			}
		});
		// Top-aligns the table and pushes the first button 150 pixels down, with 10 pixels around
		// the middle one.
		container.top();
		container.add(buttonModel).padTop(150);
		container.row();
		container.add(buttonGallery).pad(10);
		container.row();
		container.add(buttonPhoto);
		// Hides a progress bar that a previous screen may have left showing.
		if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
			ScreenManager.getInstanece().getAndroidEventListener()
					.showProgressBar(false, "Saving...");
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Wait until the gallery or camera delivers a picked image path
		if (chooseImage) {
			// The path is fetched on one frame and acted on the next: frame 1 finds it null and
			// asks the listener, frame 2 sees a value and switches.
			if (imagePath == null) {
				imagePath = ScreenManager.getInstanece()
						.getAndroidEventListener().getSelectedImagePath();
			} else {
				// Cleared before switching so the screen change is issued only once.
				chooseImage = false;
				
				if (ScreenManager.getInstanece().getAndroidEventListener() != null) {
					ScreenManager.getInstanece().getAndroidEventListener().showProgressBar(true, "Loading...");
				}
				
				// Null characters and saved data make the salon screen start a new project from
				// the picked image.
				ScreenManager.getInstanece().showScreen(
						ScreenEnum.TATTOO_SALON_SCREEN, tattooSalonEnum,
						imagePath, null, null);
			}
		}
		stage.act(delta);
		stage.draw();
		// Back first closes an open dialog; only a second press leaves the screen.
		if (Gdx.input.isKeyJustPressed(Keys.BACK)) {
			if (dialog.isVisible()) {
				dialog.setVisible(false);
			} else {
				if (lastLocation.equals(ScreenLocation.CREATE_TATTOO_SCREEN)) {
					// Tells the create screen whether a finished PNG exists for the current tattoo
					// name, passing TRUE when it does and FALSE otherwise.
					if (!isBackgroundFileExists("/TattooSalon/savedFinishedTattoes/"
							+ ScreenManager.getInstanece().getTattoesData()
							+ ".png")) {
						ScreenManager.getInstanece().showScreen(
								ScreenEnum.CREATE_TATTOO_SCREEN, Boolean.FALSE, null);
					} else {
						ScreenManager.getInstanece().showScreen(
								ScreenEnum.CREATE_TATTOO_SCREEN, Boolean.TRUE, null);
					}
				} else {
					ScreenManager.getInstanece().showScreen(
							ScreenEnum.MAIN_MENU_SCREEN);
				}
			}
		}
	}
	
}
