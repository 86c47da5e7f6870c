/*
 * Shows the user's address book as a one-column list and lets the user add, edit or delete
 * addresses, or, when opened for selection, pick one to return to the caller. initData chooses the
 * source: the server when logged in, otherwise the single locally saved address, and either way
 * the rows land in mAdapter through setNewData. Adding and editing open EditAddressActivity under
 * RESULT_ADD_BOOK, and a RESULT_OK reply either goes straight back to the caller (selection mode)
 * or triggers a reload. Pressing back sets RESULT_OK with an empty intent only when no address is
 * selected in selection mode, or when the list is empty.
 */
package com.welretra.hjqs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welretra.hjqs.R;
import com.welretra.hjqs.bean.AddressBook;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.ZteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManageAddressActivity extends BaseActivity {


    private static final String TAG = "ManageAddressActivity";

    /**
     * The list first handed to the adapter; later loads replace the adapter's data through
     * setNewData.
     */
    private List<AddressBook> mData = new ArrayList<>();
    AddressAdapter mAdapter;

    @BindView(R.id.ll_back) LinearLayout ll_back;
    @BindView(R.id.tv_top_title) TextView tv_top_title;
    @BindView(R.id.rv_address) RecyclerView mRecyclerView;


    /**
     * Both this and selectedAddressId come from the launching intent. selectedAddressId marks the
     * row that shows tv_selected and is cleared when that address is deleted.
     */
    boolean is_select_address;
    String selectedAddressId;
    public static final String ADDRESS_ID = "AddressId";
    public static final String IS_SELECT_ADDRESS = "is_select_address";
    /**
     * Used as the request code for both adding and editing, so one branch in onActivityResult
     * handles both.
     */
    public static final int RESULT_ADD_BOOK = 1;//添加编辑地址
    private HttpHelper mHttpHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is what the toasts in cancelBook's callbacks show on.
        mContext = this;
        mHttpHelper = new HttpHelper(this);
        setContentView(R.layout.activity_manage_addressbook);
        // Binding must come before the init calls, because each of them uses bound views.
        ButterKnife.bind(this);

        // The extras are read before the list loads so that the first rows drawn already know the
        // selection. initView must run before initData, since both loaders write to mAdapter.
        initIntent();
        initTopView();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        selectedAddressId = intent.getStringExtra(ADDRESS_ID);
        // Defaults to false, so a launch without the extra only manages addresses.
        is_select_address = intent.getBooleanExtra(IS_SELECT_ADDRESS, false);
    }

    @Override
    protected void initTopView() {
        tv_top_title.setText(getString(R.string.notes12));
        ll_back.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.ll_back)
    public void onBackClick(View v) {
        finish();
    }

    protected void initView() {
        mAdapter = new AddressAdapter(this, mData);
        mAdapter.openLoadAnimation(3);
        // A grid with one span lays the rows out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // A long press sets seletedDeleted_id first; the only menu entry then deletes that id. The
        // id is cleared when the menu closes, so a menu opened without a long press on a row
        // deletes nothing.
        mRecyclerView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, 0, 0, R.string.notes20);
            }
        });
    }

    @Override
    @OnClick(R.id.btn_add)
    public void onClick(View v) {
        // No AddressBook extra is passed, which tells the editor apart from a row's edit button,
        // where the row's AddressBook goes under "AddressBook".
        startActivityForResult(new Intent(this, EditAddressActivity.class), RESULT_ADD_BOOK);
    }


    final void initData() {
        if (LoginLogoutAction.isLoginSuccess()) {
            gainBookFromServer();
        } else {
            gainBookFromLocal();
        }
    }

    /**
     * Returns the tapped address as fastjson JSON under "address" with RESULT_OK. It is reached
     * only from a row tap in selection mode.
     */
    final void setResultFinish(AddressBook addressBook){
        Intent data = new Intent();
        data.putExtra("address", JSON.toJSONString(addressBook));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 通过网络接口获取数据
     */
    private void gainBookFromServer() {
        HashMap<String, Object> httpParams = new HashMap<>();
        // Posts gainBook with no extra parameters and expects a list of AddressBook back.
        mHttpHelper.post(mHttpHelper.getService().gainBook(ZteUtil.GetHttpParams(httpParams)), new ResponseCallback<List<AddressBook>>() {
            @Override
            public void onEmpty(String msg) {
            }

            @Override
            public void onEmptyCode(String msg, int resultCode) {
                // Only result code 1000 clears the list; any other empty code leaves the current
                // rows on screen.
                if (resultCode == 1000) {
                    List<AddressBook> addressBooks = new ArrayList<>();
                    mAdapter.notifyDataChangedAfterLoadMore(addressBooks, true);
                    mAdapter.setNewData(addressBooks);
                }
            }

            @Override
            public void onSucceed(List<AddressBook> result, String msg, int code, int total) {

                mAdapter.notifyDataChangedAfterLoadMore(result, true);
                mAdapter.setNewData(result);
            }
        }, AddressBook.class);
    }

    String seletedDeleted_id;
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The id is taken and cleared before the request, so a second menu selection without a new
        // long press deletes nothing.
        String consigneeId = seletedDeleted_id;
        seletedDeleted_id = null;
        if (consigneeId != null) {
            cancelBook(consigneeId);
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        seletedDeleted_id = null;
    }

    /**
     * Both reply paths that carry a message (onEmpty and onSucceed) toast it, drop the selection
     * if the deleted address was the selected one, and reload through initData. onEmptyCode does
     * nothing, so the list is not refreshed in that case.
     */
    public void cancelBook(final String consigneeId) {
        HashMap<String, Object> httpParams = new HashMap<>();
        httpParams.put("consignee_id", consigneeId);
        mHttpHelper.post(mHttpHelper.getService().cancelBook(ZteUtil.GetHttpParams(httpParams)), new ResponseCallback<Object>() {
            @Override
            public void onEmpty(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                if(TextUtils.equals(selectedAddressId, consigneeId)){
                    selectedAddressId = null;
                }
                initData();
            }

            @Override
            public void onEmptyCode(String msg, int resultCode) {
            }

            @Override
            public void onSucceed(Object result, String msg, int code, int total) {
                if(TextUtils.equals(selectedAddressId, consigneeId)){
                    selectedAddressId = null;
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                initData();
            }
        }, Object.class);
    }

    /**
     * The local book holds the one saved address, or nothing when none was saved.
     */
    private void gainBookFromLocal() {
        // A fresh list is always passed to setNewData, holding either one entry or none.
        List<AddressBook> addressBooks = new ArrayList<>();
        AddressBook addressBook = AddressBook.fromLocal(this);
        if (addressBook != null) {
            addressBooks.add(addressBook);
        }
        mAdapter.setNewData(addressBooks);
    }

    @OnClick(R.id.ll_back)
    public void onLLBackClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an add or edit request that returns RESULT_OK is acted on; a cancelled editor
        // leaves the list as it was.
        if (requestCode == RESULT_ADD_BOOK && resultCode == RESULT_OK) {
            if(is_select_address){
                // In selection mode the editor's result intent is forwarded unchanged, so the
                // caller receives whatever EditAddressActivity put in it, not the "address" JSON
                // from setResultFinish.
                setResult(RESULT_OK, data);
                finish();
            }else{
                initData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: opened for selection with no AddressId extra, back returns RESULT_OK with an
        // empty intent. Opened only to manage a list of two addresses, back sets no result here.
        if(selectedAddressId==null && is_select_address){
            setResult(RESULT_OK, new Intent());
        }else{
            if(mAdapter.getData().size()<=0) {
                setResult(RESULT_OK, new Intent());
            }
        }
        finish();
    }

    /**
     * Binds one AddressBook per row and holds the activity so it can read and write the activity's
     * selection and deletion state.
     */
    class AddressAdapter extends BaseQuickAdapter<AddressBook> {
        private final ManageAddressActivity manageActivity;

        public AddressAdapter(ManageAddressActivity manageAddressActivity, List data) {
            super(R.layout.list_item_manage_addressbook, data);
            manageActivity = manageAddressActivity;
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, final AddressBook addressBook) {
            baseViewHolder.setText(R.id.tv_book_name, addressBook.getReceiveUserName())
                    .setText(R.id.tv_book_phone, addressBook.getReceiveUserTel());
            setDeliveryAddress(baseViewHolder, addressBook);
            // The tick shows only on the row whose consignee id equals selectedAddressId.
            // TextUtils.equals treats two nulls as equal, so a null selection also matches a row
            // with a null id.
            boolean isEqual = TextUtils.equals(addressBook.getConsignee_id(), manageActivity.selectedAddressId);
            baseViewHolder.setVisible(R.id.tv_selected, isEqual);
            baseViewHolder.setOnLongClickListener(R.id.content, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    manageActivity.seletedDeleted_id = addressBook.getConsignee_id();
                    // Returning false leaves the long press unconsumed, so the view still goes on
                    // to show the context menu, which reaches the RecyclerView's listener after
                    // the id is stored.
                    return false;
                }
            });
            baseViewHolder.setOnClickListener(R.id.content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside selection mode a tap on the row body does nothing.
                    if(manageActivity.is_select_address){
                        manageActivity.setResultFinish(addressBook);
                    }
                }
            });
            baseViewHolder.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the adapter's mContext to be an Activity; the editor's
                    // result then returns to that activity's onActivityResult.
                    Activity activity = (Activity) mContext;
                    Intent intent = new Intent(activity, EditAddressActivity.class);
                    intent.putExtra("AddressBook", addressBook);
                    activity.startActivityForResult(intent, RESULT_ADD_BOOK);
                }
            });
        }

        private void setDeliveryAddress(BaseViewHolder baseViewHolder, AddressBook addressBook) {
            String deliveryAddress = addressBook.getDeliveryAddress();
            // An address with getIsdefult() == 1 gets a coloured "(默认)" font tag in front of it,
            // so "X Road" becomes the tag followed by "X Road". The whole string then goes through
            // Html.fromHtml, so any markup in the address text is interpreted as well.
            deliveryAddress = addressBook.getIsdefult()== 1 ? "<font color=\"#f04206\">(默认)</font>" + deliveryAddress : deliveryAddress;
            baseViewHolder.setText(R.id.tv_book_address, Html.fromHtml(deliveryAddress));
        }
    }
}
