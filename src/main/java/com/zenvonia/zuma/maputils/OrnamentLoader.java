/*
 * AssetManager loader for ornament files. loadAsync parses the file into a new OrnamentData kept
 * in roadBlock, and loadSync returns that same object, so the two steps share state through the
 * field. The file holds a count line followed by that many lines of "name x y rotate", separated
 * by single spaces. The loader declares no dependencies and takes no parameters.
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
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**从本地加载载Ornament走位数据*/
public class OrnamentLoader extends
		 AsynchronousAssetLoader<MapLoader.OrnamentData, OrnamentLoader.BlockParameter>
		 {

	MapLoader.OrnamentData roadBlock;
     public OrnamentLoader(FileHandleResolver resolver) {
         super(resolver);
     }

     @Override
     public void loadAsync(AssetManager manager, String fileName, FileHandle file,
               BlockParameter parameter) {
          roadBlock = new MapLoader.OrnamentData();
          // Opens fileName as an internal file; the resolved file argument is not used.
          FileHandle f = Gdx.files.internal(fileName);
          //读文件
          BufferedReader in = null;
          try {
               in = new BufferedReader(new InputStreamReader(f.read()));
               // Block数量
               int count = Integer.parseInt(in.readLine().trim());
               roadBlock.init(count);
               for (int i = 0; i < count; i++) {
            	   // A line such as "tree 120 40 90" gives an ornament at (120, 40) rotated 90. A
            	   // short line, or reaching the end of the file, throws and fails the load.
            	   String[] temp = in.readLine().split(" ");
                   roadBlock.addOrnaments(temp[0], Float.parseFloat(temp[1]), Float.parseFloat(temp[2]),Float.parseFloat(temp[3]));
               }
        	   //多读一行(不规范)
               in.readLine();
          } catch (Exception e) {
               // A file that can't be read whole fails the load, as libGDX's own loaders do.
               throw new GdxRuntimeException("Error reading ornaments: " + fileName, e);
          } finally {
               try {
                    // Close errors are only printed, so a fully parsed file still loads.
                    if (in != null)
                         in.close();
               } catch (IOException e) {
                    e.printStackTrace();
               }
          }
     }

     @Override
     public MapLoader.OrnamentData loadSync(AssetManager manager, String fileName,
               FileHandle file, BlockParameter parameter) {
          return roadBlock;
     }

     @Override
     public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
               BlockParameter parameter) {
          return null;
     }

     static public class BlockParameter extends
     AssetLoaderParameters<MapLoader.OrnamentData> {
     }

     /**
      * Returns the most recent parse result, or null before the first loadAsync.
      */
     public MapLoader.OrnamentData getRoad(){
    	 return roadBlock;
     }
}
