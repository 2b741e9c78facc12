/*
 * Saves and loads DiamondP values in the diamond34 table through DBOpenHelper, opening and closing
 * the database inside each call so the manager keeps no open connection between calls.
 */
package com.solmelin.diamond.spl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DiamondPManager {
	private DBOpenHelper helper; // 管理数据库

	public DiamondPManager(Context context) {
		helper = new DBOpenHelper(context);
	}
    
	public boolean addDiamondP(DiamondP dp){
		SQLiteDatabase db = null;
		long rowOfInsert = -1;
		try {
			db = helper.getWritableDatabase();//创建数据库,写入
			ContentValues values=new ContentValues();
			values.put("if_", dp.if_);
			values.put("vvs1_", dp.vvs1_);
			values.put("vvs2_", dp.vvs2_);
			values.put("vs1_", dp.vs1_);
			values.put("vs2_", dp.vs2_);
			values.put("si1_", dp.si1_);
			values.put("si2_", dp.si2_);
			
			rowOfInsert = db.insert("diamond34", null, values ); //返回插入行号或-1插入错误
			// insert returns the new row id or -1 on failure, so any id above 0 counts as success.
			if(rowOfInsert>0){
			   return true; 
			} else {
			   return false;
			}
		}catch(Exception e) {
			e.printStackTrace();
		}finally{
			// The finally block closes the database on every path, including after the returns
			// inside try.
			if(db!=null){
				db.close();
				db=null;
			}
		}
		// Reached only when an exception was caught and printed.
		return false;
	}

	public DiamondP getDiamondP() { //获取钻石参数
		SQLiteDatabase db = null;
		DiamondP dp = new DiamondP();

		try {
			db = helper.getReadableDatabase();//创建数据库,读取

			String sql = "select * from diamond34";
			Cursor cursor = db.rawQuery(sql, null);// 参数sql,selectionArgs
			// Every row overwrites the same object, so the last row read wins; with an empty table
			// all fields stay 0.
			while (cursor.moveToNext()) { // 通过cursor游标获取数据库表的数据
				dp.if_ = cursor.getInt(cursor.getColumnIndex("if_"));
				dp.vvs1_ = cursor.getInt(cursor.getColumnIndex("vvs1_"));
				dp.vvs2_ = cursor.getInt(cursor.getColumnIndex("vvs2_"));
				dp.vs1_ = cursor.getInt(cursor.getColumnIndex("vs1_"));
				dp.vs2_ = cursor.getInt(cursor.getColumnIndex("vs2_"));
				dp.si1_ = cursor.getInt(cursor.getColumnIndex("si1_"));
				dp.si2_ = cursor.getInt(cursor.getColumnIndex("si2_"));
			}
			cursor.close();
		}catch(Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
				db=null;
			}
		}
		// If the query throws, the caller still gets an object, with whatever fields were filled
		// before the failure.
		return dp;
	}

}
