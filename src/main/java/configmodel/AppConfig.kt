/*
 * Domain form of the app configuration, holding the same properties as configdto.AppConfigDto, so
 * conversion between the two is field for field. As data classes, two configs are equal only when
 * every property matches, with the decoration lists compared element by element.
 */
package configmodel

import kotlinx.serialization.Serializable

/**
 * The client's app configuration as the config store keeps it.
 */
data class AppConfig(
    val canCreatePrivateChats: Boolean,
    val quarantinedUsers: Int,
    val modalOnFirstLogin: Boolean,
    val profileEnabled: Boolean,
    val chatEnabled: Boolean,
    val menuType: Int,
    val mode: Int,
    val groupIsEnabled: Boolean,
    val personalWallEnabled: Boolean,
    val decoration: List<DecorationItem>,
    val decorationNew: Decoration?,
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
 * Two color strings; items with equal strings compare equal.
 */
data class DecorationItem(
    val colorGreen: String,
    val colorheaderBlue: String,
)

@Serializable
data class Decoration(
    val backGround: String,
    val button: String,
    val letraBlanca: String,
    val letraNegra: String,
)
