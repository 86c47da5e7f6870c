/*
 * Lets the user create a new delivery address or edit an existing one, then returns the result to
 * the calling screen. onCreate inflates the layout, binds views and calls iniData, which fills the
 * form from the AddressBook passed in the intent, or from a blank one. The area picker writes
 * province, city and district into the same addressBook and redraws the area label. Saving
 * validates the form and copies the fields into addressBook. It then posts the record to the
 * server when logged in, or stores it locally otherwise. Either way, on success the record goes
 * back as fastjson text under "address" with RESULT_OK.
 */
package com.welretra.hjqs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welretra.hjqs.R;
import com.welretra.hjqs.bean.AddressBook;
import com.welretra.hjqs.bean.AreaBean;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;
import com.welretra.hjqs.widget.LocationPickerDialog;

import java.util.HashMap;

public class EditAddressActivity extends Activity {

    /**
     * Intent extra key for a Serializable AddressBook; when the extra is absent the screen treats
     * the entry as new.
     */
    public static final String ADDRESS_BOOK = "AddressBook";
    private static final String TAG = EditAddressActivity.class.getSimpleName();
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_address)
    TextView et_address;
    @BindView(R.id.et_address_detail)
    EditText et_address_detail;
    @BindView(R.id.cb_isdefault)
    ToggleButton cb_isdefault;
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.ll_is_default)
    LinearLayout ll_is_default;
    @BindView(R.id.dv_default)
    View dv_default;
    Context mContext;
    /**
     * The record being edited, shared by iniData, the picker callback, setEditAddress and the save
     * paths; non-null once iniData has run.
     */
    AddressBook addressBook;
    private HttpHelper mHttpHelper;

    /**
     * Must run after ButterKnife.bind, because every line here writes to a bound view.
     */
    private void iniData() {
        addressBook = (AddressBook) getIntent().getSerializableExtra(ADDRESS_BOOK);
        if (addressBook == null) {
            addressBook = new AddressBook();
            // A missing extra gives the "add address" title, a present one the "edit address"
            // title.
            tv_top_title.setText("新增地址");
        } else {
            tv_top_title.setText("编辑地址");
        }
        ll_back.setVisibility(View.VISIBLE);
        et_name.setText(addressBook.getReceiveUserName());
        et_phone.setText(addressBook.getReceiveUserTel());
        setEditAddress();
        et_address_detail.setText(addressBook.getDeliveryAddress());
        // The default flag is stored as an int: 1 checks the toggle, any other value leaves it
        // unchecked.
        cb_isdefault.setChecked(addressBook.getIsdefult() == 1);
        // Without a login the default row and its divider are hidden, but the toggle keeps the
        // state set above, and onClick still copies it into isdefult.
        if (!LoginLogoutAction.isLoginSuccess()) {
            ll_is_default.setVisibility(View.GONE);
            dv_default.setVisibility(View.GONE);
        } else {
            ll_is_default.setVisibility(View.VISIBLE);
            dv_default.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when not logged in; the caller receives the local object as JSON, so it sees exactly
     * what was stored.
     */
    private void saveToLocal() {
        addressBook.saveToLocation(this);
        Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();

        intent.putExtra("address", JSON.toJSONString(addressBook));
        setResult(RESULT_OK, intent);

        finish();
    }

    private void saveToServer() {
        // Name and phone go out twice, under the pay_ keys and the receiveUser keys, with the same
        // values.
        HashMap<String, Object> params = new HashMap();
        params.put("consignee_id", addressBook.getConsignee_id());
        params.put("pay_username", addressBook.getReceiveUserName());
        params.put("pay_usertel", addressBook.getReceiveUserTel());
        params.put("isdefult", addressBook.getIsdefult());

        params.put("receiveUserName", addressBook.getReceiveUserName());
        params.put("receiveUserTel", addressBook.getReceiveUserTel());
        params.put("provice", addressBook.getProvice());
        params.put("provicecode", addressBook.getProvicecode());

        params.put("city", addressBook.getCity());
        params.put("citycode", addressBook.getCitycode());
        params.put("deliveryArea", addressBook.getDeliveryArea());
        params.put("deliveryAreacode", addressBook.getDeliveryAreacode());

        params.put("deliveryAddress", addressBook.getDeliveryAddress());


        // On success the caller receives the server's returned AddressBook, not the local copy.
        // onEmpty shows the server message and keeps the screen open. onEmptyCode does nothing, so
        // the screen stays open with no message.
        mHttpHelper.post(mHttpHelper.getService().editBook(ZteUtil.GetHttpParams(params)), new ResponseCallback<AddressBook>() {
            @Override
            public void onSucceed(AddressBook result, String message, int ResultCode, int Total) {
                Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent();

                intent.putExtra("address", JSON.toJSONString(result));
                setResult(RESULT_OK, intent);

                finish();
            }

            @Override
            public void onEmpty(String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEmptyCode(String message, int ResultCode) {

            }
        }, AddressBook.class);
    }

    final void setEditAddress() {
        // Joins the region names with "/": province "A", city "B", district "" gives "A/B";
        // district "C" gives "A/B/C".
        String referAddr = addressBook.getProvice() + "/" + addressBook.getCity() + (addressBook.getDeliveryArea().isEmpty() ? addressBook.getDeliveryArea() : "/" + addressBook.getDeliveryArea());
        // With empty province and city and no district the text is "/", so the label is left
        // unchanged and keeps showing its hint.
        if (!TextUtils.isEmpty(referAddr) && !TextUtils.equals(referAddr, "//") && !TextUtils.equals(referAddr, "/")) {
            et_address.setText(referAddr);
        }
    }

    /**
     * Checks name, phone, area and detail in that order, and stops at the first empty one. It
     * shows a prompt built from that field's hint. The area is a TextView, so its text is read
     * with getText.
     */
    public boolean checkInput() {
        boolean OK = false;
        if (TextUtils.isEmpty(et_name.getEditableText().toString())) {
            Toast.makeText(this, ("请输入" + et_name.getHint()), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_phone.getEditableText().toString())) {
            Toast.makeText(this, ("请输入" + et_phone.getHint()), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_address.getText())) {
            Toast.makeText(this, ("请输入" + et_address.getHint()), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_address_detail.getEditableText().toString())) {
            Toast.makeText(this, ("请输入" + et_address_detail.getHint()), Toast.LENGTH_SHORT).show();
        } else {
            OK = true;
        }
        return OK;
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled, so the caller gets no address from a back press.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @OnClick(R.id.fw_save)
    public void onClick(View view) {
        if (checkInput()) {
            // Province, city and district are not copied here; the picker callback has already
            // written them into addressBook.
            addressBook.setReceiveUserName(et_name.getEditableText().toString());
            addressBook.setReceiveUserTel(et_phone.getEditableText().toString());
            addressBook.setDeliveryAddress(et_address_detail.getEditableText().toString());


            addressBook.setIsdefult(cb_isdefault.isChecked() ? 1 : 0);
            // The login state at save time decides the destination: the server when logged in,
            // local storage otherwise.
            if (LoginLogoutAction.isLoginSuccess()) {
                saveToServer();
            } else {
                saveToLocal();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        mContext = this;
        // Created before any click can reach saveToServer, which uses it.
        mHttpHelper = new HttpHelper(this);
        ButterKnife.bind(this);
        iniData();
    }

    @OnClick(R.id.et_address)
    public void onEditAddress(View view) {
        // The picker opens with empty initial values and is given et_address so it can work with
        // the label.
        LocationPickerDialog mdialog = new LocationPickerDialog(mContext, "", "", new LocationPickerDialog.ClickListener() {
            @Override
            public void noClick() {
                UiUtils.ToastMessage("noClick");
            }

            @Override
            public void yesClick(TextView et_address, AreaBean SProvice, AreaBean SCity, AreaBean SArea, String detailaddress) {
                // A null province or city keeps the earlier value. A null district clears both its
                // name and code, so the label shows only province and city.
                if (SProvice != null) {
                    addressBook.setProvice(SProvice.name);
                    addressBook.setProvicecode(SProvice.id);
                }
                if (SCity != null) {
                    addressBook.setCity(SCity.name);
                    addressBook.setCitycode(SCity.id);
                }
                if (SArea != null) {
                    addressBook.setDeliveryArea(SArea.name);
                    addressBook.setDeliveryAreacode(SArea.id);
                } else {
                    addressBook.setDeliveryArea("");
                    addressBook.setDeliveryAreacode("");
                }
                setEditAddress();
            }
        }, et_address);
        mdialog.show();

    }

    @OnClick(R.id.ll_back)
    public void onLLBackClicked(View view) {
        onBackPressed();
    }
}
