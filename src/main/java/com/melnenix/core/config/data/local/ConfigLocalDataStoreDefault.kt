/*
 * Persists app settings in a Preferences DataStore, encrypting every value with CryptoManager
 * before writing and decrypting it after reading. Two key schemes coexist: client, language, user,
 * version and session id use fixed Base64-encoded keys from the companion, while host, debug
 * flags, counter, config and decoration use keys built from the current user's name. Those
 * user-scoped entries therefore depend on setCurrentUser having run, and a change of user makes
 * readers build different keys. Each getter reads one snapshot with first() on the data flow
 * rather than observing it. When the key is absent, each getter substitutes a default: an empty
 * string, false, zero or a fallback host.
 */
package com.melnenix.core.config.data.local

import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import configdto.AppConfigDto
import configdto.DecorationDto
import configdto.DecorationItemDto
import configmodel.AppConfig
import configmodel.Decoration
import app.settings2.SettingsStore
import com.melnenix.core.common.crypto.CryptoManager
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single

/**
 * Registered as a Koin singleton, so all callers share one instance over the DataStore named
 * config-app.
 */
@Single
class ConfigLocalDataStoreDefault(
    @Named("config-app") private val configDataStore: DataStore<Preferences>,
    internal val cryptoManager: CryptoManager
) : SettingsStore{

    /**
     * Serializer used to turn the config DTO and the Decoration model into the JSON text that gets
     * encrypted.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private suspend inline fun <reified T> get(key: String):T{
        val data = configDataStore.data.map { preferences ->
            preferences[getStringPreferencesKey(key)] as T
        }
        return data.first()
    }

    /**
     * Extension on the preferences being edited, so it can only be called inside an edit block. It
     * resolves the user-scoped key, which costs one extra DataStore read for the current user, and
     * overwrites any earlier value with the encrypted text.
     */
    internal suspend fun MutablePreferences.encryptedSet(key: String,text: String){
        this[getStringPreferencesKey(key)] = cryptoManager.encrypt(text)
    }

    // Keys are scoped to the current user: Base64 of "<user>-<key>".
    @OptIn(ExperimentalEncodingApi::class)
    internal suspend fun getStringPreferencesKey(key: String): Preferences.Key<String> {
        // Example: with current user u1 and key yHost the encoded input is the bytes of u1-yHost,
        // so a different user yields a different key and each user's values stay apart.
        val str = Base64.encode("${getCurrentUser()}-${key}".toByteArray())
        return stringPreferencesKey(str)
    }

    /**
     * Removes every entry, global and user-scoped alike, including the current user, so
     * getCurrentUser returns an empty string until setCurrentUser runs again.
     */
    override suspend fun clear() {
        configDataStore.edit { preferences ->
            preferences.clear()
        }
    }

    /**
     * A missing key yields null through the safe call, which orEmpty turns into an empty string;
     * language, user, version and session id are read the same way.
     */
    override suspend fun getCurrentClient(): String {
        return configDataStore.data.map { preferences ->
            preferences[CURRENT_CLIENT]?.let { cryptoManager.decrypt(it) }
        }.first().orEmpty()
    }

    override suspend fun getCurrentLanguage(): String {
        return configDataStore.data.map { preferences ->
            preferences[CURRENT_LANGUAGE]?.let { cryptoManager.decrypt(it) }
        }.first().orEmpty()
    }

    /**
     * getStringPreferencesKey calls this, so every user-scoped read or write first performs this
     * read.
     */
    override suspend fun getCurrentUser(): String {
        return configDataStore.data.map { preferences ->
            preferences[CURRENT_USER]?.let { cryptoManager.decrypt(it) }
        }.first().orEmpty()

    }

    override suspend fun getCurrentVersion(): String {
        return configDataStore.data.map { preferences ->
            preferences[CURRENT_VERSION]?.let { cryptoManager.decrypt(it) }
        }.first().orEmpty()
    }

    /**
     * The user-scoped key is resolved inside the map transform, which is allowed because that
     * transform is suspending. When no host was stored, the result is the host component of a
     * fixed default URL.
     */
    override suspend fun getDynamicHost(): String {
        return configDataStore.data.map { preferences ->
            preferences[getStringPreferencesKey(HOST)]?.let { cryptoManager.decrypt(it) }
        }
            .first() ?: Uri.parse("https://pre-admin.example").host.toString()
    }

    override suspend fun getSessionId(): String {
        return configDataStore.data.map { preferences ->
            preferences[SESSION_ID]?.let { cryptoManager.decrypt(it) }
        }.first().orEmpty()
    }

    /**
     * String?.toBoolean is true only for "true", ignoring case, so a missing key or any other
     * stored text reads as false.
     */
    override suspend fun getShowDebugViews(): Boolean {
        return configDataStore.data.map { preferences ->
            preferences[getStringPreferencesKey(SHOW_DEBUG_VIEWS)]?.let { cryptoManager.decrypt(it) }
        }.first().toBoolean()
    }

    /**
     * A stored value that does not parse, such as "abc", becomes null through toIntOrNull and then
     * 0, the same result as a missing key.
     */
    override suspend fun getVisualizationsCounter(): Int {
        return configDataStore.data.map { preferences ->
            preferences[getStringPreferencesKey(VISUALIZATIONS_COUNTER)]?.let { cryptoManager.decrypt(it).toIntOrNull() }
        }.first() ?: 0
    }

    /**
     * Parsed like getShowDebugViews: only a stored "true" gives true.
     */
    override suspend fun getYdevModeStatus(): Boolean {
        return configDataStore.data.map { preferences ->
            preferences[getStringPreferencesKey(YDEV_MODE)]?.let { cryptoManager.decrypt(it) }
        }.first().toBoolean()
    }

    /**
     * Copies the domain model into the serializable DTO field by field. A null decorationNew stays
     * null, and each decoration entry maps to one DecorationItemDto with its two colors. A field
     * added to AppConfig needs a matching line here, or it is not persisted.
     */
    override suspend fun setConfigApp(appConfig: AppConfig) {
        val dto=AppConfigDto(
            canCreatePrivateChats = appConfig.canCreatePrivateChats,
            quarantinedUsers = appConfig.quarantinedUsers,
            modalOnFirstLogin = appConfig.modalOnFirstLogin,
            profileEnabled = appConfig.profileEnabled,
            chatEnabled = appConfig.chatEnabled,
            menuType = appConfig.menuType,
            mode = appConfig.mode,
            groupIsEnabled = appConfig.groupIsEnabled,
            personalWallEnabled = appConfig.personalWallEnabled,
            decoration = appConfig.decoration.map{DecorationItemDto(
                colorGreen = it.colorGreen,
                colorheaderBlue = it.colorheaderBlue,
            )},
            decorationNew = appConfig.decorationNew?.let { DecorationDto(
                backGround = it.backGround,
                button = it.button,
                letraBlanca = it.letraBlanca,
                letraNegra = it.letraNegra,
            ) },
            canChangePassword = appConfig.canChangePassword,
            passwordLevel = appConfig.passwordLevel,
            isPersonalGroupEnabled = appConfig.isPersonalGroupEnabled,
            hasQuarantineMessage= appConfig.hasQuarantineMessage,
            quarantineMessage = appConfig.quarantineMessage,
            interactiveDocsEnabled = appConfig.interactiveDocsEnabled,
            convertiblesEnabled = appConfig.convertiblesEnabled,
            isAssignSkillsEnabled = appConfig.isAssignSkillsEnabled,
            isSkillsAvailable = appConfig.isSkillsAvailable,
            isCreatePrivatePersonalGroupEnabled = appConfig.isCreatePrivatePersonalGroupEnabled,
            workingHoursEnabled = appConfig.workingHoursEnabled,
        )

        // The DTO is stored as encrypted JSON under the current user's scoped key named by CONFIG_APP.
        configDataStore.edit { preferences ->
            preferences.encryptedSet(key = CONFIG_APP,json.encodeToString(dto))
        }
    }

    /**
     * Writes to the fixed global key, not a user-scoped one, so the client is kept across a change
     * of user; the same holds for language, user, version and session id.
     */
    override suspend fun setCurrentClient(client: String) {
        configDataStore.edit {preferences ->
            preferences[CURRENT_CLIENT] = cryptoManager.encrypt(client)
        }
    }

    override suspend fun setCurrentLanguage(language: String) {
        configDataStore.edit {preferences ->
            preferences[CURRENT_LANGUAGE] = cryptoManager.encrypt(language)
        }
    }

    /**
     * The stored user becomes the prefix that getStringPreferencesKey uses, so user-scoped values
     * written earlier stay under the previous user's keys.
     */
    override suspend fun setCurrentUser(user: String) {
        configDataStore.edit {preferences ->
            preferences[CURRENT_USER] = cryptoManager.encrypt(user)
        }
    }

    override suspend fun setCurrentVersion(version: String) {
        configDataStore.edit {preferences ->
            preferences[CURRENT_VERSION] = cryptoManager.encrypt(version)
        }
    }

    /**
     * Serializes the Decoration model directly, unlike setConfigApp, which maps to a DTO first.
     * The JSON goes under the user-scoped decoration key.
     */
    override suspend fun setDecoration(decoration: Decoration) {
        configDataStore.edit { preferences ->
            preferences.encryptedSet(key = DECORATION, text = json.encodeToString(decoration))
        }
    }

    /**
     * The host text is encrypted as given and read back by getDynamicHost under the same
     * user-scoped key.
     */
    override suspend fun setDynamicHost(host: String) {
        configDataStore.edit { preferences ->
            preferences.encryptedSet(key = HOST, text = host)
        }
    }

    override suspend fun setSessionId(sessionId: String) {
        configDataStore.edit {preferences ->
            preferences[SESSION_ID] = cryptoManager.encrypt(sessionId)
        }
    }

    /**
     * The Boolean is stored as the text "true" or "false", which getShowDebugViews parses back.
     */
    override suspend fun setShowDebugViews(showDebugViews: Boolean) {
        configDataStore.edit { preferences ->
            preferences.encryptedSet(key = SHOW_DEBUG_VIEWS, text = showDebugViews.toString())
        }
    }

    override suspend fun setYdevModeStatus(enabled: Boolean) {
        configDataStore.edit { preferences ->
            preferences.encryptedSet(key = YDEV_MODE, text = enabled.toString())
        }
    }


    /**
     * These plain names become storage keys only after getStringPreferencesKey prefixes them with
     * the current user and Base64-encodes the result.
     */
    companion object {
        private const val MENU_TYPE = "menuType"
        private const val CREATE_PERSONAL_GROUP_ENABLED = "isCreatePersonalGroupEnabled"
        private const val CREATE_PRIVATE_PERSONAL_GROUP_ENABLED = "isCreatePrivatePersonalGroupEnabled"
        private const val PERSONAL_GROUP_ENABLED = "personalGroupEnabled"
        private const val HOST = "yHost"
        private const val CONFIG_APP = "configApp"
        private const val TABS = "tabs"
        private const val DECORATION = "decoration"
        private const val MODE = "mode"
        private const val MODE_MSG = "modeMsg"
        private const val ALERTS_ENABLED = "alertsEnabled"
        private const val CHAT_ENABLED = "chatEnabled"
        private const val QUARANTINED = "quarantined"
        private const val QUARANTINE_MSG = "quarantineMsg"
        private const val PROFILE_ENABLED = "profileEnabled"
        private const val PERSONAL_WALL_ENABLED = "personalWallEnabled"
        private const val PASSWORD_LEVEL = "passwordLevel"
        private const val SHOW_DEBUG_VIEWS = "showDebugViews"
        private const val YDEV_MODE = "ydevMode"
        private const val SKILLS_ENABLED = "skillsEnabled"
        private const val INTERACTIVE_ENABLED = "interactiveEnabled"
        private const val CONVERTIBLES_ENABLED = "convertiblesEnabled"
        private const val CAN_CREATE_PRIVATE_CHATS = "canCreatePrivateChats"
        private const val VISUALIZATIONS_COUNTER = "visualizationsCounter"
        private const val ASSIGN_SKILLS_ENABLED = "assignSkillsEnabled"
        private const val WORKING_HOURS_ENABLED = "workingHoursEnabled"

        // Global keys, stored under their Base64-encoded names.
        @OptIn(ExperimentalEncodingApi::class)
        val CURRENT_USER: Preferences.Key<String> = stringPreferencesKey(Base64.encode("currentUser".toByteArray()))
        @OptIn(ExperimentalEncodingApi::class)
        val CURRENT_CLIENT: Preferences.Key<String> = stringPreferencesKey(Base64.encode("currentClient".toByteArray()))
        @OptIn(ExperimentalEncodingApi::class)
        val SESSION_ID: Preferences.Key<String> = stringPreferencesKey(Base64.encode("sessionId".toByteArray()))
        @OptIn(ExperimentalEncodingApi::class)
        val CURRENT_LANGUAGE: Preferences.Key<String> = stringPreferencesKey(Base64.encode("currentLanguage".toByteArray()))
        @OptIn(ExperimentalEncodingApi::class)
        val CURRENT_VERSION: Preferences.Key<String> = stringPreferencesKey(Base64.encode("currentVersion".toByteArray()))
    }
}
