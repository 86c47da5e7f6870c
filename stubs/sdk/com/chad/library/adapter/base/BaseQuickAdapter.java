/*
 * Stand-in for BaseRecyclerViewAdapterHelper 1.x's BaseQuickAdapter (no registry serves that
 * version): a RecyclerView adapter that inflates one row layout per item and lets convert() bind it,
 * with header and footer views, item clicks and a load-more row. Only the members the app calls.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 0x10000;
    private static final int FOOTER_VIEW = 0x20000;
    private static final int LOADING_VIEW = 0x30000;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();

    private OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private int mPageSize;
    private boolean mNextLoadEnable;
    private boolean mLoadingMore;
    private boolean mOpenAnimation;
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one item to its row. */
    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadingMore = false;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /** Appends a loaded page; isNextLoad says whether another page may follow. */
    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        mData.addAll(data);
        mNextLoadEnable = isNextLoad;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    /** Rows fade in the first time they are shown (every animation type plays this way here). */
    public void openLoadAnimation(int animationType) {
        mOpenAnimation = true;
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnRecyclerViewItemClickListener = listener;
    }

    /** A load-more row follows the items once a full page (pageSize) is shown. */
    public void openLoadMore(int pageSize, boolean enable) {
        mPageSize = pageSize;
        mNextLoadEnable = enable;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mRequestLoadMoreListener = listener;
    }

    private boolean showsLoadMore() {
        return mRequestLoadMoreListener != null && mNextLoadEnable && mData.size() >= mPageSize;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size() + mFooterViews.size() + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return HEADER_VIEW + position;
        }
        position -= mHeaderViews.size();
        if (position < mData.size()) {
            return ITEM_VIEW;
        }
        position -= mData.size();
        if (position < mFooterViews.size()) {
            return FOOTER_VIEW + position;
        }
        return LOADING_VIEW;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == ITEM_VIEW) {
            View row = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
            final BaseViewHolder holder = new BaseViewHolder(row);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRecyclerViewItemClickListener != null) {
                        mOnRecyclerViewItemClickListener.onItemClick(v,
                                holder.getLayoutPosition() - mHeaderViews.size());
                    }
                }
            });
            return holder;
        }
        if (viewType == LOADING_VIEW) {
            // A plain text row is built in code, where the library inflates its own loading layout
            // with a progress spinner.
            TextView loading = new TextView(mContext);
            loading.setText("正在加载…");
            loading.setGravity(Gravity.CENTER);
            loading.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(loading);
        }
        if (viewType >= FOOTER_VIEW) {
            return new BaseViewHolder(mFooterViews.get(viewType - FOOTER_VIEW));
        }
        return new BaseViewHolder(mHeaderViews.get(viewType - HEADER_VIEW));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == ITEM_VIEW) {
            convert(holder, mData.get(position - mHeaderViews.size()));
            if (mOpenAnimation && position > mLastAnimatedPosition) {
                mLastAnimatedPosition = position;
                holder.itemView.setAlpha(0f);
                holder.itemView.animate().alpha(1f).setDuration(300).start();
            }
        } else if (viewType == LOADING_VIEW && !mLoadingMore) {
            mLoadingMore = true;
            mRequestLoadMoreListener.onLoadMoreRequested();
        }
    }
}
