/*
 * Maps each screen identifier to a factory that builds a new screen instance on every call;
 * ScreenManager.showScreen calls it and then runs init on the result.
 */
package com.jalbeza.app.tattoo_salon.screens;

import com.jalbeza.app.tattoo_salon.data.CharactersData;
import com.jalbeza.app.tattoo_salon.data.JsonGalleryData;
import com.jalbeza.app.tattoo_salon.data.TattooSalonEnum;

public enum ScreenEnum {
	MAIN_MENU_SCREEN {
		@Override
		protected AbstractScreen getScreen(Object... params) {
			return new MainMenuScreen();
		}
	},
	
	TATTOO_CATEGORIES_SCREEN {
		@Override
		protected AbstractScreen getScreen(Object... params) {
			return new TattooCategoriesScreen();
		}
	},
	
	TATTOES_SCREEN {
		@Override
		protected AbstractScreen getScreen(Object... params) {
			return new TattooListScreen();
		}
	},
	
	CREATE_TATTOO_SCREEN {
		@Override
		protected AbstractScreen getScreen(Object... params) {
			// Expects params as (Boolean, String) in that order. A wrong type throws
			// ClassCastException, and fewer than two values throw ArrayIndexOutOfBoundsException.
			return new CreateTattooScreen((Boolean)params[0], (String)params[1]);
		}
	},
	TATTOO_SALON_SCREEN {
		@Override
		protected AbstractScreen getScreen(Object... params) {
			// Expects four positional params: salon type, a String, characters data and gallery
			// data, each cast without a check.
			return new TattooSalonScreen((TattooSalonEnum) params[0], (String) params[1], (CharactersData) params[2], (JsonGalleryData) params[3]);
		}
	},
	TATTOO_SALON_MODE_SCREEN {
		@Override
		protected AbstractScreen getScreen(Object... params) {
			return new TattooSalonModeScreen();
		}
	},
	CHARACTERS_SCREEN {
		@Override
		protected AbstractScreen getScreen(Object... params) {
			return new CharactersListScreen();
		}
	},
	GALLERY_SCREEN {
		@Override
		protected AbstractScreen getScreen(Object... params) {
			return new GalleryScreen();
		}
	};
	
	/**
	 * Constants other than the two above ignore params.
	 */
	protected abstract AbstractScreen getScreen(Object... params);
}
