/*
 * Loads a road surface description from an internal text file for the libGDX AssetManager. The
 * first line gives the entry count, and each entry takes three more lines: point number, vertex
 * positions and texture positions. Parsing happens entirely in loadAsync, which stores the result
 * in the roadSurface field, and loadSync then hands that same object back.
 */
package com.zenvonia.zuma.maputils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RoadSurfaceLoader extends
		AsynchronousAssetLoader<MapLoader.RoadSurface, RoadSurfaceLoader.SurfaceDataParameters> {

	public RoadSurfaceLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	/**
	 * Shared between loadAsync, which runs off the render thread, and the later loadSync, so one
	 * loader instance handles one surface at a time.
	 */
	public MapLoader.RoadSurface roadSurface;

	@Override
	public void loadAsync(AssetManager manager, String fileName,
			FileHandle file, SurfaceDataParameters parameter) {
		if (fileName != null) {
			roadSurface=new MapLoader.RoadSurface();
			// The passed file handle is replaced by an internal handle built from fileName.
			file = Gdx.files.internal(fileName);
			BufferedReader in = null;
			try {
				in = new BufferedReader(new InputStreamReader(file.read()));
				roadSurface.setCount(in.readLine());
				for(int i=0;i<roadSurface.getCount();i++)
				{
					roadSurface.addPointNum(in.readLine());
					roadSurface.addVertexPos(in.readLine());
					roadSurface.addTexturePos(in.readLine());
					// Yields between entries so other threads get time during a long read.
					Thread.yield();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public MapLoader.RoadSurface loadSync(AssetManager manager, String fileName,
			FileHandle file, SurfaceDataParameters parameter) {
		return roadSurface;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName,
			FileHandle file, SurfaceDataParameters parameter) {
		// Null tells the AssetManager this asset has no dependencies to load first.
		return null;
	}

	public static class SurfaceDataParameters extends
	AssetLoaderParameters<MapLoader.RoadSurface> {
	}

}
