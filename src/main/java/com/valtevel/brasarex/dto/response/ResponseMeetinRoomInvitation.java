package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.MeetingRoom;
import com.valtevel.brasarex.dto.BaseDto;

import serialization.SerializedKey;

public class ResponseMeetinRoomInvitation extends BaseDto {

	@SerializedKey("host")
	Coworker host;

	@SerializedKey("meeting_room")
	MeetingRoom	meetingRoom;

	/**
	 * Null when "host" is absent; neither field has a default.
	 */
	public Coworker getHost() {
		return host;
	}

	public MeetingRoom getMeetingRoom() {
		return meetingRoom;
	}

}
