/*
 * Contract for loading, caching and deleting working hour intervals and reporting them to a
 * WorkingHoursDetailView, with a stored flag that gates requests and a suffix for the log tag.
 */
package workinghours2;

import java.util.ArrayList;

import base.BaseInteractor;

public interface WorkingHoursDetailInteractor extends BaseInteractor {


    void setReloadFlag(boolean isLoged);

    void removeIntervals(String id);

    void requestIntervals(int typeList, int selectedTab, int offset, String orderedField, String orderType, boolean withProgress, boolean resetAdapter);

    void setView(WorkingHoursDetailView view);

    ArrayList getIntervals(int openTab);

    void appendTag(String tag);
}
