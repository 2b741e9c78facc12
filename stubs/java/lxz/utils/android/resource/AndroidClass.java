// Small working replacement of lxz's AndroidClass: builds a titled list dialog.
package lxz.utils.android.resource;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AndroidClass {

	private AndroidClass() {
	}

	/** A dialog builder listing items under title; a tap calls listener with the item's index. */
	public static AlertDialog.Builder getListDialogBuilder(Context context, String[] items, String title,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setItems(items, listener);
		return builder;
	}
}
