/*
 * Exposes a static getRoundPrice that returns 0 whatever weight it is given.
 */
package com.solmelin.diamond.activity.home.lookdiamond;

public class RoundDiamondPrices {
	private float xishu;
	
	public static int getRoundPrice(double weight) {
		return 0;
	}
	
	
}
