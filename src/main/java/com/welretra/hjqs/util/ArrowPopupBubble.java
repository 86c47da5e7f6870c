/*
 * Shows a transparent-background popup listing hot categories and reports the picked category id
 * to RelateGoodsActivity02. The constructor inflates the layout, keeps the context and installs
 * the item click listener. setData then fills parallel name and id lists from the given maps,
 * appends an all entry with id "0" and binds the names to the list. showAtBottom places the popup
 * against the bottom edge of the window that holds the given view.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.RelateGoodsActivity02;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 向下的气泡窗口（热门分类）
 */
public class ArrowPopupBubble extends PopupWindow {

    private View rootView;

    /**
     * Each map is read for its Name and Id entries; the same index in nameList and idList refers
     * to the same category.
     */
    private List<Map> data;

    private List nameList = new ArrayList();
    private ArrayAdapter arrayAdapter;
    private ListView lv_hotCatygory;
    private LinearLayout ll_setParams;
    private Context context;

    /**
     * Kept in step with nameList, so a list position maps straight to its id, with the appended
     * all entry last.
     */
    List idList = new ArrayList();

    public void setData(List list) {
        this.data = list;
        for (int i = 0; i < data.size(); i++) {
            nameList.add(data.get(i).get("Name"));
            idList.add(data.get(i).get("Id"));
        }
        nameList.add("全部");
        idList.add("0");
        // Above five categories the container height is fixed at 225dp so the list scrolls inside
        // it; on a 2.0 density screen, for example, 225 * 2.0 + 0.5 = 450.5 truncates to 450
        // pixels.
        if (data.size()>5){
            int aa= (int)(225 * context.getResources().getDisplayMetrics().density + 0.5f);
            ll_setParams.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, aa));
        }
        arrayAdapter = new ArrayAdapter(context, R.layout.item_arrow_popup_bubble, nameList);
        lv_hotCatygory.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
    }

    public void dismiss() {

        super.dismiss();
    }

    public ArrowPopupBubble(Context context) {

        rootView = LayoutInflater.from(context).inflate(R.layout.popup_arrow_bubble,null);
        setContentView(rootView);
        setOutsideTouchable(true);

        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置动画效果
        setAnimationStyle(R.style.ArrowPopupBubbleAnimation);

        lv_hotCatygory = (ListView) rootView.findViewById(R.id.lv_hotCatygory);
        ll_setParams = (LinearLayout) rootView.findViewById(R.id.ll_setParams);

        this.context = context;

        lv_hotCatygory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A selection only has an effect when the popup was built with a
                // RelateGoodsActivity02 context; the id at the clicked position is passed on as a
                // String.
                if (context instanceof RelateGoodsActivity02) {
                    ((RelateGoodsActivity02) context).getCategory((String) idList.get(position));
                }

            }
        });

        // Measuring up front gives the content view a size before the popup is first shown.
        rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public enum Position {
        LEFT, CENTER, RIGHT
    }

    public void showAtBottom(View v, Position position, int pos_x, int pos_y, int offsetY) {

        int xOffset = pos_x;
        int curPosition;
        switch (position) {
            case LEFT:
                curPosition = Gravity.LEFT;
                break;
            case RIGHT:
                curPosition = Gravity.RIGHT;
                break;
            default:
                curPosition = Gravity.CENTER_HORIZONTAL;
                break;
        }

        // The gravity pairs the bottom edge with the chosen horizontal side, so offsetY moves the
        // popup up from the bottom and xOffset shifts it from that side; CENTER and any other
        // value centre it horizontally.
        showAtLocation(v, Gravity.BOTTOM | curPosition, xOffset, offsetY);
    }




}
