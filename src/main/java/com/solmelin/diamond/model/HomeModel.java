package com.solmelin.diamond.model;

/**
 * One entry of Info's class_list; nothing reads its contents.
 */
public class HomeModel {

}
