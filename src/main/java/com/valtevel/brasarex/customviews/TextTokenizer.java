/*
 * Tells a multi-autocomplete field which word to complete, from just after the last prefix
 * character to the next whitespace, and adds a space after the chosen completion.
 */
package com.valtevel.brasarex.customviews;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

/**
 * Completes the word after the last "@" (a mention); the completion is followed by a space.
 */
public class TextTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    private final char prefix;

    public TextTokenizer() {
        this('@');
    }

    protected TextTokenizer(char prefix) {
        this.prefix = prefix;
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        // Walks back from the cursor; in "hi @jo" with the cursor at 6 it stops at index 4, just
        // after '@'. Meeting whitespace first, or reaching the start with no prefix, returns the
        // cursor itself, so there is nothing to complete.
        int i = cursor;
        while (i > 0 && text.charAt(i - 1) != prefix) {
            if (Character.isWhitespace(text.charAt(i - 1))) {
                return cursor;
            }
            i--;
        }
        return i > 0 ? i : cursor;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        // Stops at the first whitespace or at the end of the text.
        while (i < text.length() && !Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return i;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        if (text instanceof Spanned) {
            // The completion's spans, such as a styled mention, are copied onto the new text so
            // they survive the added space.
            SpannableString terminated = new SpannableString(text + " ");
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, terminated, 0);
            return terminated;
        }
        return text + " ";
    }
}
