/*
 * Builds wall colliders from a map's ornament data and bounces bullets off them each frame. The
 * constructor loads the scene atlas and ornament asset, then init turns each "wall" ornament into
 * a Barrider sized from its atlas region. act advances stateTime and, while the bullet list given
 * at construction is non-empty, asks every wall to test every bullet against its segment.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.maputils.MapLoader;
import com.zenvonia.zuma.screen.GameStage;

/**无球路障类
 */
public class Barriers extends Actor{
	//障碍物
	TextureAtlas atlas;
	GameStage stage;
	MapLoader.OrnamentData roadBlock;
	int count;
	Array<Barrider> barriers;
	public float stateTime;
	float rotate;
	public float x,y;
	Array<BaseBall> bulletList;
	/**
	 * @param bullets 子弹的集合
	 * @param sceneName 游戏场景的名字
	 * @param blockName 地图块的名字
	 */
    public Barriers(Array<BaseBall> bullets,String sceneName,String blockName){
		bulletList = bullets;
		atlas = Assets.getTextureAtlas(sceneName);
		roadBlock = Assets.getAssetManager().get(blockName,MapLoader.OrnamentData.class);
		init();
	}

   /**
	 *用于初始化无球路障
	 */
	private void init(){
		count = roadBlock.ornaments.size();
		barriers = new Array<Barrider>();
		for(int i = 0;i < count;i++){
			MapLoader.Ornament ornament = roadBlock.ornaments.get(i);
			// Only ornaments named "wall" become colliders; any other ornament in the asset is
			// ignored.
			if(ornament.getName().equals("wall")){
				TextureAtlas.AtlasRegion reg = atlas.findRegion(ornament.getName());
				Barrider  barrier = new Barrider(ornament.pos.x,ornament.pos.y,reg.getRegionWidth(),reg.getRegionHeight(),ornament.getRotate());
				barriers.add(barrier);
			}
		}
	}

	public void collision(Array<BaseBall> buls){
		for(int i = 0;i < barriers.size;i++){
			Barrider barrier = barriers.get(i);
			barrier.collision(buls);
		}
	}
    @Override
    public void act(float delta) {
        super.act(delta);
		stateTime += delta;
		if(bulletList.size > 0){
			collision(bulletList);
		}

	}

	public class Barrider{
		float x, y;
		float regionW, regionH;
		Vector2 v1, v2;
		int offset = 20;
		float rotate;
		int xOry = 0;
		boolean horizontal = false;
		int flag;
	/**此类用于初始化碰撞区域，以及碰撞事件
	 */
		public Barrider(float x, float y,int w, int h, float rotate){
			this.x = x;
			this.y = y;
			this.regionW = w;
			this.regionH = h;
			this.rotate = rotate;
			this.rotate = rotate % 180;

			// Rotation is first reduced modulo 180. Past ±30 degrees the wall counts as turned:
			// both ends share one y, so the segment is horizontal and a hit flips velocity.y.
			// Otherwise the segment is vertical at x + offset; for example, a wall at (100,50)
			// with height 200 spans (120,70) to (120,230), and a hit flips velocity.x.
			if(this.rotate > 30 || this.rotate < -30){
				v1 = new Vector2(x + offset*4 - regionH/2, y + offset + regionH/2);
				v2 = new Vector2(x + offset + regionH/2, regionH/2 + y + offset);
				xOry = 1;
			} else{
				v1 = new Vector2(x + offset, y + offset );
				v2 = new Vector2(x + offset, y + regionH - offset);
			}
		}
		/**检测子弹碰撞，在此进行区域碰撞判断，并允许简单的碰撞效果
		 ***/
		public boolean collision(Array<BaseBall> bullets){
			BaseBall bull;
			double min;
			for(int i = 0;i < bullets.size;i++){
				bull = bullets.get(i);
				min = alSegmentDis(bull.getX(),bull.getY(),v1, v2);
				// The distance is truncated to int before the under-10 test. stateTime is the
				// outer Barriers field, so after any bounce no wall reflects any bullet for the
				// next 0.15 s.
				if((int)min < 10 && stateTime > 0.15f){
					stateTime = 0;
					if(xOry == 0) {
						bull.velocity.x = -bull.velocity.x;
					}else{
						bull.velocity.y = -bull.velocity.y;
					}
				}
			}

			return true;
		}
		/**计算两点间的距离
		 */
		private double lineDis(float x1, float y1, float x2, float y2){
			return Math.sqrt((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
		}
		/**计算点到线段的最短距离
		 * @param x 子弹坐标x
		 * @param y 子弹坐标y
		 */
		public double alSegmentDis(float x,float y,Vector2 v1,Vector2 v2){
			double distance = 0;
			double a = lineDis(v1.x,v1.y,v2.x,v2.y);//线段的长度
			double b = lineDis(v1.x,v1.y,x,y);//v1到点的距离
			double c =lineDis(v2.x,v2.y,x,y);//v2到点的距离
			// Worked case: v1 (0,0), v2 (10,0) and point (5,3) give a=10 and b=c≈5.83. Neither end
			// angle is right or obtuse, so Heron's area of 15 yields a height of 2*15/10 = 3.
			if(c+b==a){//点在直线v1v2上
				distance=0;
			}else if(c*c >= a*a+b*b){//组成直角三角形或钝角三角形，v1为直角或钝角
				distance = b;
			} else if(b*b >= a*a+c*c){//组成直角三角形或钝角三角形，v2为直角或钝角
				distance = c;
			}else{//组成锐角三角形，则求三角形的高
				double p = (a+b+c)/2;// 半周长
				double s = Math.sqrt(p*(p-a)*(p-b)*(p-c));// 海伦公式求面积
				distance = 2*s/a;// 返回点到线的距离（利用三角形面积公式求高）
			}

			return distance;
		}
	}
}
