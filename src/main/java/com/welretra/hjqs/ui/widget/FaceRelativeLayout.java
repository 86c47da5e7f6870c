/*
 * Wraps the layout's own children in a content area, adds a face button to its right and a hidden
 * paged grid of faces below, all built in onFinishInflate. Tapping the button toggles the panel
 * and closes the soft keyboard when it opens. Tapping a face inserts its image text into editText
 * at the cursor, and the delete cell removes one face or one character before the cursor.
 * textWatcher is meant for that field and turns face text typed or pasted into it into images.
 */
package com.welretra.hjqs.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.ChatEmoji;
import com.welretra.hjqs.util.FaceConversionUtil;
import com.welretra.hjqs.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情输入区：布局里的输入框右边加一个表情按钮（btn_face），点开下方的表情面板（vp_contains，
 * FaceConversionUtil 的表情分页，每页末格删除）。点表情把它的文字（如"[微笑]"）以图片插入
 * editText，点删除格删去光标前的一个表情或一个字。
 */
public class FaceRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener {
	/** 表情插入的输入框，由使用的界面设置 */
	public EditText editText;
	/** 输入框的文字监听：打入或带入的表情文字显示为图片 */
	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Builds a spanned copy of the whole text and copies only its image spans over, so the
			// characters in s never change.
			SpannableString faces = FaceConversionUtil.getInstace().getExpressionString(getContext(), s.toString());
			for (ImageSpan span : faces.getSpans(0, faces.length(), ImageSpan.class)) {
				int start = faces.getSpanStart(span);
				int end = faces.getSpanEnd(span);
				// Skips ranges that already have an image, so each edit does not stack a second
				// span on every face.
				if (s.getSpans(start, end, ImageSpan.class).length == 0) {
					s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
	};
	private ViewPager facePager;

	public FaceRelativeLayout(Context context) {
		super(context);
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Context context = getContext();
		// 布局里的子视图移到左边的内容区，右边是表情按钮，下面是表情面板
		RelativeLayout content = new RelativeLayout(context);
		// A generated id is needed so the panel can be placed BELOW the content.
		content.setId(View.generateViewId());
		while (getChildCount() > 0) {
			View child = getChildAt(0);
			// Removed before being re-added because a view can have only one parent; taking index
			// 0 each time keeps the original order.
			removeViewAt(0);
			content.addView(child);
		}
		ImageView faceButton = new ImageView(context);
		faceButton.setId(R.id.btn_face);
		faceButton.setImageResource(R.drawable.expression_1_2x);
		int size = UiUtils.dip2px(context, 36);
		LayoutParams buttonParams = new LayoutParams(size, size);
		buttonParams.addRule(ALIGN_PARENT_RIGHT);
		addView(faceButton, buttonParams);
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Uses the button's id, so the content fills the width left of the 36 dp button.
		contentParams.addRule(LEFT_OF, R.id.btn_face);
		addView(content, contentParams);

		// Runs before emojiLists is read below; each list there becomes one 7-column grid page.
		FaceConversionUtil.getInstace().getFileText(context);
		final List<View> pages = new ArrayList<View>();
		for (List<ChatEmoji> emojis : FaceConversionUtil.getInstace().emojiLists) {
			GridView page = new GridView(context);
			page.setNumColumns(7);
			page.setAdapter(new FaceAdapter(emojis));
			page.setOnItemClickListener(this);
			pages.add(page);
		}
		facePager = new ViewPager(context);
		facePager.setId(R.id.vp_contains);
		facePager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns each page as its own key, so identity is the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removing the page lets it be added again later, since the same views are reused
				// for the pager's whole life.
				container.removeView((View) object);
			}
		});
		facePager.setVisibility(GONE);
		LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, 150));
		pagerParams.addRule(BELOW, content.getId());
		addView(facePager, pagerParams);

		faceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (facePager.getVisibility() == VISIBLE) {
					facePager.setVisibility(GONE);
				} else {
					// The keyboard is closed as the panel opens; without a field there is no
					// window token to use, so this is skipped.
					if (editText != null) {
						InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					}
					facePager.setVisibility(VISIBLE);
				}
			}
		});
	}

	/**
	 * 关闭表情面板；面板原本打开时返回 true
	 */
	public boolean hideFaceView() {
		// Requires onFinishInflate to have run, since facePager is created there.
		if (facePager.getVisibility() == VISIBLE) {
			facePager.setVisibility(GONE);
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatEmoji emoji = (ChatEmoji) parent.getItemAtPosition(position);
		Editable text = editText.getText();
		// A negative selection start means there is no cursor, so the face goes at the end.
		int cursor = editText.getSelectionStart() < 0 ? text.length() : editText.getSelectionStart();
		// The delete cell is recognised by its drawable id; it does nothing when the cursor is at
		// 0.
		if (emoji.getId() == R.drawable.face_del_icon) {
			if (cursor > 0) {
				int start = cursor - 1;
				// 光标前是表情图片时整个表情文字一起删
				ImageSpan[] faces = text.getSpans(start, cursor, ImageSpan.class);
				if (faces.length > 0) {
					// Example: "hi" followed by a face whose text spans 2 to 6, with the cursor at
					// 6: start moves to 2 and the whole face goes; with no image there, only one
					// character is deleted.
					start = text.getSpanStart(faces[faces.length - 1]);
				}
				text.delete(start, cursor);
			}
		} else if (emoji.getCharacter() != null) {
			// Cells with a null character insert nothing; editText must be set before any cell is
			// tapped.
			text.insert(cursor, FaceConversionUtil.getInstace().addFace(getContext(), emoji.getId(), emoji.getCharacter()));
		}
	}

	/** 一页表情的格子，空格子不显示图片 */
	private class FaceAdapter extends BaseAdapter {
		private final List<ChatEmoji> emojis;

		FaceAdapter(List<ChatEmoji> emojis) {
			this.emojis = emojis;
		}

		@Override
		public int getCount() {
			return emojis.size();
		}

		@Override
		public Object getItem(int position) {
			return emojis.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView face = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
			int size = UiUtils.dip2px(getContext(), 32);
			face.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, size));
			int id = emojis.get(position).getId();
			if (id == 0) {
				// Id 0 marks an empty cell; the drawable is cleared so a recycled cell does not
				// keep an old face.
				face.setImageDrawable(null);
			} else {
				face.setImageResource(id);
			}
			return face;
		}
	}
}
