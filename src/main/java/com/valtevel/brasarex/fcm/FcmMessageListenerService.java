/*
 * Turns incoming FCM messages into Android notifications and registers refreshed push tokens with
 * the server. onMessageReceived picks title, text and sound from the data map or the notification
 * payload, reloads the pending list from preferences and calls showNotification. showNotification
 * reposts every pending item, then posts a summary or a single notification, and writes the list
 * back as JSON. onNewToken rotates the stored current and old tokens and sends them through
 * PushSender, whose callbacks onSuccess and failureCall set the SENT_TOKEN flag.
 */
package com.valtevel.brasarex.fcm;

import network.PushSender;

import analytics.AppPreferences;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.splash.SplashActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import session.CacheKeys;
import session.SessionManager;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;

import app.validation.ValidatorRegistry;

import notifications.NotificationItem;

import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import events.EventBus;
import events.EventType;

import notifications.NotificationHelper;

public class FcmMessageListenerService extends FirebaseMessagingService implements PushSender.Callback {

    /**
     * Group key shared by the per-item notifications and the summary, so Android bundles them
     * together.
     */
    String notificationGroup = "com.example.staffapp.NotificationGroup";
    /**
     * Accumulates every shown notification; replaced from preferences on each incoming message and
     * written back after each one is shown.
     */
    private ArrayList<NotificationItem> pendingNotifications = new ArrayList<>();

    private int getNotificationColor() {
        String color = AppPreferences.getString("client_color");
        Logger.info("FcmMessageListenerService", "Color " + color);
        int colorId = androidx.core.content.ContextCompat.getColor(this, R.color.colorAccent);

        if (color != null && !TextUtils.isEmpty(color)) {
            // Overrides the theme accent fallback. Color.parseColor takes forms such as #RRGGBB or
            // #AARRGGBB, and a string it cannot parse throws IllegalArgumentException out of this
            // method.
            colorId = Color.parseColor(color);
        }
        Logger.info("FcmMessageListenerService", "Color " + colorId);
        return colorId;
    }

    private int getPendingIntentFlags() {
        // FLAG_ONE_SHOT lets each PendingIntent fire once; FLAG_IMMUTABLE meets the rule on
        // Android 12 and later that every PendingIntent declares its mutability.
        return PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
    }

    /**
     * Splits "a-b-c" into [a, b, c]. StringTokenizer skips empty tokens, so "a--b" gives [a, b]. No
     * groups stored (null) gives an empty list.
     */
    private ArrayList splitByDash(String activeGroups) {
        ArrayList activeGroupsArrayList = new ArrayList();
        StringTokenizer token = new StringTokenizer(activeGroups == null ? "" : activeGroups, "-");
        while (token.hasMoreTokens()) {
            activeGroupsArrayList.add(token.nextToken());
        }
        return activeGroupsArrayList;
    }

    private void showNotification(final String type, final String title, final String text, final String identifier, final String user_id, final String client_id, final String sound, final int isEvent, final String category, final String option) {
        // Clears every posted notification first, because the code below reposts the whole pending
        // list.
        cancelAllNotifications();

        // A false result from ValidatorRegistry.validateAll skips posting, appending and
        // persisting.
        boolean show = ValidatorRegistry.validateAll(identifier, type, isEvent);

        // For type 22 the identifier is sent through EventBus first; when EventBus.send returns
        // true the notification is suppressed.
        if (show && String.valueOf(22).equals(type)) {
            Bundle bundle = new Bundle();
            bundle.putString("identifier", identifier);
            show = !EventBus.send(EventType.NOTIFICATION_MEETING_ROOM_INVITATION, bundle);
        }

        if (show) {
            // Obtiene el sistema de notificaciones de Android.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Seleccionar el channel id dependiendo si tiene o no sonido la notificación.
            String channelId = getChannelId(sound);
            // Crea el intent que se ejecutará al presionar la notificación.
            PendingIntent contentIntent = createContentIntent(type, identifier, user_id, client_id, isEvent, category, option);

            // Appended before the size check, so a first message gives size 1 and takes the
            // single-notification branch.
            pendingNotifications.add(new NotificationItem(type, title, text, identifier, user_id, client_id, sound, isEvent, category, option));

            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            int notificationColor = getNotificationColor();

            NotificationCompat.Builder notificationBuilder;
            // With several pending items each is reposted silently under ids 1..n and a summary
            // goes under id 0; three items give ids 1, 2 and 3 plus a summary reading "3" followed
            // by the lowercased NEW_MESSAGES text.
            if (pendingNotifications.size() > 1) {
                for (int i = 0; i < pendingNotifications.size(); i++) {
                    NotificationItem pendingNotification = pendingNotifications.get(i);
                    notificationManager.notify(
                            i + 1,
                            buildNotification(pendingNotification, "channel_no_sound", notificationColor)
                    );
                }

                // The inbox style shows only the two newest texts; a size above 1 guarantees both
                // exist.
                NotificationItem last = pendingNotifications.get(pendingNotifications.size() - 1);
                NotificationItem penultimate = pendingNotifications.get(pendingNotifications.size() - 2);

                // The summary takes the newest message's title, channel and content intent, and
                // setGroupSummary marks it as the head of notificationGroup.
                notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setContentTitle(title)
                        .setContentText(pendingNotifications.size() + " " + LocalizedStrings.get("NEW_MESSAGES").toLowerCase())
                        .setSmallIcon(R.drawable.bg_shape_logo_side_menu)
                        .setStyle(new NotificationCompat.InboxStyle()
                                .addLine(penultimate.getText())
                                .addLine(last.getText())
                                .setSummaryText(pendingNotifications.size() + " " + LocalizedStrings.get("NEW_MESSAGES").toLowerCase())
                                .setBigContentTitle(LocalizedStrings.get("NEW_NOTIFICATIONS")))
                        .setGroup(notificationGroup)
                        .setColor(notificationColor)
                        .setContentIntent(contentIntent)
                        .setGroupSummary(true);
            } else {
                // A lone message shows its full text expanded and is removed when tapped because
                // of setAutoCancel.
                notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setSmallIcon(R.drawable.bg_shape_logo_side_menu)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setAutoCancel(true)
                        .setColor(notificationColor)
                        .setContentIntent(contentIntent);
            }

            // On Android 8 and later the channel's own sound setting governs, so this builder call
            // only takes effect on older versions.
            if (sound != null) {
                notificationBuilder.setSound(defaultSound);
            } else {
                notificationBuilder.setSound(null);
            }

            // Id 0 is shared by the single and summary notifications, so each new message replaces
            // the previous one in that slot.
            notificationManager.notify(0, notificationBuilder.build());
            new Handler(Looper.getMainLooper()).post(NotificationHelper::updateBadge);
            AppPreferences.putString("notifications", new Gson().toJson(pendingNotifications));
        }
    }

    private void cancelAllNotifications() {
        // A SecurityException is logged and swallowed so the new notification is still posted.
        try {
            NotificationManager notificationManager = (NotificationManager) getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (SecurityException e) {
            Logger.error("FcmMessageListenerService", "clear notification", e);
        }
    }

    private PendingIntent createContentIntent(String type, String identifier, String userId, String clientId,
                                              int isEvent, String category, String option) {
        PendingIntent contentIntent;
        Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
        resultIntent.putExtra("identifier", identifier);
        resultIntent.putExtra("type", type);
        resultIntent.putExtra("user_id", userId);
        resultIntent.putExtra("client_id", clientId);
        resultIntent.putExtra("app_running", true);
        // is_event is added only for value 1, and category and option only when non-empty;
        // otherwise receivers find those extras absent.
        if (isEvent == 1) {
            resultIntent.putExtra("is_event", isEvent);
        }
        if (!TextUtils.isEmpty(category)) {
            resultIntent.putExtra("category", category);
        }
        if (!TextUtils.isEmpty(option)) {
            resultIntent.putExtra("option", option);
        }
        // If SplashActivity is already in the task, the activities above it are cleared and it
        // receives this intent instead of a new instance being created.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        // Android treats intents that differ only in extras as the same PendingIntent, so the
        // request code keeps notifications apart. Identifier "57" gives code 57, and a null or
        // empty identifier gives 0.
        String identifierNoNull = TextUtils.isEmpty(identifier) ? "0" : identifier;
        try {
            contentIntent = PendingIntent.getActivity(this, Integer.parseInt(identifierNoNull), resultIntent, getPendingIntentFlags());
        } catch (NumberFormatException nfe) {
            // A non-numeric identifier falls back to the type as request code, so identifier "abc"
            // with type "8" gives 8; a non-numeric type then throws NumberFormatException.
            contentIntent = PendingIntent.getActivity(this, Integer.parseInt(type), resultIntent, getPendingIntentFlags());
        }
        return contentIntent;
    }

    private Notification buildNotification(NotificationItem notificationItem, String channelId, int notificationColor) {
        PendingIntent pendingIntent = createContentIntent(
                notificationItem.getType(),
                notificationItem.getIdentifier(),
                notificationItem.getUserId(),
                notificationItem.getClientId(),
                notificationItem.getEventFlag(),
                notificationItem.getCategory(),
                notificationItem.getOption()
        );
        // Child entries have no auto-cancel and no sound, and each carries its own content intent,
        // so tapping one opens that item.
        return new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.bg_shape_logo_side_menu)
                .setContentTitle(notificationItem.getTitle())
                .setContentText(notificationItem.getText())
                .setGroup(notificationGroup)
                .setContentIntent(pendingIntent)
                .setColor(notificationColor)
                .setSound(null)
                .build();
    }

    private String getChannelId(String sound) {
        String channelId;
        // Below Android 8 channels do not exist and NotificationCompat ignores the id. On 8 and
        // later any non-null sound string selects the sound channel, and its content is not
        // inspected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveSound = sound != null;
            if (haveSound) {
                channelId = "channel_sound";
            } else {
                channelId = "channel_no_sound";
            }
        } else {
            channelId = "channel_sound";
        }
        return channelId;
    }

    /**
     * Stores the token that was sent under the user's key and marks it sent. Both values come from
     * the bundle built in onNewToken().
     */
    @Override
    public void onSuccess(Bundle bundle) {
        SessionManager sessionManager = SessionManager.getInstance(this.getApplicationContext());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sessionManager.putString(CacheKeys.fcmTokenKey(bundle.getString("user_id")), bundle.getString("current_token"));
        // The sent flag lives in the default SharedPreferences, separate from the SessionManager
        // token store.
        prefs.edit().putBoolean("SENT_TOKEN", true).apply();
    }

    @Override
    public void failureCall(HappyException e) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A failed send leaves the tokens stored by onNewToken in place and only clears the flag.
        prefs.edit().putBoolean("SENT_TOKEN", false).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.info("FcmMessageListenerService", "WOW notificacion FCM");
        Map data = remoteMessage.getData();
        String identifier = (String) data.get("identifier");
        String type = (String) data.get("type");
        String user_id = (String) data.get("user_id");
        String client_id = (String) data.get("client_id");
        String category = (String) data.get("category");
        String option = (String) data.get("option");
        String text = (String) data.get("text");
        String title = (String) data.get("title");
        String sound = (String) data.get("sound");

        // Messages without a type are dropped, and a type that is not an integer makes
        // Integer.parseInt throw NumberFormatException. Type 8 sets isEvent to 1, and every other
        // type sets 0.
        if (type != null) {
            int isEvent = Integer.parseInt(type) == 8 ? 1 : 0;
            String bodyText;
            String bodyTitle;
            String bodySound;
            // If either text or title is empty and a notification payload exists, all three of
            // text, title and sound come from that payload, replacing even a non-empty data title
            // and the data sound.
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(title)) {
                if (remoteMessage.getNotification() != null) {
                    bodyText = remoteMessage.getNotification().getBody();
                    bodyTitle = remoteMessage.getNotification().getTitle();
                    bodySound = remoteMessage.getNotification().getSound();
                } else {
                    bodyText = text;
                    bodyTitle = title;
                    bodySound = sound;
                }
            } else {
                bodyText = text;
                bodyTitle = title;
                bodySound = sound;
            }

            // An empty stored value keeps the in-memory list; otherwise the stored list replaces
            // it, so messages shown earlier are kept.
            String notificationsFromPreference = AppPreferences.getNotifications();
            if (!TextUtils.isEmpty(notificationsFromPreference)) {
                pendingNotifications = JsonParser.parseNotificationList(notificationsFromPreference);
            }

            showNotification(type, bodyTitle, bodyText, identifier, user_id, client_id, bodySound, isEvent, category, option);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        SessionManager sessionManager = SessionManager.getInstance(this.getApplicationContext());
        String user = sessionManager.getString(CacheKeys.currentUserKey());
        String mail = AppPreferences.getString("user_mail" + user);
        // Without a stored mail for the current user, the token is neither stored nor sent.
        if (TextUtils.isEmpty(mail)) {
            return;
        }
        String currentToken = sessionManager.getString(CacheKeys.fcmTokenKey(user));
        String previousToken = sessionManager.getString(CacheKeys.oldFcmTokenKey(user));

        // With no stored token the new one is stored. A different stored token moves to the old
        // key: stored "A" and new "B" leave current "B" and old "A". An equal token changes
        // nothing and keeps whatever old token is stored.
        if (currentToken == null) {
            sessionManager.putString(CacheKeys.fcmTokenKey(user), token);
            currentToken = token;
        } else if (!currentToken.equals(token)) {
            previousToken = currentToken;
            sessionManager.putString(CacheKeys.fcmTokenKey(user), token);
            sessionManager.putString(CacheKeys.oldFcmTokenKey(user), previousToken);
            currentToken = token;
        }
        // The registration URL gets an empty string rather than null when no old token exists.
        if (previousToken == null) {
            previousToken = "";
        }

        String url;
        Bundle params;
        ResponseLogin response = ResponseLogin.loadInstance(this.getApplicationContext());
        // Registration happens only when a saved login exists. Otherwise the token is stored
        // locally but never sent.
        if (response != null) {
            String activeGroups = sessionManager.getString(CacheKeys.topicListKey());
            // Push counts as enabled whenever the PUSH_ENABLED key has any value. The topic string
            // is split on dashes into a list.
            url = ApiUrls.buildPushRegistrationUrl(
                    response.getSessionId(),
                    previousToken,
                    currentToken,
                    sessionManager.getString("PUSH_ENABLED") != null,
                    splitByDash(activeGroups),
                    DeviceInfo.getDeviceId(getApplicationContext()),
                    DeviceInfo.getDeviceName(this.getBaseContext())
            );
            // The bundle carries the token and user back to onSuccess, which stores them under
            // that user's key; here currentToken always equals token.
            params = new Bundle();
            params.putString("current_token", token);
            params.putString("user_id", user);
            PushSender.send(url, params, this);
        }
    }
}
