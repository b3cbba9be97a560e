/*
 * Builds a SpannableString over the text, colouring each given word where it first appears, and
 * with bold() making it bold as well. The constructors only store their input; nothing is styled
 * until bold() or highlight() runs.
 */
package com.tellevio.offerquest.ui.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * A text with some of its words shown in a colour: in bold as well by bold(), alone by
 * highlight(). Each word is styled where it first appears.
 */
public class StyledText {

    private final Context context;
    private final String text;
    private final int colorRes;
    private final String[] words;
    /**
     * Null until bold() or highlight() has run on a non-null text; each call builds and stores a
     * new spannable.
     */
    private CharSequence styledText;

    public StyledText(Context context, String text, String bold1, String bold2, String bold3, int colorRes) {
        this(context, text, colorRes, bold1, bold2, bold3);
    }

    public StyledText(Context context, String text, String value, int colorRes) {
        this(context, text, colorRes, value);
    }

    /**
     * Varargs constructor shared by both public constructors, which pass three words or one.
     */
    private StyledText(Context context, String text, int colorRes, String... words) {
        this.context = context;
        this.text = text;
        this.colorRes = colorRes;
        this.words = words;
    }

    public StyledText bold() {
        return style(true);
    }

    public StyledText highlight() {
        return style(false);
    }

    /** The styled text, or null for a null text. */
    public CharSequence getText() {
        return styledText;
    }

    private StyledText style(boolean bold) {
        if (text == null) {
            return this;
        }
        SpannableString spannable = new SpannableString(text);
        // The colour is resolved from the resource id once per call and used for every word.
        int color = context.getResources().getColor(colorRes);
        for (String word : words) {
            // Null and empty words are skipped, and so are words not found in the text; indexOf
            // finds only the first match, so in "10 coins for 10 days" with the word "10" only the
            // first "10" is styled.
            int start = word == null || word.isEmpty() ? -1 : text.indexOf(word);
            if (start < 0) {
                continue;
            }
            // The span end is exclusive: for "coins" found at index 3, the span covers 3 to 8.
            int end = start + word.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // highlight() leaves the weight alone and adds only the colour.
            if (bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        styledText = spannable;
        return this;
    }
}
