package com.zenvonia.zuma.maputils;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;

/**
 * The Texture loader that Assets.init installs: atlas pages and road textures load through it,
 * with the parameters their atlas gives, as the stock loader does.
 */
public class MTextureLoader extends TextureLoader {

	public MTextureLoader(FileHandleResolver resolver) {
		super(resolver);
	}
}
