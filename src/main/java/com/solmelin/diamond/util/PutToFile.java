/*
 * Moves image data between memory and external storage. A fixed icon.jpg in the storage root is
 * written from a Bitmap and read back as one, and raw byte arrays are written to or read from a
 * path the caller gives. Failures are caught and printed or swallowed, so callers get null or no
 * effect instead of an exception.
 */
package com.solmelin.diamond.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PutToFile {
    public static Bitmap getBitmapFromFile() {
        File file = new File(Environment.getExternalStorageDirectory(),"icon.jpg");
        // Returns null when the file is absent; decodeFile also yields null if the bytes cannot be
        // decoded.
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            return bitmap;
        }
        return null;
    }

    public static void put(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(),"icon.jpg");
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG,100,new FileOutputStream(file));
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     *
     * @param imagePath 图片目录
     * @param imageName 图片名
     * @param buffer 图片流
     */
    public static void writeToSdcard(Context context, String imagePath,String imageName,byte buffer[]) {
        FileOutputStream fout = null;
        try {
            String state = Environment.getExternalStorageState();
            // When storage is not mounted, nothing is written and no error is reported.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File pathFile = new File(imagePath);
                // Missing parent directories are created first so the FileOutputStream below can
                // open the file.
                if (!pathFile.exists()) {
                    pathFile.mkdirs();
                }
                File file = new File(imagePath, imageName);
                fout = new FileOutputStream(file);
                fout.write(buffer);
                fout.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try{
                if (fout != null) {
                    fout.close();
                }
            }catch(Exception ex){
            }
        }
    }

    /**
     *读图片流
     * @param pathImage
     * @return
     */
    public static byte[] readSdcard(String pathImage) {
        FileInputStream fin = null;
        // Stays null if the file cannot be opened, so a null return means the read never started.
        byte buffer[] = null;
        try {
            fin = new FileInputStream(pathImage);
            // The buffer is sized from available() and filled by one read call.
            int length = fin.available();
            buffer = new byte[length];
            fin.read(buffer);
        } catch (Exception e) {
        }finally{
            try {
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }
}
