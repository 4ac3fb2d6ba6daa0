/*
 * Writes a whole AppConfigDto into the given preferences with one encryptedSet call per field,
 * each under a fixed string key. Scalar fields are turned into text with toString, while tabs and
 * decoration are encoded as JSON by the data store's json instance. saveDecoration writes the same
 * "decoration" key, so whichever of the two runs last decides the stored value.
 */
package app.config.sync

import androidx.datastore.preferences.core.MutablePreferences
import com.melnenix.core.config.data.local.ConfigLocalDataStoreDefault
import dto.AppConfigDto
import dto.DecorationDto
import dto.DecorationItemDto
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

suspend fun ConfigLocalDataStoreDefault.saveSettings(
    preferences :MutablePreferences,
    configDto: AppConfigDto
){
    // Booleans become "true" or "false" and numbers become their decimal text, so code that reads
    // these keys must parse that exact form back.
    encryptedSet(preferences, "menuType",                     configDto.menuType.toString())
    encryptedSet(preferences, "alertsEnabled",                configDto.alertsEnabled.toString())
    encryptedSet(preferences, "profileEnabled",               configDto.profileEnabled.toString())
    encryptedSet(preferences, "interactiveEnabled",           configDto.interactiveEnabled.toString())
    encryptedSet(preferences, "skillsEnabled",                configDto.skillsEnabled.toString())
    encryptedSet(preferences, "chatEnabled",                  configDto.chatEnabled.toString())
    encryptedSet(preferences, "personalGroupEnabled",         configDto.personalGroupEnabled.toString())
    encryptedSet(preferences, "assignSkillsEnabled",          configDto.assignSkillsEnabled.toString())
    encryptedSet(preferences, "personalWallEnabled",          configDto.personalWallEnabled.toString())
    encryptedSet(preferences, "workingHoursEnabled",          configDto.workingHoursEnabled.toString())
    encryptedSet(preferences, "convertiblesEnabled",          configDto.convertiblesEnabled.toString())
    encryptedSet(preferences, "mode",                         configDto.mode.toString())
    // modeMsg and quarantineMsg are passed as they are, without toString.
    encryptedSet(preferences, "modeMsg",                      configDto.modeMsg)
    encryptedSet(preferences, "quarantined",                  configDto.quarantined.toString())
    encryptedSet(preferences, "quarantineMsg",                configDto.quarantineMsg)
    encryptedSet(preferences, "passwordLevel",                configDto.passwordLevel.toString())
    with(json) {
        // ListSerializer wraps the item serializer so the whole list is encoded as one JSON array;
        // an empty list is stored as "[]".
        encryptedSet(preferences, "tabs", encodeToString(ListSerializer(DecorationItemDto.serializer()), configDto.tabs))
        // The nullable serializer lets a missing decoration be encoded too: null becomes the JSON
        // text "null", so this key is written even when there is no decoration.
        encryptedSet(preferences, "decoration", encodeToString(DecorationDto.serializer().nullable, configDto.decoration))
    }
    encryptedSet(preferences, "isCreatePersonalGroupEnabled",        configDto.isCreatePersonalGroupEnabled.toString())
    encryptedSet(preferences, "isCreatePrivatePersonalGroupEnabled", configDto.isCreatePrivatePersonalGroupEnabled.toString())
    encryptedSet(preferences, "canCreatePrivateChats",               configDto.canCreatePrivateChats.toString())
    encryptedSet(preferences, "visualizationsCounter",               configDto.visualizationsCounter.toString())
}
