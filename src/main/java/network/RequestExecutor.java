/*
 * Runs a GET through HttpTransport that expects the BaseDto envelope, so success means only status
 * 1.
 */
package network;

import com.valtevel.brasarex.dto.BaseDto;

/**
 * Sends a request whose answer carries nothing but its status.
 */
public final class RequestExecutor {
    private RequestExecutor() {
    }

    public static void execute(String url, HttpTransport.Result<BaseDto> result) {
        HttpTransport.get(url, BaseDto.class, result);
    }
}
