/*
 * Holds public view references for a row with an image, name, price, a quantity text, a check box
 * and add and subtract buttons; it has no behaviour, and callers set and read the fields directly.
 */
package com.solmelin.diamond.adapter;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    
    public ImageView imageView_icon;
    public TextView item_name, textView_moneycontent, tv_number;
    public CheckBox cb;
    public Button btn_subtract, btn_add;

}
