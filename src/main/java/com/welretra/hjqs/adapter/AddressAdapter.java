/*
 * Binds each AddressBook entry to an item_selection_address row showing the receiver's name, phone
 * and delivery address, plus a default marker. Tapping the row's location area opens
 * EditAddressActivity for that entry with request code 1, so the hosting activity gets the edit
 * result in onActivityResult.
 */
package com.welretra.hjqs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.EditAddressActivity;
import com.welretra.hjqs.bean.AddressBook;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressBook> {


    public  AddressAdapter (List<AddressBook> paras){
        // Every row is inflated from item_selection_address, and the passed list is used as the
        // adapter's data.
        super(R.layout.item_selection_address, paras);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AddressBook addressBook) {
        helper.setText(R.id.tv_contacts, addressBook.getReceiveUserName())
                .setText(R.id.tv_phone, addressBook.getReceiveUserTel())
                .setText(R.id.tv_address,
                        addressBook.getDeliveryAddress());
        // Only a getIsdefult() value of 1 shows the default marker, and any other value hides it.
        helper.setVisible(R.id.tv_rec_de, addressBook.getIsdefult() == 1);


        helper.setOnLongClickListener(R.id.taf_line, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning false leaves the long press unconsumed, so no long-click action is
                // taken here.
                return false;
            }
        });

        //编辑地址
        helper.setOnClickListener(R.id.ll_location, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity because startActivityForResult needs one, so the
                // adapter must be built with an Activity context or this cast throws.
                Activity activity = (Activity) mContext;
                Intent intent = new Intent(activity, EditAddressActivity.class);
                intent.putExtra("AddressBook", addressBook);
                activity.startActivityForResult(intent, 1);
            }
        });
    }
}
