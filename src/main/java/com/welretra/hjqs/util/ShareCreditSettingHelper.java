/*
 * Builds the list of share-credit options for a product and holds it in static arrays shared by
 * every instance. parseIntegral reads a JSON "Data" array into parallel arrays of option ids, raw
 * values, computed rebates and display labels, then selects index 0. The constructors load the
 * label strings once into static fields, so one should run before parseIntegral, or the labels are
 * built from null. The inner adapter lists the labels and highlights the selected row, and
 * goAddShare sends the store id, product id and selected option id to an AddProductShareAsyncTask.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.task.AddProductShareAsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品分享积分设置类
 */
public class ShareCreditSettingHelper {

    /** 选择积分返利index*/
    public static int integralIndex=-1;
    /** 选择积分返利ID*/
    public static String integral_id[]= null;
    /** 选择积分返利value*/
    public static String integral_integral[]= null;
    /** 选择积分返利文字描述*/
    public static String integral_description[]=null;
    /** 选择积分返利返利积分值*/
    public static String rebates[]=null;
    /**
     * Static, so each new instance built with a handler replaces the one every other user of this
     * class sees.
     */
    public static Handler handler = null;

    public static String productid = null;
    public static int	storeId = 0;
    /**
     * Percentage applied to each option's value in parseIntegral; it is kept as a string and
     * parsed again for every entry.
     */
    private static String rebate = null;

    /**
     * Label pieces read from resources only while still null, so the first context that builds an
     * instance fixes them for the process.
     */
    public static String STRING_CREDIT= null;
    public static String STRING_LEFT= null;
    public static String STRING_RIGHT= null;
    public static String STRING_1= null;
    public static String STRING_DEFAULT= null;


    Context context = null;
    /**
     * Stays non-null once a task has been started, which is what blocks a second save from this
     * instance.
     */
    private AddProductShareAsyncTask addtask = null;


    public static int getIntegralIndex(){
        return integralIndex;
    }
    public static String[] getIntegral_description(){
        return integral_description;
    }
    public static String[] getRebates(){
        return rebates;
    }

    /**
     * Writes productid, storeId and handler into the static fields, so the last instance built
     * decides what goAddShare sends and which handler gets the result.
     */
    public ShareCreditSettingHelper(String productid2 , int storeId, Context context, Handler handler ) {
        super();
        this.productid = productid2;
        this.context = context;
        this.handler = handler;
        this.storeId = storeId;
        if (STRING_RIGHT == null) {
            STRING_RIGHT = context.getString(R.string.popup_integral_item_right);
        }
        if (STRING_LEFT == null) {
            STRING_LEFT = context.getString(R.string.popup_integral_item_left);
        }
        if (STRING_CREDIT == null) {
            STRING_CREDIT = context.getString(R.string.product_credit);
        }
        if (STRING_1 == null) {
            STRING_1 = context.getString(R.string.popup_integral_item_1);
        }
        if (STRING_DEFAULT == null) {
            STRING_DEFAULT = context.getString(R.string.popup_integral_item_default);
        }
    }

    public ShareCreditSettingHelper(){
        // No context is given here, so the labels are read through the application's.
        Context context = MyApplication.getInstance();
        if (STRING_RIGHT == null) {
            STRING_RIGHT = context.getString(R.string.popup_integral_item_right);
        }
        if (STRING_LEFT == null) {
            STRING_LEFT = context.getString(R.string.popup_integral_item_left);
        }
        if (STRING_CREDIT == null) {
            STRING_CREDIT = context.getString(R.string.product_credit);
        }

        if (STRING_1 == null) {
            STRING_1 = context.getString(R.string.popup_integral_item_1);
        }

        if (STRING_DEFAULT == null) {
            STRING_DEFAULT = context.getString(R.string.popup_integral_item_default);
        }


    }

    /**
     * Sends the option at integralIndex, so parseIntegral must have succeeded first; with null
     * arrays or an index of -1 the lookup throws and the failure toast is shown.
     */
    private void goAddShare() {
        try {
            // Only the first call shows the progress dialog and starts a task; any later call on
            // the same instance only shows the wait message.
            if (addtask == null) {
                ProgressDialogOperate.showProgressDialog(context);
                addtask = new AddProductShareAsyncTask(context, handler);
                // The task receives its parameters in this order: store id, product id, selected
                // option id.
                String parameters[] = new String[3];
                parameters[0] = String.valueOf(storeId);
                parameters[1] = productid;
                parameters[2] = integral_id[integralIndex];
                addtask.execute(parameters);
            } else {
                Toast.makeText(context, context.getString(R.string.product_wait_save), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.product_share_failed), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fills all four arrays in place of any previous ones, with every entry of the JSON written to
     * one slot of each array.
     */
    public static void parseIntegral( String data , String rebate){
        try {

            ShareCreditSettingHelper.rebate = rebate;
            JSONObject jsonObject = new JSONObject(data);
            JSONArray array = jsonObject.getJSONArray("Data");
            // All four arrays share one length, so an index is valid in any of them.
            integral_id = new String[array.length()];
            integral_integral = new String[array.length()];
            integral_description = new String[array.length()];
            rebates = new String[array.length()];
            int arrayIndex = 0;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // the first entry goes to the end of the arrays
                if(i==0){
                    // The first entry goes to the last slot and each later entry moves up by one;
                    // with three entries, JSON 0, 1, 2 land in slots 2, 0, 1.
                    arrayIndex = array.length() - 1;
                }else {
                    arrayIndex = i - 1;
                }
                integral_id[arrayIndex] = object.getString("id");
                String subrebate = object.getString("integral");
                integral_integral[arrayIndex] = subrebate;
                String description_item = object.getString("description");
                Log.i("share_credit", "subrebate:" + subrebate);
                Log.i("share_credit","rebate:"+ShareCreditSettingHelper.rebate);
                // The rebate is value times rebate percent divided by 100, cut to an int; "50"
                // with a rebate of "20" gives 10, and "7" with "20" gives 1.
                int rebate_int = (int)(Double.parseDouble(subrebate) * Double.parseDouble(ShareCreditSettingHelper.rebate)/100);

                rebates[arrayIndex] = String.valueOf(rebate_int);
                // Only the exact string "0" gets the default label; any other value, even a zero
                // rebate, gets the left-number-right label.
                if(subrebate.equals("0")){

                    integral_description[arrayIndex] = STRING_DEFAULT;
                }else{
                    integral_description[arrayIndex] = STRING_LEFT  + rebate_int + STRING_RIGHT;
                }

            }
            // Index 0 is what JSON entry 1 became, or entry 0 when the array has one entry.
            integralIndex = 0;

        } catch (Exception e) {
            // A parse failure leaves the id, value and description arrays null and the index at
            // -1, which the getters then return.
            integral_id = null;
            integral_integral = null;
            integral_description = null;
            integralIndex = -1;
            e.printStackTrace();
        }
    }



    /**
     * Shows one label per row from the array passed in and colours the row at the static
     * integralIndex.
     */
    class DialogListAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        String[] value;
        public DialogListAdapter(Context context , String[] value) {
            super();
            layoutInflater = LayoutInflater.from(context);
            this.value = value;
        }
        @Override
        public int getCount() {
            return value.length;
        }
        @Override
        public Object getItem(int position) {
            // Returns null instead of throwing when the position is outside the array.
            Object obj = null;
            try {
                obj = value[position];
            } catch (Exception e) {
                e.printStackTrace();
            }
            return obj;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView view = null;

            // Rows are inflated only when no recycled view is passed; a recycled view keeps its
            // ItemView in its tag.
            if (convertView == null) {
                view = new ItemView();
                convertView = LayoutInflater.from(context).inflate(R.layout.dialog_listview_item, null);
                view.tv_text = (TextView) convertView.findViewById(R.id.dialog_tv_item_text);
                convertView.setTag(view);
            } else {
                view = (ItemView) convertView.getTag();
            }
            try {
                view.tv_text.setText(value[position]);
                // The selected row is orange and every other row is black, so a recycled view is
                // always recoloured.
                if (integralIndex == position) {
                    view.tv_text.setTextColor(context.getResources().getColor(R.color.app_orange));
                }else {
                    view.tv_text.setTextColor(context.getResources().getColor(R.color.app_black));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
        public class ItemView {
            TextView tv_text;

        }
    }
    /**
     * Opens a one-button tip dialog with no header, showing the share-credit explanation aligned
     * left.
     */
    public void showIntegrlaDes(){
        final CommonTipDialog dialog = new CommonTipDialog(context);
        dialog.setButtonNum(1);
        dialog.setContainHeadVisi(View.GONE);
        dialog.setOneContentViewVisi(View.VISIBLE);
        dialog.setOneContentViewGravity(Gravity.LEFT);
        dialog.setOneContentViewText(context.getString(R.string.share_integral_des));
        dialog.setPositiveBtnListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

    }

}
