/*
 * Two static filters over one group list; each returns a new list in input order, and an empty
 * list when the input is null.
 */
package data.mapper;

import com.valtevel.brasarex.beans.CompanyArea;

import java.util.ArrayList;

/**
 * Splits the groups of a personal-groups answer into one-to-one conversations and personal groups.
 */
public final class GroupMapper {

    private GroupMapper() {
    }

    public static ArrayList<CompanyArea> toConversations(ArrayList<CompanyArea> groups) {
        ArrayList<CompanyArea> result = new ArrayList<>();
        if (groups != null) {
            for (CompanyArea group : groups) {
                if (group.isIndividual()) {
                    result.add(group);
                }
            }
        }
        return result;
    }

    public static ArrayList<CompanyArea> toPersonalGroups(ArrayList<CompanyArea> groups) {
        ArrayList<CompanyArea> result = new ArrayList<>();
        if (groups != null) {
            for (CompanyArea group : groups) {
                // A group that is both personal and individual goes only to the conversations
                // list, so the two results never share a group.
                if (group.isPersonal() && !group.isIndividual()) {
                    result.add(group);
                }
            }
        }
        return result;
    }
}
