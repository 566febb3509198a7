/*
 * AssetManager loader that builds MapLoader.RoadData from a road file. loadAsync skips a first
 * line, reads a road count, and hands each road's two lines to RoadUtils.convert together with a
 * pooled list. It then copies that list into road.positions, and loadSync returns the RoadData
 * held in the road field. Read and parse errors are printed rather than thrown, so the load
 * continues with whatever the list holds.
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
import com.badlogic.gdx.utils.Pools;
import com.zenvonia.zuma.utils.RoadUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RoadDataLoader extends
	AsynchronousAssetLoader<MapLoader.RoadData, RoadDataLoader.RoadDataParameter> {
    MapLoader.RoadData road;
    public RoadDataLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file,
            RoadDataParameter parameter) {
        BufferedReader in = null;
        road = new MapLoader.RoadData();
        ArrayList<MapLoader.RoadData.Position> list = Pools.obtain(ArrayList.class);
        // A pooled list may still hold entries from an earlier use, so it is emptied before
        // filling.
        list.clear();
        FileHandle f = Gdx.files.internal(fileName);
        //读文件
        try {
            in = new BufferedReader(new InputStreamReader(f.read()));

            String tempRoad = in.readLine();
            // The count is parsed untrimmed; a non-integer here is caught and printed, which
            // leaves positions empty.
            int roadCount = Integer.parseInt(in.readLine());
            String tempRoadData;
            
            for(int i = 0 ; i < roadCount; i++){
            	tempRoad = in.readLine();
                tempRoadData = in.readLine();
                RoadUtils.convert(tempRoad,tempRoadData,list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Pools.free(list);
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The array is sized to the list and filled in list order.
        road.positions = new MapLoader.RoadData.Position[list.size()];
        list.toArray(road.positions);
    }

    @Override
    public MapLoader.RoadData loadSync(AssetManager manager, String fileName,
                                 FileHandle file, RoadDataParameter parameter) {
        return road;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
                                                  RoadDataParameter parameter) {
        // Returning null tells AssetManager that the file has no dependencies.
        return null;
    }

    static public class RoadDataParameter extends
            AssetLoaderParameters<MapLoader.RoadData> {
    }

    public MapLoader.RoadData getRoad(){
        return road;
    }
}
