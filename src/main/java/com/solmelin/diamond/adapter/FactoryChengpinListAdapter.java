package com.solmelin.diamond.adapter;

import android.content.Context;

import com.solmelin.diamond.model.Goods;

import java.util.List;

/**
 * Grid of one store's goods: the same cells as the goods grid.
 */
public class FactoryChengpinListAdapter extends ChengpinListAdapter {

	public FactoryChengpinListAdapter(Context context, List<Goods> list) {
		super(context, list);
	}
}
