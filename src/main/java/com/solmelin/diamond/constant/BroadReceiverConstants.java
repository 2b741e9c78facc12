/*
 * Holds seven string keys. None is final, so any code can reassign them.
 */
package com.solmelin.diamond.constant;

public class BroadReceiverConstants 
{
	public static String UPDATE_WAIT_PAY = "update_wait_pay";
	public static String UPDATE_SEND_GOODS = "update_send_goods";
	public static String UPDATE_GET_GOODS = "update_get_goods";
	public static String TRANSANTION_SUCCESS = "transation_success";
	public static String LOGIN_SUCCESS = "login_success";
	public static String DESC_AND_ASC = "desc_and_asc";
	public static String UPDATE_ADDRESS = "update_address";
}
