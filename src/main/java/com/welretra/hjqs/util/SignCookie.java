/*
 * Reads and writes the user's sign-in state and photo selection in the private preferences file
 * "weidain_xml", always through the application context except in removeSharedPreferences, which
 * uses the context it is given. Each setter commits at once, so a getter called right afterwards
 * sees the new value. String getters return an empty string and boolean getters false when the key
 * was never written.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.welretra.hjqs.bean.SelectPhoto;

import java.util.List;

public class SignCookie {

    public static String getSignToken(){
        // An empty string means no token has been stored.
        return MyApplication.getInstance().getApplicationContext().getSharedPreferences("weidain_xml",Context.MODE_PRIVATE).getString("user_token","");
    }

    public static void setSignToken(String token){
        SharedPreferences.Editor editor = MyApplication.getInstance().getApplicationContext().getSharedPreferences("weidain_xml",Context.MODE_PRIVATE).edit();
        editor.putString("user_token",token);
        // commit writes to disk before returning, so this blocks the calling thread until the file
        // is saved.
        editor.commit();
    }


    public static String getSignResult(){
        return MyApplication.getInstance().getApplicationContext().getSharedPreferences("weidain_xml",Context.MODE_PRIVATE).getString("user_result","");
    }

    public static void setSignResult(String result){
        SharedPreferences.Editor editor = MyApplication.getInstance().getApplicationContext().getSharedPreferences("weidain_xml",Context.MODE_PRIVATE).edit();
        editor.putString("user_result",result);
        editor.commit();
    }

    public static boolean isSign(){
        // False until setSign(true) has been called.
        return MyApplication.getInstance().getApplicationContext().getSharedPreferences("weidain_xml",Context.MODE_PRIVATE).getBoolean("is_sign", false);
    }

    public static void setSign(boolean sign){
        SharedPreferences.Editor editor = MyApplication.getInstance().getApplicationContext().getSharedPreferences("weidain_xml",Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_sign",sign);
        editor.commit();
    }


    public static String getUserID(){
        return MyApplication.getInstance().getApplicationContext().getSharedPreferences("weidain_xml",Context.MODE_PRIVATE).getString("user_id","");
    }

    public static void setUserID(String uid){
        SharedPreferences.Editor editor = MyApplication.getInstance().getApplicationContext().getSharedPreferences("weidain_xml",Context.MODE_PRIVATE).edit();
        editor.putString("user_id",uid);
        editor.commit();
    }

    /**
     * 是否已选择图片
     */
    public static boolean isSelectMark(){
        // False until setSelectMark(true) has been called.
        return MyApplication.getInstance().getApplicationContext().getSharedPreferences("weidain_xml",Context.MODE_PRIVATE).getBoolean("select_mark", false);
    }

    public static void setSelectMark(boolean select){
        SharedPreferences.Editor editor = MyApplication.getInstance().getApplicationContext().getSharedPreferences("weidain_xml",Context.MODE_PRIVATE).edit();
        editor.putBoolean("select_mark",select);
        editor.commit();
    }


    /**
     * 生成用户选择的图片对应的json
     */
    public static void setSelectPhotosToJson(List<?> beans){
       SharedPreferences share = MyApplication.getInstance().getApplicationContext().getSharedPreferences("weidain_xml",Context.MODE_PRIVATE);
       // The whole list is stored as one JSON string under "select_photos", replacing any earlier
       // list.
       String str = JSON.toJSONString(beans);
       SharedPreferences.Editor editor = share.edit();
       editor.putString("select_photos",str);
       editor.commit();
    }
    public static List<?> getSelectPhotos(){
        SharedPreferences share = MyApplication.getInstance().getApplicationContext().getSharedPreferences("weidain_xml",Context.MODE_PRIVATE);
        String json = share.getString("select_photos","");
        // Reads each element back as a SelectPhoto, whatever type of list was saved.
        return JSON.parseArray(json,SelectPhoto.class);
    }

    public static void removeSharedPreferences(Context mContext, String name) {
        // Removes any key by name from the same file, through the context passed in.
        mContext.getSharedPreferences("weidain_xml", Context.MODE_PRIVATE).edit().remove(name).commit();
    }


}
