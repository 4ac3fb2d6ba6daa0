/*
 * Maps a Decoration model to a DecorationDto, encodes it as JSON with the data store's json
 * instance, and writes it through encryptedSet under the "decoration" key of the given
 * preferences.
 */
package app.config.sync

import androidx.datastore.preferences.core.MutablePreferences
import com.melnenix.core.config.data.local.ConfigLocalDataStoreDefault
import dto.DecorationDto
import model.Decoration

suspend fun ConfigLocalDataStoreDefault.saveDecoration(
    preferences :MutablePreferences,
    decoration: Decoration
){
    with(json) {
        // Fields are passed by position, so their order must match DecorationDto's constructor
        // parameters.
        val decoDto = DecorationDto(
            decoration.primaryColor,
            decoration.secondaryColor,
            decoration.logo,
            decoration.background
        )
        encryptedSet(
            preferences,
            "decoration",
            encodeToString(
                DecorationDto.serializer(),
                decoDto
            )
        )
    }
}
