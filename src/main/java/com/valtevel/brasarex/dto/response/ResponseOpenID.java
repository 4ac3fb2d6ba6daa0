package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.dto.BaseDto;

/**
 * The payload of an OpenID token.
 */
public class ResponseOpenID extends BaseDto {
}
