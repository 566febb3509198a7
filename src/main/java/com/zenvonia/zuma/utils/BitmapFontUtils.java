/*
 * Loads two bitmap fonts from internal .fnt/.png pairs with linear filtering and keeps them in
 * static fields. Each getter calls init when its field is null. dispose frees both fonts and nulls
 * the fields, so the next getter call loads them again.
 */
package com.zenvonia.zuma.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class BitmapFontUtils {

	
	static BitmapFont font_ERASBD;
	static BitmapFont font_ERASBDMI;
	/**
	 * Both fonts are always loaded together. A getter that finds only one field null therefore
	 * reloads both, replacing the other instance without disposing it. A load failure is printed,
	 * and the getter can then return null.
	 */
	public static void init() {
		try {
			font_ERASBD = new BitmapFont(Gdx.files.internal("font/ERASDE.fnt"),Gdx.files.internal("font/ERASDE.png"),false);
			font_ERASBDMI = new BitmapFont(Gdx.files.internal("font/ERASDEMI.fnt"),Gdx.files.internal("font/ERASDEMI.png"),false);
			font_ERASBD.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			font_ERASBDMI.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static BitmapFont getFont_ERASBD(){
		if(font_ERASBD == null){
			init();
		}
		return font_ERASBD;
	}
	
	public static BitmapFont getFont_ERASBDMI(){
		if(font_ERASBDMI == null){
			init();
		}
		return font_ERASBDMI;
	}
	/**
	 * Returns the same instance as getFont_ERASBD.
	 */
	public static BitmapFont getBitmapFont(){
		if(font_ERASBD == null){
			init();
		}
		return font_ERASBD;
	}
	
	/**
	 * The fields are cleared after disposal, so the next getter call loads the fonts again.
	 */
	public static void dispose() {
		try {
			if (font_ERASBD != null) {
				font_ERASBD.dispose();
			}

			if (font_ERASBDMI != null) {
				font_ERASBDMI.dispose();
			}
			font_ERASBD = null;
			font_ERASBDMI = null;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
