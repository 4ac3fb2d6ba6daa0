/*
 * Holds the MeetingRoom list sent under meeting_room_list. getMeetingRoomList replaces an explicit
 * JSON null with an empty list and keeps that list.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.dto.BaseDto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseMeetinRoomWall extends BaseDto {

	@SerializedName("meeting_room_list")
	ArrayList<MeetingRoom> meetingRoomList = new ArrayList<>();

	public ArrayList getMeetingRoomList() {
		if (null == meetingRoomList) {
			meetingRoomList = new ArrayList<>();
		}
		return meetingRoomList;
	}

}
