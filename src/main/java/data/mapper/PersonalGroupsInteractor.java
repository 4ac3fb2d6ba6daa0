/*
 * Declares the data operations a personal-groups screen relies on: two group loads that return a
 * ResponsePersonalGroups, requests for coworker info, coworker profile, members by type and new
 * chats, leaving an area, and registering the listener for results.
 */
package data.mapper;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;

import java.util.ArrayList;

public interface PersonalGroupsInteractor {
    ResponsePersonalGroups getPersonalGroups();

    void requestCoworkerInfo(String coworkerId);

    void requestCoworkerProfile(String coworkerId);

    void leaveArea(CompanyArea area);

    ResponseLogin getUserData();

    CompanyArea findAreaById(String areaId);

    void loadMembersByType(int memberType);

    ResponsePersonalGroups getGroups();

    void setView(PersonalGroupsInteractorListener view);

    void createChat(ArrayList user_ids);
}
