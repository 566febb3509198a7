/*
 * Draws a level's background and its textured road, and turns touches on the play area into dragon
 * aiming and shooting. init loads the scene atlas, path data and road surface from the handler's
 * names, then builds one GPU mesh per road strip through initSurface and setMesh. A touch that
 * starts outside the dragon's fire area moves the dragon and, when its effect is ready, places the
 * aim marker; release fires at the release point. The aim line appears after a drag of more than
 * 10 units or a hold longer than 0.8 seconds, tracked through flag and stateTime, which the
 * listener and act share.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.maputils.MapLoader;

import java.util.LinkedList;

public class Map extends Group{
	Dragon dragon;
	public TextureAtlas.AtlasSprite bgRegion;
	public MapLoader.RoadData roadData;
	public Texture texture;
	public MapLoader.RoadSurface roadSurface;
	public LinkedList<RoadSurfaceVertice> roadVertices;
	public Mesh[] meshes;
	TextureAtlas atlas;
	/**
	 * True from an accepted touch-down until touch-up; while true, act shows the aim line once the
	 * hold passes 0.8 seconds.
	 */
	private boolean flag;
	MissionHandler handler;
	/**
	 * Seconds since the last touch-down or the last aim-line reveal, advanced in act.
	 */
	float stateTime;
	public Map(Dragon dragon,MissionHandler handler){
		this.dragon=dragon;
		this.handler = handler;
		init();
	}
	private void init(){
		this.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		atlas = Assets.getTextureAtlas(handler.getSceneName());
		bgRegion = new TextureAtlas.AtlasSprite(atlas.findRegion("bg"));
		bgRegion.setSize(Var.SCREEN_WIDTH,Var.SCREEN_HEIGHT);
		//路数据
		roadData =Assets.getAssetManager().get(handler.getPathName(),MapLoader.RoadData.class);
		//初始化路填充纹理
		roadSurface = Assets.getRoadSurface(handler.getSurfaceName());
		texture = Assets.getTexture(handler.getPathTexName());
		roadVertices = new LinkedList<RoadSurfaceVertice>();
		// Without a road surface no meshes are built, and draw skips the road pass.
		if(roadSurface !=null){
			meshes = new Mesh[roadSurface.getCount()];
			initSurface(meshes, roadVertices, roadSurface, 0, 0, false);
		}
		addListener(new InputListener(){
			float start_x,start_y;
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				stateTime = 0;
				start_x = x;
				start_y = y;
				// Returning false here means this listener gets no drag or release for the touch,
				// so neither dragon.move nor dragon.shoot runs for it.
				if(dragon.getFireRect().contains(x,y)){
					dragon.touchDown();
					return false;
				}
				if(dragon.getEffect()!=null && dragon.getEffect().isReady()){
					if(dragon.getEffect().getAim()!=null){
						dragon.getEffect().getAim().setPosition(x-dragon.getEffect().getAim().getWidth()/2,
								y-dragon.getEffect().getAim().getHeight()/2);
					}
					dragon.getEffect().setAimDraw(true);
				}
				// Returning true below makes this listener receive the drag and release of the
				// same touch.
				flag = true;
				stateTime = 0;
				dragon.move(x,y);
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				dragon.move(x,y);
				if(dragon.getEffect()!=null && dragon.getEffect().isReady()){
					if(dragon.getEffect().getAim()!=null){
						dragon.getEffect().getAim().setPosition(x-dragon.getEffect().getAim().getWidth()/2,
								y-dragon.getEffect().getAim().getHeight()/2);
					}
				}else{
					// With no ready effect, moving more than 10 units on either axis from the
					// press shows the aim line before the 0.8-second hold does; for example 12
					// units to the right is enough.
					if(Math.abs(x-start_x)>10||Math.abs(y-start_y)>10){
						dragon.aimLine.setVisible(true);
					}
				}
				
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// The release point is the shot target; the aim line and hold flag are cleared so
				// act stops revealing the line.
				dragon.shoot(x,y);
				dragon.aimLine.setVisible(false);
				flag = false;
			}
			
		});
	}
	/**
	 * Builds one mesh per surface strip, sized to that strip's point count for both vertices and
	 * indices, fills it through setMesh and appends it to roadVertices in strip order.
	 */
	public void initSurface(Mesh[] mesh,LinkedList<RoadSurfaceVertice> roadVertices,
			MapLoader.RoadSurface surface,float offsetX,float offsetY,boolean flipTexture) {
		for(int i=0;i<mesh.length;i++) {
			int maxIndices =surface.getPointNum().get(i);
			mesh[i] = new Mesh(false, maxIndices, maxIndices, 
					new VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
					new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoords"));
			RoadSurfaceVertice rsv = new RoadSurfaceVertice(mesh[i],i);
			setMesh(rsv, surface, offsetX, offsetY, flipTexture);
			roadVertices.add(rsv);
		}
	}
	/**
	 * Each vertex is four floats, position x,y then texture u,v, so a strip of 3 points needs 12
	 * floats and indices 0,1,2, drawn as a triangle strip.
	 */
	public void setMesh(RoadSurfaceVertice roadSurfaceVertice, 
			MapLoader.RoadSurface surface,float offsetX,float offsetY,boolean flipTexture) {
		Mesh mesh = roadSurfaceVertice.mesh;
		int meshIndex = roadSurfaceVertice.index;
		int maxVertices = surface.getPointNum().get(meshIndex)*4;
		int maxIndices = surface.getPointNum().get(meshIndex);
		float[] vertices = new float[maxVertices];
		short[] indices = new short[maxIndices];
		// The sentinels lie far outside any expected x, so the first vertex sets both bounds; they
		// end as the strip's smallest and largest shifted x.
		float leftMost = 1e9f;
		float rightMost = -1e9f;
		for(int j=0;j< surface.getPointNum().get(meshIndex);j++) {
			vertices[j*4+0] = surface.getVertexPos().get(meshIndex)[j].x+offsetX;
			vertices[j*4+1] = surface.getVertexPos().get(meshIndex)[j].y+offsetY;
			// Flipping mirrors the texture coordinate, so a u of 0.25 becomes 0.75; v below is
			// mirrored the same way.
			if(!flipTexture)
				vertices[j*4+2] = surface.getTexturePos().get(meshIndex)[j].x;
			else
				vertices[j*4+2] = 1-surface.getTexturePos().get(meshIndex)[j].x;
			if(!flipTexture)
				vertices[j*4+3] = surface.getTexturePos().get(meshIndex)[j].y;
			else
				vertices[j*4+3] = 1-surface.getTexturePos().get(meshIndex)[j].y;
			indices[j] = (short)j;
			leftMost = Math.min(leftMost, vertices[j*4+0]);
			rightMost = Math.max(rightMost, vertices[j*4+0]);
		}
		mesh.setVertices(vertices);
		mesh.setIndices(indices);
		roadSurfaceVertice.leftMost = leftMost;
		roadSurfaceVertice.rightMost = rightMost;
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		bgRegion.draw(batch,parentAlpha);
		if(roadSurface !=null) {
			// Flushing first sends the queued background sprite to GL, so the road meshes drawn
			// with raw GL calls land on top of it.
			batch.flush();
			texture.bind();
	        GL10 gl = Gdx.graphics.getGL10();
	        gl.glEnable(GL10.GL_BLEND);
	        // Standard alpha blending lets the transparent texels of the road texture show the
	        // background.
	        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	        gl.glActiveTexture(GL10.GL_TEXTURE0);
	        gl.glEnable(GL10.GL_TEXTURE_2D);
			for(RoadSurfaceVertice roadVertice:roadVertices) {
				roadVertice.mesh.render(GL10.GL_TRIANGLE_STRIP);
			}
		}
		// Child actors draw last, over both the background and the road.
		super.draw(batch, parentAlpha);
	}
	/**
	 * Ties a mesh to its strip index in the surface data and keeps the strip's horizontal extent.
	 */
	static class RoadSurfaceVertice {
		float leftMost;
		float rightMost;
		Mesh mesh;
		int index;
		boolean draw;
		public RoadSurfaceVertice(Mesh m,int i){
			mesh=m;
			index=i;
			draw=false;
		}
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		if(flag){
			// The check repeats because stateTime resets after each reveal, so a held touch shows
			// the line again every 0.8 seconds.
			if(stateTime > 0.8f){
				dragon.aimLine.setVisible(true);
				stateTime = 0;
			}
		}
	}
}
