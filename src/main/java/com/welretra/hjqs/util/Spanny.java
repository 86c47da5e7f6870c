package com.welretra.hjqs.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

/**
 * This class intends to cover spanning needs in a variety of forms.
 * It is also designed to reduce boilerplate of setting spans up, simplify append operations,
 *   and provide chainable instantiation and append methods to further shorten code size.
 *
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Spanny extends SpannableStringBuilder {

    // Default flag used by every internal setSpan call; setFlag changes it for all later spans.
    private int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    public Spanny(){
        super("");
    }

    public Spanny(CharSequence text){
        super(text);
    }

    public Spanny(CharSequence text, Object span) {
        super(text);
        setSpan(span, 0, text.length()); //Set up the span upon text initialization.
    }

    // Each span covers the whole initial text.
    public Spanny(CharSequence text, Object... spans) {
        super(text);
        for (Object span : spans)
            setSpan(span, 0, length()); //Set up the span upon text initialization.
    }

    /**
     * Sets a span using the current default flag.
     * @param span
     * @param start
     * @param end
     */
    private void setSpan(Object span, int start, int end){
        setSpan(span, start, end, flag); //Call the default setSpan method within SpannableStringBuilder.
    }

    public static SpannableString spanText(CharSequence text, Object span){
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString spanText(CharSequence text, Object... spans){
        SpannableString spannableString = new SpannableString(text);
        for (Object span : spans)
            spannableString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }

    // Writes a "." placeholder before the text and puts the image span on that one character only,
    // so the image stands in place of the dot.
    public Spanny append(CharSequence text, ImageSpan imageSpan) {
        CharSequence imageEnd = "." + text;

        append(imageEnd);
        setSpan(imageSpan, this.length() - imageEnd.length(), this.length() - imageEnd.length() + 1);

        return this;
    }

    public Spanny append(CharSequence text, Object span) {
        super.append(text);
        // The span starts at the new length minus the appended length, which marks exactly the
        // text just added.
        setSpan(span, this.length() - text.length(), this.length());
        return this;
    }

    public Spanny append(CharSequence text, Object... spans) {
        super.append(text);
        for (Object span : spans)
            setSpan(span, this.length() - text.length(), this.length());
        return this;
    }

    /**
     * Same as {@link #append(CharSequence)}.
     *
     * @param text
     * @return
     * @deprecated
     */
    @Deprecated
    public Spanny appendText(CharSequence text) {
        this.append(text);
        return this;
    }

    /**
     * findAndSpan works by looking for the CharSequence supplied, and GetSpan.getSpan() will get a span from anything.
     * Intended to be chained methods that are called after a specific item is appended.
     *
     * @param text
     * @param span
     * @return
     *
     */
    public Spanny findAndSpan(CharSequence text, GetSpan span) {
        // Matches do not overlap: after a hit the search resumes at its end, so "aa" in "aaa" is
        // spanned once. An empty text would never advance and loops forever.
        int i = 0; //Initialize the start index from where the search will proceed.
        while (i != -1) { //If index is -1, there isn't going to be any match found. Attempt to stop at that.
            i = this.toString().indexOf((text.toString()), i); //Searches for the index after i.
            if (i != -1) {
                // getSpan is called once per match, since one span object can only be attached at
                // a single place.
                this.setSpan(span.getSpan(), i, i + text.length()); //Sets the span on any instance of the text.
                i = i + text.length(); //Moves i to end index of the text.
            }
        }
        return this;
    }

    /**
     * Sets default flag that will be passed in.
     * Reference {@link Spannable} flags for what to insert as the flag.
     *
     * Be aware this will set any instances of setSpan, into whatever input was placed here.
     *
     * @param flag
     */
    public void setFlag(int flag){
        this.flag = flag;
    }

    /**
     * Interface to use while span content.
     *
     */
    public interface GetSpan {

        /**
         * Need to set up a span to use.
         *
         * @return
         */
        Object getSpan();

    }

}
