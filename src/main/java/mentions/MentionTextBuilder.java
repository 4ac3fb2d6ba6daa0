/*
 * build marks every match of the mention on the given SpannableString itself and returns that same
 * object.
 */
package mentions;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.valtevel.brasarex.dto.response.ResponseLogin;

/**
 * A comment's text with the mentions of the session's user ("@" and their name) in bold.
 */
public class MentionTextBuilder {
    private final ResponseLogin session;
    private final SpannableString text;

    public MentionTextBuilder(Activity activity, ResponseLogin session, SpannableString text) {
        this.session = session;
        this.text = text;
    }

    public CharSequence build() {
        String mention = "@" + session.getFullName();
        String plain = text.toString();
        // Each search starts after the previous match, so matches never overlap. For the name "A
        // B", "@A B and @A B" gets bold at 0–4 and 9–13, and then indexOf returns -1. Matching is
        // case-sensitive.
        for (int i = plain.indexOf(mention); i >= 0; i = plain.indexOf(mention, i + mention.length())) {
            text.setSpan(new StyleSpan(Typeface.BOLD), i, i + mention.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
