/*
 * Places a level's decorative sprites from ornament data and derives gameplay markers from special
 * names among them. init builds one sprite per ornament, positions the dragon from the dragonBg
 * ornament, turns up and down ornaments into rectangles that are not drawn, and builds an exit
 * object for start, wallleft or out. getBridges then walks the road path and pairs each entry into
 * a down rectangle with the next entry into an up rectangle.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.maputils.MapLoader;

public class MapOrnament extends Actor{	
	TextureAtlas.AtlasSprite[] sprites;
	int dragon_offset_x=30,dragon_offset_y=50;
	boolean flag=true;
	Dragon dragon;
	Assets assets;
	TextureAtlas atlas;
	public MapLoader.OrnamentData roadBlock;
	GameObject exit;
	class Sprite{
		TextureRegion region;
		Vector2 pos;
		float rotate;
	}
	static class Bridge{		
		public int bridgeStart;
		public int bridgeEnd;
		public void print() {
			Gdx.app.log("bridge",bridgeStart+"       "+bridgeEnd);
		}
	}
	private Array<Rectangle> ups;
	private Array<Rectangle> downs;
	public MapOrnament(Dragon dragon, String scene,String block){
		this.dragon=dragon;
		atlas = Assets.getTextureAtlas(scene);
		roadBlock = Assets.getAssetManager().get(block,MapLoader.OrnamentData.class);
		ups=new Array<Rectangle>();
		downs=new Array<Rectangle>();
		init();
	}
	private void init(){
		// The null check means the sprites are built only once per instance.
		if(sprites==null){
			sprites = new TextureAtlas.AtlasSprite[roadBlock.getCount()];
			for(int i=0;i<sprites.length;i++) {
				MapLoader.Ornament temp = roadBlock.ornaments.get(i);
				sprites[i] = new TextureAtlas.AtlasSprite(atlas.findRegion(temp.getName()));
				Vector2 pos= temp.getPos();
				sprites[i].setPosition(pos.x,pos.y);
				sprites[i].setRotation(temp.getRotate());
				if(temp.getName().equals("dragonBg")){
					// The dragon sits 40 to the left of and 30 below the dragonBg ornament.
					dragon.setPosition(pos.x - 40,
							pos.y - 30);
				}
				
				if(temp.getName().equals("up")){
					Rectangle up= new Rectangle(sprites[i].getX(),sprites[i].getY(),
							sprites[i].getWidth(),sprites[i].getHeight());
					ups.add(up);
					// Nulling the slot keeps the marker out of draw while its rectangle remains
					// for the bridge search.
					sprites[i]=null;
				}
				if(temp.getName().equals("down")){
					Rectangle down= new Rectangle(sprites[i].getX(),sprites[i].getY(),
							sprites[i].getWidth(),sprites[i].getHeight());
					downs.add(down);
					sprites[i]=null;
				}
				if(temp.getName().equals("start") || temp.getName().equals("wallleft") ||
						temp.getName().equals("out")){
					// If several such ornaments exist, the last one read sets the exit.
					exit =new GameObject(atlas.findRegion(temp.getName()+"-X"));
					exit.setPosition(temp.pos.x, temp.pos.y);
					exit.setRotation(temp.rotate);
				}
			}
		}
	}
	public GameObject getExit(){
		return exit;
	}
	
	public Bridge[] getBridges(MapLoader.RoadData roads){
		Bridge[] bridges=null;
		
		// Returns null when no up rectangles remain, which includes the case where a previous call
		// matched them all.
		if(ups.size<=0){
			return null;
		}
		bridges = new Bridge[ups.size];
		int index=0;
		Bridge temp = null;
		flag = true;
		// The searches alternate, looking for a down hit and then an up hit; for example point 12
		// inside a down rectangle and point 30 inside an up one give a bridge from 12 to 30. Slots
		// with no completed pair stay null.
		for(int i=0;i<roads.positions.length;i++){
			if(flag){
				if(findDown(roads.positions[i].x, roads.positions[i].y)){
					temp = new Bridge();
					temp.bridgeStart = i;
					flag = false;
				}
			}else{
				if(findUp(roads.positions[i].x, roads.positions[i].y)){
					temp.bridgeEnd =i;
					flag = true;
					bridges[index]=temp;
					index++;
					temp=null;
				}
			}
		}
		return bridges;
	}
	/**
	 * 向下的点
	 */
	private boolean findDown(float x,float y){
		// Each matched rectangle is removed, so it starts at most one bridge.
		for(int i= 0;i<downs.size;i++){
			if(downs.get(i).contains(x,y)){
				downs.removeIndex(i);
				return true;
			}
		}
		return false;
	}
	private boolean findUp(float x,float y){
		// Matched up rectangles are removed in the same way, so each ends at most one bridge.
		for(int i= 0;i<ups.size;i++){
			if(ups.get(i).contains(x,y)){
				ups.removeIndex(i);
				return true;
			}
		}
		return false;
	}
	public void setAtlas(TextureAtlas atlas){
		this.atlas=atlas;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Skips the slots nulled for up and down markers.
		for(int i=0;i<sprites.length;i++){
			if(sprites[i]!=null){
				sprites[i].draw(batch,parentAlpha);
			}
		}
	}
	
}
