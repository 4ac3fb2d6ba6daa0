/*
 * Holds one app configuration: a menu type, feature switches, mode and quarantine codes with their
 * messages, a password level, a list of tab items, a decoration, group and chat creation switches,
 * and a counter. All fields are final and set only by the constructor. equals, hashCode and
 * toString each cover all twenty-two fields in the same declaration order. The static
 * childSerializers array is laid out in that same field order and fills only the tabs slot.
 */
package preferences;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;

import java.util.ArrayList;
import java.util.List;

@kotlinx.serialization.Serializable
public final class AppConfigDto {
   public static final AppConfigSerializerHolder Companion = new AppConfigSerializerHolder();
   /**
    * There are twenty-two entries, one per field in declaration order. Only index 16, tabs, is
    * filled, with a list serializer over TabMainPreferencesSerializer. Adding, removing or
    * reordering fields means shifting this entry to match.
    */
   public static final KSerializer[] childSerializers = new KSerializer[]{null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, new ArrayListSerializer(TabMainPreferencesSerializer.INSTANCE), null, null, null, null, null};
   public final int menuType;
   public final boolean alertsEnabled;
   public final boolean profileEnabled;
   public final boolean interactiveEnabled;
   public final boolean skillsEnabled;
   public final boolean chatEnabled;
   public final boolean personalGroupEnabled;
   public final boolean assignSkillsEnabled;
   public final boolean personalWallEnabled;
   public final boolean workingHoursEnabled;
   public final boolean convertiblesEnabled;
   public final int mode;
   /**
    * Non-null; the constructor checks it under the name modeMsg, the same label toString prints.
    */
   public final String modeMessage;
   public final int quarantined;
   /**
    * Non-null; checked as quarantineMsg, also the label toString prints.
    */
   public final String quarantineMessage;
   public final int passwordLevel;
   /**
    * This is the very list object passed to the constructor, so later changes to that list also
    * change what equals, hashCode and toString see.
    */
   public final List<DecorationItemDto> tabs;
   /**
    * May be null; Intrinsics.areEqual in equals treats two nulls as equal, and hashCode maps null
    * to 0.
    */
   public final DecorationDto decoration;
   public final boolean isCreatePersonalGroupEnabled;
   public final boolean isCreatePrivatePersonalGroupEnabled;
   public final boolean canCreatePrivateChats;
   public final int visualizationsCounter;

   /**
    * tabs arrives as an ArrayList but is stored as a List. decoration is the only reference
    * parameter not passed to checkNotNullParameter, and hashCode treats it as possibly null.
    */
   public AppConfigDto(int menuType, boolean alertsEnabled, boolean profileEnabled, boolean interactiveEnabled, boolean skillsEnabled, boolean chatEnabled, boolean personalGroupEnabled, boolean assignSkillsEnabled, boolean personalWallEnabled, boolean workingHoursEnabled, boolean convertiblesEnabled, int mode, String modeMessage, int quarantined, String quarantineMessage, int passwordLevel, ArrayList<DecorationItemDto> tabs, DecorationDto decoration, boolean isCreatePersonalGroupEnabled, boolean isCreatePrivatePersonalGroupEnabled, boolean canCreatePrivateChats, int visualizationsCounter) {
      super();
      // These checks run before any field is assigned, so a null message or tabs list stops
      // construction outright.
      Intrinsics.checkNotNullParameter(modeMessage, "modeMsg");
      Intrinsics.checkNotNullParameter(quarantineMessage, "quarantineMsg");
      Intrinsics.checkNotNullParameter(tabs, "tabs");
      this.menuType = menuType;
      this.alertsEnabled = alertsEnabled;
      this.profileEnabled = profileEnabled;
      this.interactiveEnabled = interactiveEnabled;
      this.skillsEnabled = skillsEnabled;
      this.chatEnabled = chatEnabled;
      this.personalGroupEnabled = personalGroupEnabled;
      this.assignSkillsEnabled = assignSkillsEnabled;
      this.personalWallEnabled = personalWallEnabled;
      this.workingHoursEnabled = workingHoursEnabled;
      this.convertiblesEnabled = convertiblesEnabled;
      this.mode = mode;
      this.modeMessage = modeMessage;
      this.quarantined = quarantined;
      this.quarantineMessage = quarantineMessage;
      this.passwordLevel = passwordLevel;
      this.tabs = tabs;
      this.decoration = decoration;
      this.isCreatePersonalGroupEnabled = isCreatePersonalGroupEnabled;
      this.isCreatePrivatePersonalGroupEnabled = isCreatePrivatePersonalGroupEnabled;
      this.canCreatePrivateChats = canCreatePrivateChats;
      this.visualizationsCounter = visualizationsCounter;
   }

   /**
    * Compares every field. Strings, tabs and decoration go through Intrinsics.areEqual; primitives
    * are compared with !=.
    */
   @Override
   public boolean equals(Object other) {
      // The same reference always compares equal without checking fields.
      if (this == other) {
         return true;
      } else if (!(other instanceof AppConfigDto)) {
         return false;
      } else {
         AppConfigDto that = (AppConfigDto)other;
         // Fields are compared in declaration order and the first mismatch returns false.
         if (this.menuType != that.menuType) {
            return false;
         } else if (this.alertsEnabled != that.alertsEnabled) {
            return false;
         } else if (this.profileEnabled != that.profileEnabled) {
            return false;
         } else if (this.interactiveEnabled != that.interactiveEnabled) {
            return false;
         } else if (this.skillsEnabled != that.skillsEnabled) {
            return false;
         } else if (this.chatEnabled != that.chatEnabled) {
            return false;
         } else if (this.personalGroupEnabled != that.personalGroupEnabled) {
            return false;
         } else if (this.assignSkillsEnabled != that.assignSkillsEnabled) {
            return false;
         } else if (this.personalWallEnabled != that.personalWallEnabled) {
            return false;
         } else if (this.workingHoursEnabled != that.workingHoursEnabled) {
            return false;
         } else if (this.convertiblesEnabled != that.convertiblesEnabled) {
            return false;
         } else if (this.mode != that.mode) {
            return false;
         } else if (!Intrinsics.areEqual(this.modeMessage, that.modeMessage)) {
            return false;
         } else if (this.quarantined != that.quarantined) {
            return false;
         } else if (!Intrinsics.areEqual(this.quarantineMessage, that.quarantineMessage)) {
            return false;
         } else if (this.passwordLevel != that.passwordLevel) {
            return false;
         } else if (!Intrinsics.areEqual(this.tabs, that.tabs)) {
            // List equality: both lists need the same items in the same order, each compared with
            // DecorationItemDto.equals.
            return false;
         } else if (!Intrinsics.areEqual(this.decoration, that.decoration)) {
            return false;
         } else if (this.isCreatePersonalGroupEnabled != that.isCreatePersonalGroupEnabled) {
            return false;
         } else if (this.isCreatePrivatePersonalGroupEnabled != that.isCreatePrivatePersonalGroupEnabled) {
            return false;
         } else if (this.canCreatePrivateChats != that.canCreatePrivateChats) {
            return false;
         } else {
            return this.visualizationsCounter == that.visualizationsCounter;
         }
      }
   }

   @Override
   public int hashCode() {
      // Uses the usual multiply-by-31 fold in the same field order as equals, so equal objects get
      // equal hashes.
      int menuTypeHash = Integer.hashCode(this.menuType);
      // A byte holding 31; it widens to int in each product and behaves exactly like the literal
      // 31 used at two points of the chain below.
      byte prime = 31;
      int alertsHash = Boolean.hashCode(this.alertsEnabled);
      int profileHash = Boolean.hashCode(this.profileEnabled);
      int interactiveHash = Boolean.hashCode(this.interactiveEnabled);
      int skillsHash = Boolean.hashCode(this.skillsEnabled);
      int chatHash = Boolean.hashCode(this.chatEnabled);
      int personalGroupHash = Boolean.hashCode(this.personalGroupEnabled);
      int assignSkillsHash = Boolean.hashCode(this.assignSkillsEnabled);
      int personalWallHash = Boolean.hashCode(this.personalWallEnabled);
      int workingHoursHash = Boolean.hashCode(this.workingHoursEnabled);
      int convertiblesHash = Boolean.hashCode(this.convertiblesEnabled);
      int modeHash = Integer.hashCode(this.mode);
      // modeMessage, quarantineMessage and tabs are dereferenced with no null guard; the
      // constructor's checks are what keep these calls from throwing.
      int modeMessageHash = this.modeMessage.hashCode();
      int quarantinedHash = Integer.hashCode(this.quarantined);
      int quarantineMessageHash = this.quarantineMessage.hashCode();
      int passwordLevelHash = Integer.hashCode(this.passwordLevel);
      int tabsHash = this.tabs.hashCode();
      DecorationDto decoration = this.decoration;
      int decorationHash;
      // Only decoration is allowed to be null here, and it then adds 0.
      if (decoration == null) {
         decorationHash = 0;
      } else {
         decorationHash = decoration.hashCode();
      }

      int createPersonalGroupHash = Boolean.hashCode(this.isCreatePersonalGroupEnabled);
      int createPrivatePersonalGroupHash = Boolean.hashCode(this.isCreatePrivatePersonalGroupEnabled);
      int privateChatsHash = Boolean.hashCode(this.canCreatePrivateChats);
      // The int arithmetic wraps silently on overflow. Example for the first step: menuType 2 and
      // alertsEnabled true give 2 * 31 + 1231 = 1293 before profileEnabled is folded in.
      return ((((((((((((((((((((menuTypeHash * prime + alertsHash) * prime + profileHash) * prime + interactiveHash) * prime + skillsHash) * prime + chatHash) * prime + personalGroupHash) * prime + assignSkillsHash) * prime + personalWallHash) * prime + workingHoursHash) * prime + convertiblesHash) * prime + modeHash) * prime + modeMessageHash) * prime + quarantinedHash) * prime + quarantineMessageHash) * prime + passwordLevelHash) * prime + tabsHash) * 31 + decorationHash) * prime + createPersonalGroupHash) * prime + createPrivatePersonalGroupHash) * prime + privateChatsHash) * 31 + Integer.hashCode(this.visualizationsCounter);
   }

   @Override
   public String toString() {
      // The prefix is ConfigAppPreferences, and the two message fields print as modeMsg and
      // quarantineMsg. Nested values use the toString of DecorationDto and DecorationItemDto, and
      // a null decoration prints as null.
      return "ConfigAppPreferences(menuType=" + this.menuType + ", alertsEnabled=" + this.alertsEnabled + ", profileEnabled=" + this.profileEnabled + ", interactiveEnabled=" + this.interactiveEnabled + ", skillsEnabled=" + this.skillsEnabled + ", chatEnabled=" + this.chatEnabled + ", personalGroupEnabled=" + this.personalGroupEnabled + ", assignSkillsEnabled=" + this.assignSkillsEnabled + ", personalWallEnabled=" + this.personalWallEnabled + ", workingHoursEnabled=" + this.workingHoursEnabled + ", convertiblesEnabled=" + this.convertiblesEnabled + ", mode=" + this.mode + ", modeMsg=" + this.modeMessage + ", quarantined=" + this.quarantined + ", quarantineMsg=" + this.quarantineMessage + ", passwordLevel=" + this.passwordLevel + ", tabs=" + this.tabs + ", decoration=" + this.decoration + ", isCreatePersonalGroupEnabled=" + this.isCreatePersonalGroupEnabled + ", isCreatePrivatePersonalGroupEnabled=" + this.isCreatePrivatePersonalGroupEnabled + ", canCreatePrivateChats=" + this.canCreatePrivateChats + ", visualizationsCounter=" + this.visualizationsCounter + ")";
   }
}
