/*
 * Shared string keys for list item identifiers, account removal and call-message attributes, plus
 * an integer buffer size.
 */
package com.solmelin.diamond.HX.diamond;

public class Constant {
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String ACCOUNT_REMOVED = "account_removed";
	
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    
    public final static int IO_BUFFER_SIZE = 256; 
}
