/*
 * A callback for a failed meeting-room request, with a flag on whether to show it.
 */
package callbacks;

import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Told that a meeting room's request failed; refreshOffline asks for the error to be shown.
 */
public interface RoomCallback {
    void onServiceError(HappyException exception, boolean refreshOffline);
}
