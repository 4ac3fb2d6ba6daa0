/*
 * Builds the ordered list of NotificationSection objects shown on screen. With filter 1
 * notifications are bucketed by area, with unread featured content in its own bucket and area-less
 * ones under "other"; any other filter puts everything into one "other" section with featured
 * items first. The LinkedHashMap keeps sections in the order they were inserted, which is the
 * order getSections returns.
 */
package app.notifications;

import android.text.TextUtils;

import com.valtevel.brasarex.beans.Notification;

import app.util.LocalizedStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class NotificationSections {
    LinkedHashMap sections = new LinkedHashMap();

    public NotificationSections(ArrayList all, ArrayList excludes, int filter, int mode) {
        if (filter == 1) {
            HashMap byArea = groupByArea(all, excludes);
            // The featured section is added first, and only in mode 1; in other modes unread
            // featured notifications appear in no section.
            if (hasItems(byArea, "featured") && mode == 1) {
                sections.put("featured", byArea.get("featured"));
            }
            // Area sections follow HashMap iteration order, which is not the order they were
            // created in, and sections with a zero count are skipped; "other" is added after them.
            Iterator it = byArea.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                if (!((String) e.getKey()).equals("featured") && !((String) e.getKey()).equals("other")) {
                    NotificationSection sec = (NotificationSection) byArea.get(e.getKey());
                    if (hasItems(byArea, (String) e.getKey()))
                        sections.put((String) e.getKey(), sec);
                }
            }
            if (hasItems(byArea, "other"))
                sections.put("other", byArea.get("other"));
        } else {
            NotificationSection sec = new NotificationSection(LocalizedStrings.get("OTHERS"), "", excludes, featuredFirst(all));
            sections.put("other", sec);
        }
    }

    private boolean hasItems(HashMap map, String key) {
        NotificationSection sec = (NotificationSection) map.get(key);
        return sec != null && sec.getCount() > 0;
    }

    private HashMap groupByArea(ArrayList all, ArrayList excludes) {
        HashMap byArea = new HashMap();
        for (Object obj : all) {
            Notification n = (Notification) obj;
            String key;
            // Read featured items fall through to their area; an empty area id or "0" means
            // "other".
            if (n.isFeaturedContent() && !n.isRead()) key = "featured";
            else if (TextUtils.isEmpty(n.getAreaId()) || n.getAreaId().equals("0")) key = "other";
            else key = n.getAreaId();
            NotificationSection sec = (NotificationSection) byArea.get(key);
            if (sec == null) {
                String title;
                if (key.equals("featured")) title = LocalizedStrings.get("FEATURED_CONTENT");
                else if (key.equals("other")) title = LocalizedStrings.get("OTHERS");
                else title = n.getAreaName();
                String img = key.equals("featured") ? "" : n.getAreaImage();
                sec = new NotificationSection(title, img, excludes);
                byArea.put(key, sec);
            }
            sec.addNotification(n);
        }
        return byArea;
    }

    private ArrayList featuredFirst(ArrayList all) {
        ArrayList featured = new ArrayList();
        ArrayList rest = new ArrayList();
        for (Object obj : all) {
            Notification n = (Notification) obj;
            if (n.isFeaturedContent()) featured.add(n);
            else rest.add(n);
        }
        ArrayList result = new ArrayList(featured);
        result.addAll(rest);
        return result;
    }

    /**
     * Returns a fresh list, so callers can change it without touching the map.
     */
    public ArrayList getSections() {
        return new ArrayList(sections.values());
    }
}
