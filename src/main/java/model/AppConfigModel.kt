/*
 * Three data classes: AppConfigModel holds a list of DecorationItemModel and an optional
 * DecorationModel. AppConfigMapper copies every field of all three into the config types. As data
 * classes they compare and hash by all their fields, and decorationNew is the only field that can
 * be null.
 */
package model

/**
 * The app configuration as the domain hands it to SetConfigApp.
 */
data class AppConfigModel(
    val canCreatePrivateChats: Boolean,
    val quarantinedUsers: Int,
    val modalOnFirstLogin: Boolean,
    val profileEnabled: Boolean,
    val chatEnabled: Boolean,
    val menuType: Int,
    val mode: Int,
    val groupIsEnabled: Boolean,
    val personalWallEnabled: Boolean,
    val decoration: List<DecorationItemModel>,
    val decorationNew: DecorationModel?,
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

data class DecorationItemModel(
    val colorGreen: String,
    val colorheaderBlue: String,
)

data class DecorationModel(
    val backGround: String,
    val button: String,
    val letraBlanca: String,
    val letraNegra: String,
)
