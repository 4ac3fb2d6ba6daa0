/*
 * Serializable twin of AppConfig, with the same properties in the same order, so mapping between
 * them is field for field. No property has a default, so with default Json settings a stored
 * object missing any key, decorationNew included, fails to decode.
 */
package configdto

import kotlinx.serialization.Serializable

/**
 * The stored (JSON) form of configmodel.AppConfig.
 */
@Serializable
data class AppConfigDto(
    val canCreatePrivateChats: Boolean,
    val quarantinedUsers: Int,
    val modalOnFirstLogin: Boolean,
    val profileEnabled: Boolean,
    val chatEnabled: Boolean,
    val menuType: Int,
    val mode: Int,
    val groupIsEnabled: Boolean,
    val personalWallEnabled: Boolean,
    val decoration: List<DecorationItemDto>,
    val decorationNew: DecorationDto?,
    val canChangePassword: Boolean,
    val passwordLevel: Int,
    val isPersonalGroupEnabled: Boolean,
    val hasQuarantineMessage: Boolean,
    val quarantineMessage: String,
    val interactiveDocsEnabled: Boolean,
    val convertiblesEnabled: Boolean,
    val isAssignSkillsEnabled: Boolean,
    val isSkillsAvailable: Boolean,
    val isCreatePrivatePersonalGroupEnabled: Boolean,
    val workingHoursEnabled: Boolean,
)

/**
 * Two color strings, kept as text as stored.
 */
@Serializable
data class DecorationItemDto(
    val colorGreen: String,
    val colorheaderBlue: String,
)

/**
 * Four color strings, all required whenever decorationNew is present.
 */
@Serializable
data class DecorationDto(
    val backGround: String,
    val button: String,
    val letraBlanca: String,
    val letraNegra: String,
)
