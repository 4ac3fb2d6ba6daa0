/*
 * Turns a list of requested keys into a map of values taken from the current user, client, session
 * and a dynamic function, and maps any unrecognised key to a placeholder. Keys are resolved in
 * list order by calling the matching use case, and a repeated key is resolved again and overwrites
 * the earlier value.
 */
package com.melnenix.forms.domain.usecases

import usecase.GetCurrentClient
import usecase.GetSessionId
import usecase.GetCurrentUser
import org.koin.core.annotation.Single

/**
 * Implementation of [GetUserDynamicParams]
 * @param getCurrentUser user current information
 * @param getCurrentClient client current information
 */
@Single
class GetUserDynamicParamsDefault internal constructor(
    private val getCurrentUser: GetCurrentUser,
    private val getSessionId: GetSessionId,
    private val getDynamicFunc: GetDynamicFunc,
    private val getCurrentClient: GetCurrentClient
) : GetUserDynamicParams {
    companion object {
        const val PROXY = "proxy"
        const val USER_ID = "user_id"
        const val SESSION_ID = "session_id"
        const val CLIENT_ID = "client_id"
        const val UNKNOWN = "unknown_key"
        const val FUNC_PROXY = "FUNC_PROXY"
    }

    /**
     * @param params list of keys
     * @return map key-value
     */
    override suspend fun invoke(params: ArrayList<String>): Map<String,String> {
        val entries: MutableMap<String,String> = HashMap()
        if (params.isEmpty()) return entries

        // When both session_id and FUNC_PROXY are requested, session_id takes the proxy function
        // value and the loop skips both keys. For example, [user_id, session_id, FUNC_PROXY] gives
        // session_id and user_id but no proxy entry.
        if(params.contains(SESSION_ID) && params.contains(FUNC_PROXY)){
            entries[SESSION_ID] = getDynamicFunc(PROXY)
        }

        params.forEach { key ->
            if (!(key == SESSION_ID && params.contains(FUNC_PROXY))
                && !(key == FUNC_PROXY && params.contains(SESSION_ID))) {
                val currentEntry = when (key) {
                    USER_ID -> Pair(first = USER_ID, second = getCurrentUser())
                    CLIENT_ID -> Pair(first = CLIENT_ID, second = getCurrentClient())
                    SESSION_ID -> Pair(first = SESSION_ID, second = getSessionId())
                    // The value is stored under proxy, not under FUNC_PROXY.
                    FUNC_PROXY -> Pair(first = PROXY, second = getDynamicFunc(PROXY))
                    else -> Pair(first = key, second = UNKNOWN)
                }
                entries[currentEntry.first] = currentEntry.second
            }
        }
        return entries
    }
}
