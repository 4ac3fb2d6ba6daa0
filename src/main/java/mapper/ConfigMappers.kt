/*
 * AppConfigMapper copies each AppConfigModel field into the AppConfig argument of the same name,
 * and hands the nested decorations to DecorationItem and DecorationMapper. @JvmStatic lets Java
 * call both map methods as static methods.
 */
package mapper

import configmodel.AppConfig
import configmodel.Decoration
import configmodel.DecorationItem
import model.AppConfigModel
import model.DecorationModel

object AppConfigMapper {
    /**
     * decoration is mapped item by item in the same order, so an empty list gives an empty list. A
     * null decorationNew stays null and never reaches DecorationMapper.
     */
    @JvmStatic
    fun map(model: AppConfigModel): AppConfig = AppConfig(
        canCreatePrivateChats = model.canCreatePrivateChats,
        quarantinedUsers = model.quarantinedUsers,
        modalOnFirstLogin = model.modalOnFirstLogin,
        profileEnabled = model.profileEnabled,
        chatEnabled = model.chatEnabled,
        menuType = model.menuType,
        mode = model.mode,
        groupIsEnabled = model.groupIsEnabled,
        personalWallEnabled = model.personalWallEnabled,
        decoration = model.decoration.map { DecorationItem(it.colorGreen, it.colorheaderBlue) },
        decorationNew = model.decorationNew?.let { DecorationMapper.map(it) },
        canChangePassword = model.canChangePassword,
        passwordLevel = model.passwordLevel,
        isPersonalGroupEnabled = model.isPersonalGroupEnabled,
        hasQuarantineMessage = model.hasQuarantineMessage,
        quarantineMessage = model.quarantineMessage,
        interactiveDocsEnabled = model.interactiveDocsEnabled,
        convertiblesEnabled = model.convertiblesEnabled,
        isAssignSkillsEnabled = model.isAssignSkillsEnabled,
        isSkillsAvailable = model.isSkillsAvailable,
        isCreatePrivatePersonalGroupEnabled = model.isCreatePrivatePersonalGroupEnabled,
        workingHoursEnabled = model.workingHoursEnabled,
    )
}

object DecorationMapper {
    /**
     * The four values are passed by position, so their order must match Decoration's constructor.
     */
    @JvmStatic
    fun map(model: DecorationModel): Decoration =
        Decoration(model.backGround, model.button, model.letraBlanca, model.letraNegra)
}
