/*
 * Computes the Euclidean distance between two points as a float, for example 5 from (0,0) to
 * (3,4).
 */
package com.zenvonia.zuma.utils;

public class LineUtil
{
	public LineUtil()
	{

	}

	// 获取两点的距离
	public static float distance(float x1, float y1, float x2, float y2)
	{
		float disx;
		float disy;
		
		disx = x1 - x2;
		disy = y1 - y2;
		
		return (float) Math.sqrt((disx*disx)+(disy*disy));
	}
	
	
}
