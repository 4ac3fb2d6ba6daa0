/*
 * Screen operations the settings presenter drives. These cover the timeslots card, the single
 * reminder row, ticket button visibility, the empty state for users without access, and loading
 * and error display, in addition to the shared BaseView methods.
 */
package com.valtevel.brasarex.ui.working_hours.wh_settings;

import base.BaseView;

import com.valtevel.brasarex.beans.NotificationType;
import com.valtevel.brasarex.utils.exceptions.HappyException;

interface WorkingHoursSettingsView extends BaseView {
    void showTimeslotsCard();
    void showNotificationSettings(NotificationType type);
    void setTicketButtonVisible(boolean visible);
    void showEmptyState();

    /**
     * Each takes four notification types. The settings activity implements both this and
     * updateNotificationTypes with empty bodies.
     */
    void showNotificationTypes(NotificationType timeRegister, NotificationType timeRegisterAdmin, NotificationType checkIn, NotificationType checkOut);

    void updateNotificationTypes(NotificationType timeRegister, NotificationType timeRegisterAdmin, NotificationType checkIn, NotificationType checkOut);

    void errorService(HappyException e);

    void finishLoading();

    void showLoading(String message);
}
