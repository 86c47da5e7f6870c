/*
 * Shows product reviews from a JSON array, or a single placeholder row when the array is empty.
 * getView chooses between a review row filled by addCommentItem and a static no-comment row. Each
 * inflated row carries an ItemTag recording which layout it is, so a recycled view is rebuilt when
 * it belongs to the other kind. A review row shows the mean of three scores as stars and as a
 * one-decimal number, along with avatar, level image, text, time and up to six attached pictures
 * in two rows of three. setmJaComment swaps the data without notifying the list itself.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.UILApplication;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCommentAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Avatar options built with UILApplication.DEGREE_90; mPicOptions uses the plain setOptions()
     * for the level image and attached pictures.
     */
    private DisplayImageOptions mLogoOptions;
    private DisplayImageOptions mPicOptions;
    private ImageLoader mImageLoader;
    /**
     * Starts empty, so before any data is set getCount reports one row and getView shows the
     * placeholder.
     */
    private JSONArray mJaComment = new JSONArray();

    public GoodsCommentAdapter(Context context) {

        this.mContext = context;
        mLogoOptions = UILApplication.setOptions(UILApplication.DEGREE_90);
        mPicOptions = UILApplication.setOptions();
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * Type codes stored in ItemTag.type; the private constructor keeps the holder class from being
     * instantiated.
     */
    class ItemType {
        private static final int TYPE_COMMENT = 1;
        private static final int TYPE_NULL = 2;

        private ItemType() {
        }
    }

    /**
     * Set as the tag of both row layouts; itemView stays null for the TYPE_NULL placeholder.
     */
    class ItemTag {
        int type;
        ItemGoodsComment itemView;

    }

    /**
     * Holds every view of a review row so rebinding a recycled row skips the findViewById calls.
     */
    class ItemGoodsComment {

        //两种情况都不为空的
        TextView tv_comment_line;

        // TYPE_COMMNET 有评论时才显示的VIEW
        LinearLayout ll_total_comment;
        RatingBar rb_total_rate;//总评分
        TextView tv_total_rate;//总评分数值
        ImageView iv_logo;
        TextView tv_name;

        ImageView iv_level;
        TextView tv_comment;
        LinearLayout ll_comment_imgs;

        /**
         * Six fixed picture slots; the first three form one row and the last three a second row.
         */
        ImageView iv_imgs1;//如果改为listView，则要以下面为ondraw的依据，毕竟个数是动态的，然后再把上面的封装到一个单独的view里面
        ImageView iv_imgs2;
        ImageView iv_imgs3;
        ImageView iv_imgs4;
        ImageView iv_imgs5;
        ImageView iv_imgs6;

        LinearLayout ll_other;

        TextView tv_comment_time;
        TextView tv_goods_info;


    }

    /**
     * Fills a review row for one position, reusing convertView only when its tag marks it as a
     * review row.
     */
    private View addCommentItem(final int positon, View convertView) {

        ItemGoodsComment itemView = null;

        //第一次加载和convertView为空，以及tag为空都要加载
        if (convertView == null || !isTypeCorrect(convertView, ItemType.TYPE_COMMENT)) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.item_goods_details_comment_item, null);
            itemView = new ItemGoodsComment();
            //两种情况都不为空的
            itemView.tv_comment_line = (TextView) convertView.findViewById(R.id.tv_comment_line);

            // TYPE_COMMNET 有评论时才显示的VIEW
            itemView.ll_total_comment = (LinearLayout) convertView.findViewById(R.id.ll_total_comment);
            itemView.rb_total_rate = (RatingBar) convertView.findViewById(R.id.rb_total_rate);//总评分
            itemView.tv_total_rate = (TextView) convertView.findViewById(R.id.tv_total_rate);//总评分数值
            itemView.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            itemView.iv_level = (ImageView) convertView.findViewById(R.id.iv_level);
            itemView.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            itemView.ll_comment_imgs = (LinearLayout) convertView.findViewById(R.id.ll_comment_imgs);

            itemView.iv_imgs1 = (ImageView) convertView.findViewById(R.id.iv_imgs1);
            itemView.iv_imgs2 = (ImageView) convertView.findViewById(R.id.iv_imgs2);
            itemView.iv_imgs3 = (ImageView) convertView.findViewById(R.id.iv_imgs3);
            itemView.iv_imgs4 = (ImageView) convertView.findViewById(R.id.iv_imgs4);
            itemView.iv_imgs5 = (ImageView) convertView.findViewById(R.id.iv_imgs5);
            itemView.iv_imgs6 = (ImageView) convertView.findViewById(R.id.iv_imgs6);


            itemView.ll_other = (LinearLayout) convertView.findViewById(R.id.ll_other);

            itemView.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            itemView.tv_goods_info = (TextView) convertView.findViewById(R.id.tv_goods_info);

            ItemTag itemTag = new ItemTag();
            itemTag.type = ItemType.TYPE_COMMENT;
            itemTag.itemView = itemView;
            convertView.setTag(itemTag);
        } else {

            // Reached only after isTypeCorrect matched TYPE_COMMENT, so the tag is an ItemTag
            // whose itemView was set on inflation.
            itemView = ((ItemTag) convertView.getTag()).itemView;
        }

        // A JSONException skips the rest of the binding, leaving whatever a recycled row showed
        // before; Float.parseFloat throws NumberFormatException, which this catch does not handle.
        try {


            JSONObject jsonObject = mJaComment.getJSONObject(positon);

            //TODO:为每个TextView，ImageView定值
            String expressscore = jsonObject.getString("expressscore");
            String qualityscore = jsonObject.getString("qualityscore");
            String servicescore = jsonObject.getString("servicescore");
            // Plain mean of the three scores, e.g. 5, 4 and 3 sum to 12 and give 4.0 after the
            // division below.
            float ratecore = Float.parseFloat(expressscore) + Float.parseFloat(qualityscore) + Float.parseFloat(servicescore);
            ratecore = ratecore / 3;
            itemView.rb_total_rate.setRating(ratecore);

            // Always one decimal place and at least one integer digit, e.g. 13/3 = 4.333… is shown
            // as "4.3" and 0.5 as "0.5".
            DecimalFormat decimalFormat = new DecimalFormat("##0.0");
            String p = decimalFormat.format(ratecore);//format 返回的是字符串
            itemView.tv_total_rate.setText(p);

            //TODO:加载头像
            String userPhotoPath = jsonObject.getString("userPhotoPath");
            mImageLoader.displayImage(userPhotoPath, itemView.iv_logo, mLogoOptions);

            //TODO:名称
            String userName = jsonObject.getString("username");//名字
            itemView.tv_name.setText(userName);

            //TODO:等级
            String userlevelPic = jsonObject.getString("userlevelpic");
            mImageLoader.displayImage(userlevelPic, itemView.iv_level, mPicOptions);

            //TODO:评论内容
            String content = jsonObject.getString("content");
            itemView.tv_comment.setText(content);

            //TODO:评论时间
            String addTime = jsonObject.getString("addtime");
            itemView.tv_comment_time.setText(addTime);

            //TODO:评论图片 最多6张，大于三张独占一行
            JSONArray jaAttachList = jsonObject.getJSONArray("AttachList");

            int jaAttachListMax = jaAttachList.length();//不可能直接调用getJSONArray().getJSONObject否则可能为空指针

            // All six slots are reset before the loop so a recycled row never keeps pictures from
            // an earlier review. With no pictures every slot is GONE. With one to three, the first
            // row is INVISIBLE so it keeps its space, and the second row is GONE. With four or
            // more, all six slots are INVISIBLE.
            int firstRow = jaAttachListMax > 0 ? View.INVISIBLE : View.GONE;
            itemView.iv_imgs1.setVisibility(firstRow);
            itemView.iv_imgs2.setVisibility(firstRow);
            itemView.iv_imgs3.setVisibility(firstRow);

            int secondRow = jaAttachListMax > 3 ? View.INVISIBLE : View.GONE;
            itemView.iv_imgs4.setVisibility(secondRow);
            itemView.iv_imgs5.setVisibility(secondRow);
            itemView.iv_imgs6.setVisibility(secondRow);

            // Only filled slots become VISIBLE, e.g. two pictures show slots 1 and 2 while slot 3
            // stays invisible and keeps its width. Entries past the sixth are still parsed but
            // match no case, so they are not shown.
            for (int position = 0; position < jaAttachListMax; position++) {
                JSONObject jo = jaAttachList.getJSONObject(position);
                String filePath = jo.getString("File_Path");
                switch (position) {
                    case 0:
                        itemView.iv_imgs1.setVisibility(View.VISIBLE);
                        mImageLoader.displayImage(filePath, itemView.iv_imgs1, mPicOptions);
                        break;
                    case 1:
                        itemView.iv_imgs2.setVisibility(View.VISIBLE);
                        mImageLoader.displayImage(filePath, itemView.iv_imgs2, mPicOptions);
                        break;
                    case 2:
                        itemView.iv_imgs3.setVisibility(View.VISIBLE);
                        mImageLoader.displayImage(filePath, itemView.iv_imgs3, mPicOptions);
                        break;
                    case 3:
                        itemView.iv_imgs4.setVisibility(View.VISIBLE);
                        mImageLoader.displayImage(filePath, itemView.iv_imgs4, mPicOptions);
                        break;
                    case 4:
                        itemView.iv_imgs5.setVisibility(View.VISIBLE);
                        mImageLoader.displayImage(filePath, itemView.iv_imgs5, mPicOptions);
                        break;
                    case 5:
                        itemView.iv_imgs6.setVisibility(View.VISIBLE);
                        mImageLoader.displayImage(filePath, itemView.iv_imgs6, mPicOptions);
                        break;

                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Returns false for a missing view or tag; otherwise the tag is cast to ItemTag, which holds
     * because every row this adapter inflates is tagged with one.
     */
    private boolean isTypeCorrect(View convertView, int type) {
        if (convertView == null) {
            return false;
        }
        Object tag = convertView.getTag();
        if (tag == null) {
            return false;
        }

        return ((ItemTag) tag).type == type;
    }

    @Override
    public int getCount() {

        // Never below 1, so the empty case still yields the placeholder row.
        return mJaComment.length() > 0 ? mJaComment.length() : 1;//不可能直接调用getJSONArray().getJSONObject否则可能为空指针
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // With data present every position is a review row; the placeholder is used only when the
        // array is empty.
        if (mJaComment.length() > 0) {//不可能直接调用getJSONArray().getJSONObject否则可能为空指针
            convertView = addCommentItem(position, convertView);
        } else {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // The placeholder has no data to bind, so it is only inflated and tagged
                // TYPE_NULL.
                convertView = inflater.inflate(R.layout.item_goods_details_not_comment, null);
                ItemTag itemTag = new ItemTag();
                itemTag.type = ItemType.TYPE_NULL;
                convertView.setTag(itemTag);
            }
        }
        return convertView;
    }

    public JSONArray getmJaComment() {
        return mJaComment;
    }

    public void setmJaComment(JSONArray mJaComment) {
        // Does not call notifyDataSetChanged, so the list redraws only when the caller triggers
        // it.
        this.mJaComment = mJaComment;
    }
}
