/*
 * Holds one video's fields as public mutable values, with no behaviour.
 */
package com.solmelin.diamond.HX.diamond.domain;

public class VideoEntity {

	/**视频标题**/
	public String title;
	/**视频文件路径**/
	public String filePath;
	/**视频文件大小**/
	public int size;
	/**播放时长**/
	public int duration;
	public int ID;
}
