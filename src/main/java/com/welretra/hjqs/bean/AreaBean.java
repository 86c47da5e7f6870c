/*
 * Builds a region tree of up to three levels from JSON and finds nodes in it by code prefix.
 * praseArea reads the top level, whose "countryCode" arrays become second-level children linked
 * back through father. Third-level children get neither a father link nor children of their own.
 * findArea walks down this tree.
 */
package com.welretra.hjqs.bean;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AreaBean {

	public String id;
	public String name;
	public List<AreaBean> children;
	public AreaBean father;

	/**
	 * Example: for id "110105" and a list holding "11", "11" is a prefix but not equal, so the
	 * search recurses into its children. A child "1101" is then returned because its id has 4
	 * characters. Only the first prefix match is followed, and its result is returned even if that
	 * is null. An empty id, a null or empty list, or null children give null.
	 */
	public static AreaBean findArea(List<AreaBean> list, String id) {

		if (!TextUtils.isEmpty(id) && list != null && !list.isEmpty()) {

			for (int i = 0; i < list.size(); i++) {
				AreaBean bean = list.get(i);
				if (id.startsWith(bean.id)) {
					if (id.equals(bean.id) || 4 == bean.id.length()) {
						return bean;
					}
					return findArea(bean.children, id);
				}
			}
		}

		return null;
	}

	/**
	 * Each entry needs "areacode" and "areaname". A failing entry stops the loop, and the entries
	 * parsed before it are still returned. A null array gives an empty list.
	 */
	public static List<AreaBean> praseArea(JSONArray array) {

		List<AreaBean> list = new LinkedList<AreaBean>();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);

				AreaBean bean = new AreaBean();
				bean.id = object.getString("areacode");
				bean.name = object.getString("areaname");
				if (object.has("countryCode")) {
					bean.children = praseChildrenArea(
							object.getJSONArray("countryCode"), bean);
				}

				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}
	

	/**
	 * Parses leaf areas only, with no father link and no nested children.
	 */
	private static List<AreaBean> praseChildrenArea(JSONArray array) {
		List<AreaBean> list = new LinkedList<AreaBean>();
		try {

			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				AreaBean bean = new AreaBean();
				bean.id = object.getString("areacode");
				bean.name = object.getString("areaname");
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}


	/**
	 * Sets father on each second-level bean and parses any "countryCode" array with the leaf
	 * parser; children stays null when that key is absent.
	 */
	private static List<AreaBean> praseChildrenArea(JSONArray array,
			AreaBean father) {

		List<AreaBean> list = new LinkedList<AreaBean>();
		try {

			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				AreaBean bean = new AreaBean();
				bean.id = object.getString("areacode");
				bean.name = object.getString("areaname");
				bean.father = father;

				if (object.has("countryCode")) {
					bean.children = praseChildrenArea(object
							.getJSONArray("countryCode"));
				}
				list.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	@Override
	public String toString() {
		return "{id=" + id + "," + "name=" + name + "}";
	}
}
