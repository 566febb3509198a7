/*
 * Turns a chain of quadratic Bezier segments into road positions spaced by equal arc length.
 * convert parses the control points and passes each segment to getData. getData stores the
 * segment's speed coefficients in the static A, B and C, which L, s and InvertL then read. Each
 * step of 0.25 arc-length units adds two positions that carry a heading in degrees. Because A, B,
 * C and pointNum are shared static state, conversions must not run concurrently.
 */
package com.zenvonia.zuma.utils;

import com.badlogic.gdx.math.Vector2;
import com.zenvonia.zuma.maputils.MapLoader;

import java.io.BufferedReader;
import java.util.ArrayList;

/**
 * 设置关卡时的工具类 ,用将一段曲线转为小球相切的直线
 */
public class RoadUtils {

	public static BufferedReader in;

	/**
	 * These are the coefficients of the squared speed, |B'(t)|² = A·t² + B·t + C, for the segment
	 * getData is currently processing.
	 */
	public static double A,B,C;

	int counter = 0;

	// 二次贝塞尔曲线从0到t的弧长
	public static double L(double t)
	{
		 double F;
		 double result;
		 F= Math.sqrt(C + (B + A * t) * t);
		 result=2 * Math.sqrt(A) * (2 * A * t * F + B * (F - Math.sqrt(C))) + (B * B - 4 * A * C) * (Math.log(B + 2 * Math.sqrt(A) * Math.sqrt(C)) - Math.log(B + 2 * A * t + 2 * Math.sqrt(A) * F));
		 result=result/(8*Math.pow(A,1.5));
		 return result;
	}
	/**
	 * Returns the speed |B'(t)|, which is the derivative of L and serves as the slope for the
	 * Newton step.
	 */
	public static double s(double t)
	{
		return Math.sqrt(A * t * t + B * t + C);
	}
	// 牛顿迭代求弧长为l时的t
	public static double InvertL(double t, double l)  
	{
		double previous;
		double estimate;
		estimate=t;
		while (true)
		{
			previous = estimate;
			estimate = estimate - (L(estimate) - l) / s(estimate);
			if (Math.abs(previous - estimate) < 0.000001) break;
		}
		return estimate;
	}

	public static int pointNum;
	
	/**
	 * Reads dataNum/2 - 1 segments, using integer division. Values must be separated by single
	 * spaces, because consecutive spaces give empty tokens that parseFloat rejects. For example,
	 * with num "6" there are 2 segments: i=0 reads values 0–5 and i=1 reads values 6–9.
	 */
	public static void convert(String num,String data,ArrayList<MapLoader.RoadData.Position> list){
		int dataNum=Integer.parseInt(num.trim());
		Vector2 points[]={new Vector2(),new Vector2(),new Vector2()};
		
		String pointSplit[]=data.split(" ");
		
		for(int i=0;i<dataNum/2-1;i++){
			if(i==0){
				points[0].x=Float.parseFloat(pointSplit[0].trim());
				points[0].y=Float.parseFloat(pointSplit[1].trim());
				points[1].x=Float.parseFloat(pointSplit[2].trim());
				points[1].y=Float.parseFloat(pointSplit[3].trim());
				points[2].x=Float.parseFloat(pointSplit[4].trim());
				points[2].y=Float.parseFloat(pointSplit[5].trim());
				
			}else{
				// Each later segment starts at the previous segment's end point, so it reads only
				// 4 new values, at indices i*4+2 through i*4+5.
				points[0].x = points[2].x;
				points[0].y = points[2].y;
				points[1].x = Float.parseFloat(pointSplit[i*4+2].trim());
				points[1].y = Float.parseFloat(pointSplit[i*4+3].trim());
				points[2].x = Float.parseFloat(pointSplit[i*4+4].trim());
				points[2].y = Float.parseFloat(pointSplit[i*4+5].trim());
			}
			// Accumulates across calls; nothing here resets it.
			pointNum+=getData(points[0],points[1],points[2],list);
		}
		
	}
	
	// 输出点的旋转角度 和小端相切的点 
	public static int getData(Vector2 start,Vector2 control,Vector2 end,ArrayList<MapLoader.RoadData.Position> list){
		double oldX, oldY, px, py, rotate;
		float i=0;
		int counter=0;
		double t, l, total_length,vDistance1,hDistance1;
		double vDistance2,hDistance2,controlDistance;
		
		// With B(t) = (1-t)²P0 + 2t(1-t)P1 + t²P2, the derivative is B'(t) = b + 2a·t, where a =
		// P0-2P1+P2 and b = 2(P1-P0). Squaring that gives A = 4|a|², B = 4a·b and C = |b|².
		double ax = start.x - 2 * control.x + end.x;// 获得ax
		double ay = start.y - 2 * control.y + end.y;
		double bx = 2 * control.x - 2 * start.x;// 获得bx
		double by = 2 * control.y - 2 * start.y;
		A = 4 * (ax * ax + ay * ay);
		B = 4 * (ax * bx + ay * by);
		C = bx * bx + by * by;
		
		total_length = L(1);
		oldX = start.x;
		oldY = start.y;
		
		vDistance1 = control.x - start.x;
		hDistance1 = control.y - start.y;
		vDistance2 = end.x - control.x;
		hDistance2 = end.y - control.y;
		controlDistance = Math.sqrt(vDistance1*vDistance1+hDistance1*hDistance1) 
				+Math.sqrt(vDistance2*vDistance2+hDistance2*hDistance2);
		
		// Walks the curve in arc-length steps of 0.25 while i < total_length. The last step can
		// pass the end: with a length of 1.1, i takes the values 0.25, 0.5, 0.75, 1.0 and 1.25.
		while(i < total_length){
			i += 0.25f;
				
				// The linear fraction i/total_length is the Newton starting guess, and l works out
				// to i, the target arc length.
				t=i/total_length;//获取到所要求的时间
				l = t * total_length;
				t = InvertL(t, l);//生成曲线上某段小线段的ps2点的坐标
				
				// Applies de Casteljau's method: it interpolates P0→P1 and P1→P2 by t, then
				// interpolates between those two points.
				double startControlX=start.x +(control.x - start.x) * t;
				double startControlY=start.y + (control.y - start.y) * t;
				double controlEndX=control.x + (end.x - control.x) * t;
				double controlEndY=control.y + (end.y - control.y) * t;
				
				 px = (float) (startControlX + (controlEndX - startControlX) * t);
				 py= (float) (startControlY + (controlEndY - startControlY) * t);
				
				 double x=Math.abs(px - oldX); 
				 double y=Math.abs(py- oldY);
				 // atan of |dy|/|dx| gives an angle in the first quadrant, and the branches below
				 // map it into [0, 2π). For example, dx=-1 and dy=1 give π/4, then 3π/4, which is
				 // 135°.
				 rotate = Math.atan(y/x);
				 
				 if(px - oldX>0){
					 if(!(py - oldY>0)){
						 rotate = Math.PI*2 - rotate;
					 }
				 }else{
					 if(py - oldY>0){
						 rotate = Math.PI - rotate ;
					 }else{
						 rotate = Math.PI + rotate ;
					 }
				 }
				 
			// Each step adds the midpoint of the previous and current points, followed by the
			// current point, and both carry the same heading. The list therefore grows by 2
			// entries for every counted step.
			MapLoader.RoadData.Position midPoint = new MapLoader.RoadData.Position(
					(float)(px + oldX)/2,
					(float)(py + oldY)/2,
					(float) (180 / Math.PI * rotate));
			
			oldX = px;
			oldY = py;
			
			MapLoader.RoadData.Position point = new MapLoader.RoadData.Position(
					(float) px,
					(float) py,
					(float) (180 / Math.PI * rotate));
			
			list.add(midPoint);
			list.add(point);
			counter++;
		}
		return counter ;
	}
	
	public double distance(double x1, double y1, double x2, double y2) {
		double disx;
		double disy;
		
		disx = x1 - x2;
		disy = y1 - y2;
		
		return Math.sqrt(disx*disx + disy*disy);
	}
	public static void main(String[] args) {
		
	}
}
