/*
 * A configurable header bar. The constructor inflates a layout into this view, binds the child
 * views through ButterKnife and copies the TopBar styled attributes into fields. init() then turns
 * those fields into the children's visibility, text, colours and listeners. An optional search row
 * passes the trimmed keyword to a SearchCallBack, triggered either by the right text view or by
 * the keyboard search action. The public setters can change the bar later. A listener set on the
 * right text view replaces the one that setSearchStatus(true) installs, and the reverse is also
 * true.
 */
package com.welretra.hjqs.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welretra.hjqs.R;

public class TopBar extends RelativeLayout {

    @BindView(R.id.ib_left_orig)
    ImageButton ibLeft;
    @BindView(R.id.tv_title_orig)
    TextView tvTitle;
    @BindView(R.id.ib_right_orig)
    ImageButton ibRight;
    @BindView(R.id.iv_divider)
    ImageView divier;
    @BindView(R.id.tv_right_orig)
    TextView tvRight;

    @BindView(R.id.et_search_input)
    EditText etSearchInput;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.rl_search_bar_layout)
    RelativeLayout llSearch;

    /**
     * Null until setSearchCallBack is called; both search triggers check for null, so a search
     * before then does nothing.
     */
    SearchCallBack mSearchCallBack;

    /**
     * 上边栏是否需要分割线
     */
    private boolean isDivider = true;
    /**
     * 是否点击回退
     */
    private boolean isBack = false;


    /**
     * 是否可以搜索
     */
    private boolean isSearch = false;
    /**
     * 上边栏标题
     */
    private String mTitle;
    /**
     * 上边栏标题颜色
     */
    private int mTitleColor;

    /**
     * 左边图标
     */
    private Drawable mLeftIcon;

    /**
     * 右边图标
     */
    private Drawable mRightIcon;

    /**
     * 右边文字
     */
    private String mRightText;

    /**
     * 右边文字颜色
     */
    private int mRightTextColor;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化layout
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_topbar, this));
        // 初始化topbar
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        // Attributes are read by index into the styleable array and fall back to the given default
        // when absent, so back is on and search is off unless the XML says otherwise.
        isDivider = a.getBoolean(0, true);
        isBack = a.getBoolean(1, true);
        isSearch = a.getBoolean(8, false);
        mTitle = a.getString(2);
        mTitleColor = a.getColor(3, Color.parseColor("#333333"));

        mLeftIcon = a.getDrawable(4);
        mRightIcon = a.getDrawable(5);
        mRightText = a.getString(6);
        mRightTextColor = a.getColor(7, Color.parseColor("#FFFFFF"));

        // Recycling before init() is fine because init() only reads the values already copied into
        // fields.
        a.recycle();

        init();
    }

    private void setBackable() {
        //打开回退按钮功能
        ibLeft.setVisibility(VISIBLE);
        // This replaces the listener ButterKnife put on the left button.
        ibLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back action finishes the host only when the context is an Activity; under
                // any other context the click does nothing.
                if (getContext() instanceof Activity) {//如果调用view的context是activity
                    ((Activity) getContext()).finish();//结束当前activity
                }
            }
        });
    }


    /**
     * 获取搜索关键字
     */
    public String getSearchInput() {
        // Trimming turns "  abc " into "abc", and input of only spaces gives an empty string.
        return etSearchInput.getText().toString().trim();
    }


    public String getTitle() {
        return tvTitle.getText().toString();
    }

    /**
     * 初始化TopBar
     */
    public void init() {
        // A background set in XML is kept; white is applied only when none was given.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        //设置title的标题
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
            tvTitle.setTextColor(mTitleColor);
        }

        // INVISIBLE rather than GONE keeps the divider's space, so the bar's height does not
        // change when the divider is turned off.
        if (isDivider) {
            divier.setVisibility(VISIBLE);
        } else {
            divier.setVisibility(INVISIBLE);
        }

        // setBackable runs before the left icon step, so a custom left icon keeps the
        // finish-on-click listener.
        if (isBack) {
            setBackable();
        }

        // With an icon but without back, the button shows but its clicks reach onClick, which
        // ignores it, until setLeftClick adds a listener.
        if (mLeftIcon != null) {//如果有左边icon
            ibLeft.setVisibility(VISIBLE);
            ibLeft.setBackgroundDrawable(mLeftIcon);
        }

        if (mRightIcon != null) {//如果右边有icon
            ibRight.setVisibility(VISIBLE);
            ibRight.setBackgroundDrawable(mRightIcon);
        }

        if (!TextUtils.isEmpty(mRightText)) {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(mRightText);
            tvRight.setTextColor(mRightTextColor);
        }
        // Applied last; when on, it puts the search listener on the right text view.
        setSearchStatus(isSearch);
    }

    public boolean isSearchStatus() {
        return isSearch;
    }

    @OnClick({R.id.ib_left_orig, R.id.ib_right_orig, R.id.tv_clear})
    public void onClick(View view) {
        // Only the clear view has a case; clicks on the two image buttons also arrive here but
        // fall through without any effect.
        switch (view.getId()) {
            case R.id.tv_clear:
                etSearchInput.setText("");
                break;
        }
    }

    /**
     * The new listener replaces both the bound onClick and any back-finish listener.
     */
    public void setLeftClick(OnClickListener onClicker) {
        ibLeft.setVisibility(VISIBLE);
        ibLeft.setOnClickListener(onClicker);
    }

    public void setRightClick(OnClickListener onClicker) {
        ibRight.setVisibility(VISIBLE);
        ibRight.setOnClickListener(onClicker);
    }

    public void setRightImageButtonVisible(int visible) {
        ibRight.setVisibility(visible);
    }

    /**
     * Neither overload changes visibility; the text stays hidden unless the attribute,
     * setRightTextClick or setRightTextViewVisible shows it.
     */
    public void setRightText(int rightText) {
        tvRight.setText(rightText);
    }

    public void setRightText(String rightText) {
        tvRight.setText(rightText);
    }

    /**
     * If search mode is on, this replaces the search listener, so clicking the right text no
     * longer calls doSearch.
     */
    public void setRightTextClick(OnClickListener onClicker) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setOnClickListener(onClicker);
    }

    public void setRightTextViewVisible(int visible) {
        tvRight.setVisibility(visible);
    }


    public void setSearchCallBack(SearchCallBack searchCallBack) {
        this.mSearchCallBack = searchCallBack;
    }

    public void setSearchHint(int id) {
        etSearchInput.setHint(id);
    }

    /**
     * Turning search off only hides the row; listeners installed by an earlier call stay attached.
     */
    public void setSearchStatus(boolean isSearch) {
        this.isSearch = isSearch;
        if (this.isSearch) {
            llSearch.setVisibility(VISIBLE);
            //点击搜索按钮事件
            tvRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-Activity context skips the search even when a callback is set.
                    if (getContext() instanceof Activity) {
                        if (mSearchCallBack != null) {
                            mSearchCallBack.doSearch(getSearchInput());
                        }
                    }
                }
            });
            etSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean isActionSearch = false;
                    // Only the search action is consumed; other editor actions return false so the
                    // default handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (mSearchCallBack != null) {
                            mSearchCallBack.doSearch(getSearchInput());
                        }
                        isActionSearch = true;
                    }
                    return isActionSearch;
                }
            });
        } else {
            llSearch.setVisibility(View.GONE);
        }
    }

    public void setTitle(int title) {
        // getText keeps styled text from the resource, and the result goes through the
        // CharSequence overload.
        setTitle(getContext().getText(title));
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setTitleWithBack(int title) {
        setTitleWithBack(getContext().getText(title));
    }

    public void setTitleWithBack(CharSequence title) {
        tvTitle.setText(title);
        // Unlike setTitle, this also shows the left button and makes it finish the Activity.
        setBackable();
    }

    public interface SearchCallBack {
        /**
         * 搜索操作
         */
        void doSearch(String searchStr);
    }
}
