/*
 * Gives non-suspend callers access to PreferencesDataStore by wrapping each load, remove and save
 * in runBlocking. Each wrapper blocks the calling thread until the store call returns.
 */
package com.melnenix.core.database.preferences.domain

import kotlinx.coroutines.runBlocking
import org.koin.core.annotation.Single
import preferences.PreferencesDataStore

@Single
class PreferencesHappyJavaHelper(
    private val preferencesHappy: PreferencesDataStore
) {
    /**
     * The caller's default goes to the store unchanged, and the result comes back typed as T.
     */
    fun <T> load(key: String, defaultValue: T): T {
        return runBlocking {
            preferencesHappy.load(key, defaultValue)
        }
    }

    fun remove(key: String) {
        runBlocking {
            preferencesHappy.remove(key)
        }
    }

    fun <T> save(key: String, value: T) {
        runBlocking {
            preferencesHappy.save(key, value)
        }
    }

}
