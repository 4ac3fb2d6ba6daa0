package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;

/**
 * The server's preview of a link found in a text.
 */
public class ResponsePreview extends BaseDto {
}
