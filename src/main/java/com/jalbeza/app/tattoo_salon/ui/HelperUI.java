/*
 * Static factories, each returning a new Skin that holds one button style registered as "default".
 * That name lets a widget built with the skin pick the style without naming it. Two factories use
 * images looked up through Assets. The other two make one texture from a Pixmap and use it for
 * every state. The text-button factories also create a new BitmapFont on each call.
 */
package com.jalbeza.app.tattoo_salon.ui;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.jalbeza.app.tattoo_salon.assets.Assets;

public class HelperUI {

    /**
     * down and checked use the pressed image, while up and over use the normal image.
     */
    public static Skin createButtonSkin (String imagePathUp, String imagePathDown)
    {
        Skin skin = new Skin();
        ImageButton.ImageButtonStyle imgButtonStyle = new ImageButton.ImageButtonStyle();
        // Both paths must be non-null to be used; if either is null, the fixed
        // create_tattoo_screen pair is used instead.
        if(imagePathUp!= null && imagePathDown != null) {
            imgButtonStyle.up = Assets.getTextureDrawable(imagePathUp);
            imgButtonStyle.down = Assets.getTextureDrawable(imagePathDown);
            imgButtonStyle.checked = Assets.getTextureDrawable(imagePathDown);
            imgButtonStyle.over = Assets.getTextureDrawable(imagePathUp);
        }
        else
        {
            imgButtonStyle.up = Assets.getTextureDrawable("ui/create_tattoo_screen/button.png");
            imgButtonStyle.down = Assets.getTextureDrawable("ui/create_tattoo_screen/buttonchecked.png");
            imgButtonStyle.checked = Assets.getTextureDrawable("ui/create_tattoo_screen/buttonchecked.png");
            imgButtonStyle.over = Assets.getTextureDrawable("ui/create_tattoo_screen/button.png");
        }
        skin.add("default", imgButtonStyle);
        return skin;
    }

    /**
     * All four states share one solid texture made from the color pixmap. A non-null
     * innerImagePath names a nine-patch shown as the button image in the up and checked states.
     */
    public static Skin createColorButtonSkin (String innerImagePath, Pixmap color)
    {
        Skin skin = new Skin();
        // Registering the texture under "background" lets the newDrawable calls below fetch it by
        // name. Every call adds a new texture, even for the same pixmap.
        Texture background_texture = new Texture(color);
        skin.add("background", background_texture);

        ImageButton.ImageButtonStyle imgButtonStyle = new ImageButton.ImageButtonStyle();
        imgButtonStyle.up = skin.newDrawable("background");
        imgButtonStyle.down = skin.newDrawable("background");
        imgButtonStyle.checked = skin.newDrawable("background");
        imgButtonStyle.over = skin.newDrawable("background");
        if(innerImagePath!=null)
        {
            imgButtonStyle.imageUp = skin.newDrawable(new NinePatchDrawable(Assets.getNinePatch(innerImagePath)));
            imgButtonStyle.imageChecked = skin.newDrawable(new NinePatchDrawable(Assets.getNinePatch(innerImagePath)));
        }
        skin.add("default", imgButtonStyle);
        return skin;
    }

    /**
     * Unlike createButtonSkin there is no null fallback; both paths go straight to Assets.
     */
    public static Skin createImageTextButtonSkin (String imagePathUp, String imagePathDown)
    {
        BitmapFont font12 = new BitmapFont();
        Skin skin = new Skin();

        ImageTextButton.ImageTextButtonStyle textButtonStyle = new ImageTextButton.ImageTextButtonStyle();
        textButtonStyle.font = font12;
        textButtonStyle.up = Assets.getTextureDrawable(imagePathUp);
        textButtonStyle.down = Assets.getTextureDrawable(imagePathDown);
        textButtonStyle.checked = Assets.getTextureDrawable(imagePathDown);
        textButtonStyle.over = Assets.getTextureDrawable(imagePathUp);
        skin.add("default", textButtonStyle);
        return skin;
    }

    /**
     * Every state uses the same solid colour, so pressed or checked buttons look the same as idle
     * ones.
     */
    public static Skin createTextButtonSkin (Pixmap color)
    {
        BitmapFont font12 = new BitmapFont();
        Skin skin = new Skin();

        Texture buttonTex = new Texture(color);
        skin.add("background", buttonTex);

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = font12;
        textButtonStyle.up = skin.newDrawable("background");
        textButtonStyle.down = skin.newDrawable("background");
        textButtonStyle.checked = skin.newDrawable("background");
        textButtonStyle.over = skin.newDrawable("background");
        skin.add("default", textButtonStyle);
        return skin;
    }

}
