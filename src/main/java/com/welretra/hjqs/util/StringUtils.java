/*
 * Static helpers for strings: empty and blank tests, HTML-entity unescaping, anchor text
 * extraction, full-width to half-width conversion, and UTF-8 URL encoding and decoding. changeSign
 * and getOrginSign are a pair, the first replacing double and single quotes with %22 and %23, the
 * second reversing that before URL-decoding and turning expression codes into a spannable.
 * disposeQuotation applies changeSign to the "content" value inside a JSON-like string.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.text.SpannableString;

import com.welretra.hjqs.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Unescapes &lt; &gt; &amp; &quot;
     *
     * @param source
     * @return
     */
    public static String htmlEscapeCharsToString(String source) {
        // "&amp;" is replaced after "&lt;", so "&amp;lt;" becomes "&lt;" and not "<".
        return StringUtils.isEmpty(source) ? source
                : source.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
                .replaceAll("&amp;", "&").replaceAll("&quot;", "\"");
    }

    /**
     *  lấy dc chuỗi của thẻ a
     *
     * @param href
     * @return
     */
    public static String getHrefInnerHtml(String href) {
        if (isEmpty(href)) {
            return "";
        }

        // The whole input must match; "<a href='x'>shop</a>" gives "shop". Since "." does not
        // match line breaks, input with a newline is returned unchanged.
        String hrefReg = ".*<[\\s]*a[\\s]*.*>(.+?)<[\\s]*/a[\\s]*>.*";
        Pattern hrefPattern = Pattern.compile(hrefReg, Pattern.CASE_INSENSITIVE);
        Matcher hrefMatcher = hrefPattern.matcher(href);
        if (hrefMatcher.matches()) {
            return hrefMatcher.group(1);
        }
        return href;
    }


    /**
     * StringUtils is empty
     * trim rồi xét độ dài
     * @param s
     * @return
     */
    public static boolean isBlank(String s){
        if (s == null || s.length() == 0){
            return true;
        }else{
            return s.trim().length() == 0;
        }
    }
    public static String fullWidthToHalfWidth(String s) {
        if (StringUtils.isEmpty(s)) {
            return s;
        }

        char[] source = s.toCharArray();
        for (int i = 0; i < source.length; i++) {
            // Code 12288 becomes a plain space; codes 65281 to 65374 shift down by 65248, so 65313
            // becomes 65, 'A'.
            if (source[i] == 12288) {
                source[i] = ' ';
            } else if (source[i] >= 65281 && source[i] <= 65374) {
                source[i] = (char) (source[i] - 65248);
            } else {
                source[i] = source[i];
            }
        }
        return new String(source);
    }

    public static String utf8Encode(String source) {
        if (StringUtils.isEmpty(source)) {
            return source;
        }
        // Only strings whose byte count in the platform default charset differs from their length
        // are encoded, so "a b&c" comes back untouched.
        if (source.getBytes().length != source.length()) {
            try {
                return URLEncoder.encode(source, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
            }
        }
        return source;
    }
    public static boolean isEquals(String str1 , String str2){

        // str1 must not be null or this throws; a null str2 only gives false.
        return str1.equals(str2);
    }

    public static String changeSign(String source)
    {
        source = source.replace("\"", "%22");
        source = source.replace("'", "%23");

        return source;
    }
    public static String convertString(String source)
    {
        try {
            // A plus sign becomes a space; on any decoding error the input is returned unchanged.
            source = URLDecoder.decode(source, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.i("wh", "e:"+e.toString());
        }catch (Exception e){

        }

        return source;
    }

    /**
     * Returns drop when encoding fails.
     * @param source
     * @param drop
     * @return
     */
    public static String utf8Encode(String source, String drop) {
        if (StringUtils.isEmpty(source)) {
            return source;
        }
        if (source.getBytes().length != source.length()) {
            try {
                return URLEncoder.encode(source, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return drop;
            }
        }
        return source;
    }

    /**
     *
     * capitalizeFirstLetter
     *
     * @param originalString
     * @return
     */
    public static String capitalizeFirstLetter(String originalString) {

        if (StringUtils.isEmpty(originalString)) {
            return originalString;
        }
        char firstLetter = originalString.charAt(0);
        // Only a lowercase or other non-uppercase letter is changed; "1abc" and "Abc" come back as
        // given.
        if (Character.isLetter(firstLetter) && !Character.isUpperCase(firstLetter)) {
            char uppercaseFirstLetter = Character.toUpperCase(firstLetter);

            StringBuilder result = new StringBuilder(originalString.length());
            result.append(uppercaseFirstLetter);

            result.append(originalString.substring(1));
            return result.toString();
        } else {
            return originalString;
        }
    }

    public static String nullStrToEmpty(String str) {
        return (str == null ? "" : str);
    }

    /**
     * Reverses changeSign, turns "<" into "&#60", URL-decodes, then converts expression codes into
     * a spannable.
     */
    public static SpannableString getOrginSign(Context context, String source){
        // The %22 and %23 codes are turned back into quotes before URL decoding, and "<" is
        // replaced before the text is passed on.
        String sign = source.replace("%22", "\"");
        sign = sign.replace("%23", "'");
        sign = sign.replace("<", "&#60");
        try{
            sign = StringUtils.convertString(sign);
        }catch (Exception e){

        }

        SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context,sign);

        return spannableString;

    }
    public static String buildRebateString(Context mContext, String subrebate){

        DecimalFormat decimalFormat = new DecimalFormat("#######0.00");
        StringBuilder sb = new StringBuilder();
        // Throws NumberFormatException on text that is not a number; "3.5" gives the rebate prefix
        // followed by "3.50".
        Float fSubrebate = Float.parseFloat(subrebate);
        // Zero and negative values both produce the no-rebate text.
        if (fSubrebate > 0) {
            sb.append(mContext.getResources().getString(R.string.activity_user_rebate_has));
            sb.append(decimalFormat.format(fSubrebate));
        } else {
            sb.append(mContext.getResources().getString(R.string.text_no_rebate));
        }
        return sb.toString();

    }
    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }

    /**
     * 特殊处理
     *
     * @param oldString
     */
    public static String disposeQuotation(String oldString) {
        String newString = oldString;
        String startStr = "\"content\"";
        String endStr = "\"createTime\"";
        int start = newString.indexOf(startStr);
        int end = newString.indexOf(endStr);
        // 11 is the 9 characters of "content" in quotes plus the colon and opening quote after it,
        // so the cell starts at the value's first character.
        int offset = 11;
        if (start != -1 && end != -1) {
            String pre = newString.substring(0, start + offset);
            // end - 2 skips back over the closing quote and comma before "createTime"; for
            // {"content":"say "hi"","createTime":1} the cell becomes say %22hi%22.
            String next = newString.substring(end - 2, newString.length());
            String cell = newString.substring(start + offset, end - 2);
            cell = StringUtils.changeSign(cell);
            newString = pre + cell + next;
        }
        return newString;
    }


}
