/*
 * Renders lists from Html: each opening li starts a new line with a tab and bullet, a closing ul
 * ends the list with a newline, and other tags are ignored.
 */
package app.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class ListTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        if (tag.equals("ul") && !opening)
            output.append("\n");
        if (tag.equals("li") && opening)
            output.append("\n\t•");
    }
}
