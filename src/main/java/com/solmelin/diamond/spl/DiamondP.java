/*
 * Mutable holder for seven integers, one per diamond34 column besides id_.
 */
package com.solmelin.diamond.spl;

public class DiamondP   {  //钻石模型控制点
	
	public int if_;
	public int vvs1_;
	public int vvs2_;

	public int vs1_;
	public int vs2_;
	public int si1_;
	public int si2_;

} //DiamondP
