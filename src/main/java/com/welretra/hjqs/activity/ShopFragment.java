/*
 * Chooses which child page fills the myshopFragment container: the user's own shop page or the
 * open-a-shop page. Each time the fragment becomes visible while logged in, setUserVisibleHint
 * reads storeMasterType from the stored "myshop" JSON and puts a new child fragment in the
 * container. The last value read stays in the field between calls.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店页：门店表功界面、 门店我的界面
 */
public class ShopFragment extends BaseFragment {

    private SharedPreferencesHelper sharedPreferencesHelper;
    /**
     * Defaults to 1, so the open-shop page is shown until a stored value of 0 is read; only 0
     * selects MyShopFragment.
     */
    private int storeMasterType = 1;  /*判断注册状况的判断位： ==0 门店主我的  ==1 门店主注册*/

    /**
     * Installs a fresh MyShopFragment directly and marks it visible, without checking
     * storeMasterType.
     */
    public void addMyShopFragment() {
        MyShopFragment myShopFragment = new MyShopFragment();
        myShopFragment.setUserVisibleHint(true);
        getChildFragmentManager().beginTransaction().replace(R.id.myshopFragment, myShopFragment).commit();
    }

    public ShopFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shopfragment, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (LoginLogoutAction.isLoginSuccess() && isVisibleToUser) {/*切換到此界面時，且已登錄，重置開店狀態*/
            try {
                sharedPreferencesHelper = SharedPreferencesHelper.getInstance(getActivity());
                JSONObject uset_data = new JSONObject(sharedPreferencesHelper.getStringValue("myshop"));
                storeMasterType = uset_data.getInt("storeMasterType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This branch runs on every visibility change, including when the fragment is being
        // hidden, so each call replaces the child with a new instance.
        if (storeMasterType == 0) {/*已开店*/


            MyShopFragment myShopFragment = new MyShopFragment();
            myShopFragment.setUserVisibleHint(isVisibleToUser);
            getChildFragmentManager().beginTransaction().replace(R.id.myshopFragment, myShopFragment).commit();

        } else {/*未开店*/


            OpenShopFragment openShopFragment = new OpenShopFragment();
            openShopFragment.setArguement(getActivity());
            getChildFragmentManager().beginTransaction().replace(R.id.myshopFragment, openShopFragment).commit();
        }
    }


}
