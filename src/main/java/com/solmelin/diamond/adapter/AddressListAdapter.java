/*
 * Binds a list of Address records to ListView rows and reuses inflated rows through a ViewHolder
 * kept in each row's tag. Each bind fills in the name, phone and address text. It also attaches a
 * click listener to the row's edit label, which starts UpdateAddressActivity with the Address at
 * that position as the "address" extra.
 */
package com.solmelin.diamond.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmelin.bijiabao.R;
import com.solmelin.diamond.activity.home.example.UpdateAddressActivity;
import com.solmelin.diamond.model.Address;

import java.util.List;

/**
 * The member's addresses, one row each with name, phone and address. The row's 修改 opens
 * UpdateAddressActivity with that address; it broadcasts UPDATE_ADDRESS, which reloads the list.
 */
public class AddressListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show after
     * notifyDataSetChanged; a null list gives zero rows.
     */
    private List<Address> list;

    public AddressListAdapter(Context context, List<Address> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply the layout params
            // declared on the root of item_address_list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_list, null);
            vh.name = (TextView) convertView.findViewById(R.id.tv_item_address_name);
            vh.tel = (TextView) convertView.findViewById(R.id.tv_item_address_tel);
            vh.address = (TextView) convertView.findViewById(R.id.tv_item_address_info);
            vh.edit = (TextView) convertView.findViewById(R.id.tv_item_address_edit);
            // The holder stored in the tag is what the else branch reads back when ListView passes
            // this row in again for another position.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Address address = list.get(position);
        vh.name.setText(address.getTrue_name());
        vh.tel.setText(address.getTel_phone());
        vh.address.setText(address.getAddress());
        // A new listener on every bind, because rows are reused for other positions.
        vh.edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpdateAddressActivity.class);
                // The position is captured when the row was bound, and the list is read at click
                // time, so the extra is whatever Address sits at that index then; Address is
                // Serializable, which lets it travel in the Intent.
                intent.putExtra("address", list.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView name, tel, address, edit;
    }

}
