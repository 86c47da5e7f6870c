/*
 * Renders a menu list with one row per JSON entry and a fixed final row holding three shortcut
 * buttons. getCount stores the entry count in menuAmount, and getView uses it to pick a layout, so
 * the count must be read before rows are built. The list can hand either layout back as
 * convertView, so each view carries an ItemTag whose type is checked before reuse. All clicks from
 * both row kinds go to the fragment.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.BaseFragment;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.UiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyInfoFragmentAdapter extends BaseAdapter {

	private JSONArray mJSONArray = new JSONArray();
	private Context mContext;
	private BaseFragment mMyInfoFragment;
	/**
	 * An empty array gives 0, which leaves the shortcuts row as the only row.
	 */
	private int menuAmount = 0;

	public MyInfoFragmentAdapter(BaseFragment myInfoFragment) {
		super();
		this.mContext = myInfoFragment.getActivity();
		this.mMyInfoFragment = myInfoFragment;
	}

	@Override
	public int getCount() {
		menuAmount = mJSONArray.length();
		// There is one extra row past the entries. For example, 3 entries give a count of 4:
		// positions 0 to 2 are entry rows and position 3 is the shortcuts row.
		return menuAmount + 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// Positions below menuAmount map to JSON entries. The remaining position, the last one,
		// gets the fixed shortcuts layout.
		if (arg0 < menuAmount) {
			arg1 = addSingleMenu(arg0, arg1);
		} else {
			arg1 = addMenus(arg1);
		}
		return arg1;
	}

	/**
	 * 单独的选项
	 */
	private View addSingleMenu(int position, View convertView) {
		ItemSingleMenu item = null;
		// A view is reused only when its tag marks it as an entry row, so a shortcuts view is
		// never read as a single menu. The literal 0 equals TYPE_SINGLE_MENU.
		if (convertView != null && isTypeCorrect(convertView, 0)) {
			item = ((ItemTag) convertView.getTag()).itemSingleMenu;
		} else {
			item = new ItemSingleMenu();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_menu, null);
			item.ll_menu = (LinearLayout) convertView.findViewById(R.id.ll_menu);
			item.rl_menu = (RelativeLayout) convertView
					.findViewById(R.id.rl_menu);
			item.img_menu = (ImageView) convertView.findViewById(R.id.img_menu);
			item.tv_menu_name = (TextView) convertView
					.findViewById(R.id.tv_menu_name);
			item.tv_menu_amount = (TextView) convertView
					.findViewById(R.id.tv_menu_amount);
			item.tv_nummber = (TextView) convertView.findViewById(R.id.tv_number);
			ItemTag itemTag = new ItemTag();
			itemTag.type = ItemType.TYPE_SINGLE_MENU;
			itemTag.itemSingleMenu = item;
			convertView.setTag(itemTag);
		}
		try {
			// This sets a bottom padding of 1 dp, converted to pixels for the screen density.
			item.ll_menu.setPadding(0, 0, 0, UiUtils.dip2px(mContext, 1));
			JSONObject jsonObject = mJSONArray.getJSONObject(position);
			// A missing Count throws before anything is bound. The catch then leaves a recycled
			// row showing its previous entry.
			int undoneAmount = jsonObject.getInt("Count");
			if (jsonObject.has("Remind")) {
				item.tv_nummber.setVisibility(View.VISIBLE);
				item.tv_nummber.setText(jsonObject.getString("Remind"));
			}else {
				item.tv_nummber.setVisibility(View.GONE);
			}
			DisplayImageOptions options = UILApplication.setOptions();// 自定义配置
			ImageLoader.getInstance().displayImage(
					jsonObject.getString("icon"), item.img_menu, options);
			item.tv_menu_name.setText(jsonObject.getString("name"));
			// The badge is hidden when the count is 0. A count of 5 shows it with the text "5".
			item.tv_menu_amount.setVisibility(undoneAmount==0?View.GONE:View.VISIBLE);
			item.tv_menu_amount.setText(String.valueOf(undoneAmount));
			// The entry reaches the click listener as JSON text, not as the JSONObject itself.
			item.rl_menu.setTag(jsonObject.toString());
			item.rl_menu.setOnClickListener(mMyInfoFragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * menus
	 */
	private View addMenus(View convertView) {
		ItemMenus item = null;
		// The literal 1 equals TYPE_MENUS.
		if (convertView != null && isTypeCorrect(convertView, 1)) {
			item = ((ItemTag) convertView.getTag()).itemMenus;
		} else {
			item = new ItemMenus();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_menus, null);
			item.rl_my_favourite = (RelativeLayout) convertView
					.findViewById(R.id.rl_my_favourite);
			item.rl_manage_address = (RelativeLayout) convertView
					.findViewById(R.id.rl_manage_address);
			item.rl_setting = (RelativeLayout) convertView
					.findViewById(R.id.rl_setting);
			ItemTag itemTag = new ItemTag();
			itemTag.type = ItemType.TYPE_MENUS;
			itemTag.itemMenus = item;
			convertView.setTag(itemTag);
		}
		// Listeners are set on every bind, whether the view is new or recycled.
		item.rl_my_favourite.setOnClickListener(mMyInfoFragment);
		item.rl_manage_address.setOnClickListener(mMyInfoFragment);
		item.rl_setting.setOnClickListener(mMyInfoFragment);
		return convertView;
	}

	/**
	 * 类型检查
	 */
	private boolean isTypeCorrect(View convertView, int type) {
		if (convertView == null) {
			return false;
		} else if (convertView.getTag() == null) {
			return false;
		} else {
			// Only views built by this adapter carry an ItemTag here.
			return ((ItemTag) convertView.getTag()).type == type;
		}

	}

	/**
	 * 设置menus数据
	 */
	public void setMenuData(JSONArray jsonArray) {
		this.mJSONArray = jsonArray;
		// The array is kept by reference. getCount refreshes menuAmount on the next layout pass.
		notifyDataSetChanged();
	}

	/**
	 * 多个选项小标签
	 */
	class ItemMenus {
		RelativeLayout rl_my_favourite;
		RelativeLayout rl_manage_address;
		RelativeLayout rl_setting;
	}

	/**
	 * 单个选项小标签
	 */
	class ItemSingleMenu {
		LinearLayout ll_menu;
		RelativeLayout rl_menu;
		ImageView img_menu;
		TextView tv_menu_name;
		TextView tv_menu_amount;
		TextView tv_nummber;
	}

	/**
	 * 视图标签
	 */
	class ItemTag {
		/**
		 * This holds TYPE_SINGLE_MENU or TYPE_MENUS. Only the matching holder field below is set,
		 * and the other stays null.
		 */
		int type;
		ItemMenus itemMenus;
		ItemSingleMenu itemSingleMenu;
	}

	/**
	 * 类型
	 */
	class ItemType {
		private ItemType() {
		};

		public static final int TYPE_SINGLE_MENU = 0;

		public static final int TYPE_MENUS = 1;
	}
}
