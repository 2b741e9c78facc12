/*
 * Opens the local SQLite database diamondp.db and, when the file is first created, builds a single
 * diamond34 table whose integer columns match the DiamondP fields that DiamondPManager reads and
 * writes.
 */
package com.solmelin.diamond.spl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 自定义打开数据库的步骤,一个DBOpenHeler的实例处理一个数据的创建与版本更新,
 * 第二个参数是要创建的数据库名,第三个参数创建游标的工厂,null即默认，第四个参数是表示数据库的版本号,记录了数据库表结构 的变化 ,
 * 通过SQLiteOpenHelper(Context context, String name, CursorFactory
 * factory, int version)构造方法，获得SQLiteOpenHelper对象。
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	public DBOpenHelper(Context context) {
		// Version is fixed at 1 here; a helper built with a higher version makes SQLite call
		// onUpgrade.
		super(context, "diamondp.db", null, 1);
	}

	/**
	 * 有参的构造函数,传入数据库版本号,
	 * 数据库版本更新会自动调用onUpgrade方法
	 */
	public DBOpenHelper(Context context, int version) {
        super(context, "diamondp.db", null, version);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database does not yet exist, not on later opens.
		db.execSQL("create table diamond34 (id_ integer primarykey,if_ integer,vvs1_ integer,vvs2_ integer,vs1_ integer,vs2_ integer,si1_ integer,si2_ integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
