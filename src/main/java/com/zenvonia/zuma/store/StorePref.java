/*
 * Six-entry tables of coin amounts, diamond amounts and prices. The price table is visible only
 * within the package.
 */
package com.zenvonia.zuma.store;

public class StorePref {

	public static final int[] coinValue = { 6000, 15600, 36000, 78000, 204000, 420000 };
	public static final int[] diamonValue = { 20, 52, 120, 260, 680, 1400 };

	static final float[] coin_diamon_money = { 1.99f, 4.99f, 9.99f, 19.99f, 49.99f, 99.99f };
}
