/*
 * Turns bracketed tags such as [微笑] in text into inline 20dp images, and splits the emoji set into
 * fixed-size pages for a picker. One shared instance holds the tag-to-resource map, the resolved
 * emoji list and the pages. getFileText must run once with a Context before getExpressionString
 * can match any tag, since the map starts empty. Parsing reads the built-in table, resolves each
 * name to a drawable, then builds the pages; rendering scans text with a regex and spans each
 * known tag.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.welretra.hjqs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceConversionUtil {
	/** 每一页表情的个数 */
	private int pageSize = 20;

	/**
	 * Created on the first getInstace call and reused, so every caller shares the parsed map and
	 * pages.
	 */
	private static FaceConversionUtil mFaceConversionUtil;

	/** 保存于内存中的表情HashMap */
	private HashMap<String, String> emojiMap = new HashMap<String, String>();
	/** 保存于内存中的表情集合 */
	private List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();

	
	/** 表情分页的结果集合 */
	public List<List<ChatEmoji>> emojiLists = new ArrayList<List<ChatEmoji>>();
	
	/**
	 * Each entry is "file name,tag": the part before the comma, minus its extension, names a
	 * drawable, and the part after is the text tag that stands for it.
	 */
	private String[] expresStrings = new String[]{
			"expression_1_2x.png,[微笑]",
			"expression_2_2x.png,[撇嘴]",
			"expression_3_2x.png,[色]",
			"expression_4_2x.png,[发呆]",
			"expression_5_2x.png,[得意]",
			"expression_6_2x.png,[流泪]",
			"expression_7_2x.png,[害羞]",
			"expression_8_2x.png,[闭嘴]",
			"expression_9_2x.png,[睡]",
			"expression_10_2x.png,[大哭]",
			"expression_11_2x.png,[尴尬]",
			"expression_12_2x.png,[发怒]",
			"expression_13_2x.png,[调皮]",
			"expression_14_2x.png,[呲牙]",
			"expression_15_2x.png,[惊讶]",
			"expression_16_2x.png,[难过]",
			"expression_17_2x.png,[酷]",
			"expression_18_2x.png,[冷汗]",
			"expression_19_2x.png,[抓狂]",
			"expression_20_2x.png,[吐]",
			"expression_21_2x.png,[偷笑]",
			"expression_22_2x.png,[可爱]",
			"expression_23_2x.png,[白眼]",
			"expression_24_2x.png,[傲慢]",
			"expression_25_2x.png,[饥饿]",
			"expression_26_2x.png,[困]",
			"expression_27_2x.png,[惊恐]",
			"expression_28_2x.png,[流汗]",
			"expression_29_2x.png,[憨笑]",
			"expression_30_2x.png,[大兵]",
			"expression_31_2x.png,[奋斗]",
			"expression_32_2x.png,[咒骂]",
			"expression_33_2x.png,[疑问]",
			"expression_34_2x.png,[嘘…]",
			"expression_35_2x.png,[晕]",
			"expression_36_2x.png,[折磨]",
			"expression_37_2x.png,[衰]",
			"expression_38_2x.png,[骷髅]",
			"expression_39_2x.png,[敲打]",
			"expression_40_2x.png,[再见]",
			"expression_41_2x.png,[擦汗]",
			"expression_42_2x.png,[抠鼻]",
			"expression_43_2x.png,[鼓掌]",
			"expression_44_2x.png,[糗大了]",
			"expression_45_2x.png,[坏笑]",
			"expression_46_2x.png,[左哼哼]",
			"expression_47_2x.png,[右哼哼]",
			"expression_48_2x.png,[哈欠]",
			"expression_49_2x.png,[鄙视]",
			"expression_50_2x.png,[委屈]",
			"expression_51_2x.png,[快哭了]",
			"expression_52_2x.png,[阴险]",
			"expression_53_2x.png,[亲亲]",
			"expression_54_2x.png,[吓]",
			"expression_55_2x.png,[可怜]",
			"expression_56_2x.png,[菜刀]",
			"expression_57_2x.png,[西瓜]",
			"expression_58_2x.png,[啤酒]",
			"expression_59_2x.png,[篮球]",
			"expression_60_2x.png,[乒乓]",
			"expression_61_2x.png,[咖啡]",
			"expression_62_2x.png,[饭]",
			"expression_63_2x.png,[猪头]",
			"expression_64_2x.png,[玫瑰]",
			"expression_65_2x.png,[凋谢]",
			"expression_66_2x.png,[示爱]",
			"expression_67_2x.png,[爱心]",
			"expression_68_2x.png,[心碎]",
			"expression_69_2x.png,[蛋糕]",
			"expression_70_2x.png,[闪电]",
			"expression_71_2x.png,[炸弹]",
			"expression_72_2x.png,[刀]",
			"expression_73_2x.png,[足球]",
			"expression_74_2x.png,[瓢虫]",
			"expression_75_2x.png,[便便]",
			"expression_76_2x.png,[月亮]",
			"expression_77_2x.png,[太阳]",
			"expression_78_2x.png,[礼物]",
			"expression_79_2x.png,[拥抱]",
			"expression_80_2x.png,[强]",
			"expression_81_2x.png,[弱]",
			"expression_82_2x.png,[握手]",
			"expression_83_2x.png,[胜利]",
			"expression_84_2x.png,[抱拳]",
			"expression_85_2x.png,[勾引]",
			"expression_86_2x.png,[拳头]",
			"expression_87_2x.png,[差劲]",
			"expression_88_2x.png,[爱你]",
			"expression_89_2x.png,[NO]",
			"expression_90_2x.png,[OK]",
			"expression_91_2x.png,[爱情]",
			"expression_92_2x.png,[飞吻]",
			"expression_93_2x.png,[跳跳]",
			"expression_94_2x.png,[发抖]",
			"expression_95_2x.png,[怄火]",
			"expression_96_2x.png,[转圈]",
			"expression_97_2x.png,[磕头]",
			"expression_98_2x.png,[回头]",
			"expression_99_2x.png,[跳绳]",
			"expression_100_2x.png,[挥手]",
			"expression_101_2x.png,[激动]",
			"expression_102_2x.png,[街舞]",
			"expression_103_2x.png,[献吻]",
			"expression_104_2x.png,[左太极]",
			"expression_105_2x.png,[右太极]",
	};

	private FaceConversionUtil() {
	}

	/**
	 * 解析字符串和图片对应map
	 * 
	 * @param datas
	 */
	private void ParseData(List<String> datas, Context context) {
		String character;
		String remoteId;
		if (datas != null) {
			try {
				for (String str : datas) {
					// An entry with no comma throws on text[1], and a name with no dot throws in
					// substring; the catch below then ends the loop, keeping the entries read so
					// far.
					String[] text = str.split(",");
					remoteId = text[0].substring(0, text[0].lastIndexOf("."));
					character = text[1];
					// The tag is mapped even when no drawable exists, but dealExpression resolves
					// the resource again and leaves such tags as text.
					emojiMap.put(character, remoteId);
					int resId = context.getResources().getIdentifier(remoteId,
							"drawable", context.getPackageName());
					if (resId != 0) {
						ChatEmoji emojiEntry = new ChatEmoji();
						emojiEntry.setId(resId);
						emojiEntry.setCharacter(character);
						emojiEntry.setFaceName(remoteId);
						emojis.add(emojiEntry);
					}
				}
				
				// The division is integer division, so ceil always adds exactly one page: with all
				// 105 entries resolved, 105 / 20 = 5 and ceil(5.1) = 6 pages, the last starting at
				// entry 100.
				int pageCount = (int) Math.ceil(emojis.size() / pageSize + 0.1);
				
				for (int i = 0; i < pageCount; i++) {
					emojiLists.add(getData(i));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 得到一页的表情，及最后一个删除按钮
	 * 
	 * @param page
	 */
	private List<ChatEmoji> getData(int page) {
		// Each page gets pageSize + 1 entries: its slice of emojis, blank fillers up to pageSize,
		// then a delete entry. For page 5 of 105 emojis the slice is 100 to 105, giving 5 emojis,
		// 15 blanks and the delete entry. startIndex must not pass emojis.size(), or subList
		// throws.
		int startIndex = page * pageSize;
		int endIndex = startIndex + pageSize;
		
		if (endIndex > emojis.size()) {
			endIndex = emojis.size();
		}
		// 每页显示的表情
		List<ChatEmoji> list = new ArrayList<ChatEmoji>();
		list.addAll(emojis.subList(startIndex, endIndex));
		if (list.size() < pageSize) {
			for (int i = list.size(); i < pageSize; i++) {
				ChatEmoji object = new ChatEmoji();
				list.add(object);
			}
		}
		// The padding above makes this true for every page, so each page ends with the delete
		// icon.
		if (list.size() == pageSize) {
			ChatEmoji object = new ChatEmoji();
			object.setId(R.drawable.face_del_icon);
			list.add(object);
		}
		return list;
	}

	public static FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/**
	 * 添加表情
	 * 
	 * @param context
	 * @param imgId
	 * @param spannableString
	 */
	public SpannableString addFace(Context context, int imgId,
			String spannableString) {
		// Null or empty text gives null; otherwise a single 20dp square image span covers the
		// whole string, so it shows as the image given by imgId.
		if (TextUtils.isEmpty(spannableString)) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(imgId);
		drawable.setBounds(0, 0, UiUtils.dip2px(context, 20), UiUtils.dip2px(
				context, 20));
		ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		SpannableString spannable = new SpannableString(spannableString);
		spannable.setSpan(imageSpan, 0, spannableString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	/**
	 * The pattern matches any bracketed run without a closing bracket inside, so text like [abc]
	 * matches but stays as text when it is not a key in emojiMap. Exceptions are swallowed and the
	 * string returns with whatever spans were already set.
	 */
	public SpannableString getExpressionString(Context context, String str) {
		SpannableString spannableString = new SpannableString(str);
		Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]",
				Pattern.CASE_INSENSITIVE);
		try {
			dealExpression(context, spannableString, sinaPatten, 0);
		} catch (Exception e) {
			e.getMessage();
		}
		return spannableString;
	}

	/**
	 * 加载表情文字
	 */
	public void getFileText(Context context) {

		List<String> data = new ArrayList<String>();
		
		for (int i = 0; i < expresStrings.length; i++) {
			data.add(expresStrings[i]);
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("datalistsize:").append(data.size());
		
		// Parsing runs only while no pages exist, so once pages are built, later calls add
		// nothing.
		if (emojiLists.size()==0) {
			ParseData(data, context);
		}
		
	}
	
	/**
	 * 将文本中从 start 起的表情标记替换为对应的图片
	 * 
	 * @param context
	 * @param spannableString
	 * @param patten
	 * @param start
	 * @throws Exception
	 */
	private void dealExpression(Context context,
			SpannableString spannableString, Pattern patten, int start)
			throws Exception {
		// Each call spans at most one tag: matches before start are skipped, unknown tags or tags
		// with no drawable are passed over, and the first usable tag is spanned, then the method
		// recurses from its end and stops its own loop. For "a[微笑]b[OK]" (length 10) the first
		// call spans 1 to 5 and recurses with start 5; that call skips [微笑], spans [OK] at 6 to
		// 10, and does not recurse since 10 is not below 10.
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			if (matcher.start() < start) {
				continue;
			}
			
			String value = emojiMap.get(key);
			if (TextUtils.isEmpty(value)) {
				continue;
			}
			
			int resId = context.getResources().getIdentifier(value, "drawable",
					context.getPackageName());
			if (resId == 0) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(resId); 
			drawable.setBounds(0, 0, UiUtils.dip2px(context, 20), UiUtils.dip2px(
					context, 20));
			ImageSpan imageSpan = new ImageSpan(drawable,
					ImageSpan.ALIGN_BOTTOM);
			spannableString.setSpan(imageSpan, matcher.start(),
					matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			int end = matcher.start() + key.length();
			
			if (end < spannableString.length()) {
				dealExpression(context, spannableString, patten, end);
			}
			break;
		}
	}
}
