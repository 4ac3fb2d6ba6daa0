/*
 * Static helpers shared across the app: builders for the fixed categories, areas and banners,
 * parsing and formatting of text, URLs, files, times and distances, and styling of widgets and
 * spannable text. The builders read labels through LocalizedStrings, and several helpers fetch
 * colours and resources from the context returned by AndroidApplication.g(). The widget tint
 * helpers read the static colour fields, which stay 0 until loadThemeColors fills them, so that
 * call has to come before any tinting. Most parsers catch their own failures and return a fallback
 * such as 0, an empty string or null rather than throwing.
 */
package com.valtevel.brasarex.utils;

import matching.EmailMatch;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.exifinterface.media.ExifInterface;

import com.google.gson.Gson;
import com.valtevel.brasarex.AndroidApplication;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Banner;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.DocumentProfile;
import com.valtevel.brasarex.dto.response.ResponseOpenID;

import app.util.LocalizedStrings;
import app.util.Logger;
import app.util.DeviceInfo;
import app.util.DateUtils;
import common.Side;

import dates.DateParts;
import autoplay.AutoplayStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import spans.SpannableItem;

/**
 * Has only static members and is never instantiated; every helper is called on the class itself.
 */
public abstract class AppUtils {

    /**
     * Anchored at both ends and case-insensitive, so the whole input has to be one address whose
     * final label is 2 to 6 letters.
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

    /**
     * One shared SecureRandom; randomIntInRange and randomLetters both draw from it.
     */
    public static SecureRandom random = new SecureRandom();

    /**
     * Theme colours are held as static state. They are written only by loadThemeColors and read by
     * the tint helpers, and each is 0 until that method runs.
     */
    public static int primaryColor;
    public static int accentColor;
    public static int secondaryColor;
    /**
     * Initially set from the same colour resource as primaryColor; it only gets its 0x40 alpha
     * when a valid theme primary colour is passed to loadThemeColors.
     */
    public static int primaryColorTranslucent;

    /**
     * Legacy mode separates block-level elements with blank lines.
     */
    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Types 4 to 7 each choose a singular or plural key depending on isPlural; any other type
     * returns the "DETAIL" label whatever isPlural is.
     */
    public static String getTypeLabel(boolean isPlural, int type) {
        String label;
        switch (type) {
            case 4:
                label = isPlural ? LocalizedStrings.get("SURVEYS") : LocalizedStrings.get("SURVEY");
                break;
            case 5:
                label = isPlural ? LocalizedStrings.get("PUBLICATIONS") : LocalizedStrings.get("PUBLICATION");
                break;
            case 6:
                label = isPlural ? LocalizedStrings.get("SUGGESTIONS") : LocalizedStrings.get("SUGGESTION");
                break;
            case 7:
                label = isPlural ? LocalizedStrings.get("IDEAS") : LocalizedStrings.get("IDEA");
                break;
            default:
                label = LocalizedStrings.get("DETAIL");
                break;
        }
        return label;
    }

    /**
     * Commas are turned into dots before parsing, so "3,5" gives 3.5. Any text that still fails to
     * parse returns 0.0, which a caller cannot tell apart from a real zero. s must not be null.
     */
    public static double parseDoubleSafe(String s) {
        double result = 0.0;
        String sanitized = s.replace(",", ".");
        try {
            result = Double.parseDouble(sanitized);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static String trimTrailingBreaks(String body) {
        // Removes trailing "<br/>" tags and newlines one at a time and trims after each removal,
        // so "Hi<br/>\n <br/>" becomes "Hi". Trailing spaces that come before the loop starts are
        // not trimmed, so "Hi<br/> " is returned unchanged.
        while (body.endsWith("<br/>") || body.endsWith("\n")) {
            if (body.endsWith("<br/>")) {
                body = body.substring(0, body.length() - 5).trim();
            } else if (body.endsWith("\n")) {
                body = body.substring(0, body.length() - 1).trim();
            }
        }
        return body;
    }

    /**
     * Builds a local category whose id and type are both -6; each builder below uses its own fixed
     * negative id.
     */
    public static Category createSettingsCategory() {
        Category settingsCategory = new Category();
        settingsCategory.setName(LocalizedStrings.get("SETTINGS"));
        settingsCategory.setImage("");
        settingsCategory.setId(String.valueOf(-6));
        settingsCategory.setType(-6);
        settingsCategory.setInteractiveEnabled(1);
        return settingsCategory;
    }

    /**
     * Id -7 matches the id set by createHomeArea; the type is 5 and both interaction and creation
     * are enabled.
     */
    public static Category createHomeCategory() {
        Category homeCategory = new Category();
        homeCategory.setName(LocalizedStrings.get("HOME"));
        homeCategory.setImage("");
        homeCategory.setId(String.valueOf(-7));
        homeCategory.setType(5);
        homeCategory.setInteractiveEnabled(1);
        homeCategory.setCreateEnabled(1);
        homeCategory.setHelpMsg("");
        return homeCategory;
    }

    /**
     * The same type-5 shape as home, with id -2 and a localized help message for the empty state.
     */
    public static Category createMyNetworkCategory() {
        Category myNetworkCategory = new Category();
        myNetworkCategory.setName(LocalizedStrings.get("MY_NETWORK"));
        myNetworkCategory.setImage("");
        myNetworkCategory.setId(String.valueOf(-2));
        myNetworkCategory.setType(5);
        myNetworkCategory.setInteractiveEnabled(1);
        myNetworkCategory.setCreateEnabled(1);
        myNetworkCategory.setHelpMsg(LocalizedStrings.get("EMPTY_NETWORK_TEXT"));
        return myNetworkCategory;
    }

    public static Category createConversationsCategory() {
        Category category = new Category();
        category.setName(LocalizedStrings.get("CONVERSATIONS"));
        category.setImage("");
        category.setId(String.valueOf(-8));
        category.setType(-8);
        category.setInteractiveEnabled(1);
        return category;
    }

    public static Category createMyEventsCategory() {
        Category myEventsCategory = new Category();
        myEventsCategory.setName(LocalizedStrings.get("MY_EVENTS"));
        myEventsCategory.setImage("");
        myEventsCategory.setId(String.valueOf(-9));
        myEventsCategory.setType(-9);
        myEventsCategory.setInteractiveEnabled(1);
        myEventsCategory.setCreateEnabled(1);
        return myEventsCategory;
    }

    public static Category createMySurveysCategory() {
        Category category = new Category();
        category.setName(LocalizedStrings.get("MY_SURVEYS"));
        category.setImage("");
        category.setId(String.valueOf(-10));
        category.setType(-10);
        category.setInteractiveEnabled(1);
        category.setCreateEnabled(1);
        return category;
    }

    public static Category createPersonalGroupsCategory() {
        Category category = new Category();
        category.setName(LocalizedStrings.get("MY_PERSONAL_GROUPS"));
        category.setImage("");
        category.setId(String.valueOf(-5));
        category.setType(-5);
        category.setInteractiveEnabled(1);
        return category;
    }

    public static Category createPrivateCategory() {
        Category privateCategory = new Category();
        privateCategory.setName(LocalizedStrings.get("PRIVATE_POSTS"));
        privateCategory.setImage("");
        privateCategory.setId(String.valueOf(-11));
        // Unlike the other builders, this category has type 26 and both interaction and creation
        // set to 0.
        privateCategory.setType(26);
        privateCategory.setInteractiveEnabled(0);
        privateCategory.setCreateEnabled(0);
        privateCategory.setInteractiveEnabled(0);
        privateCategory.setHelpMsg("");
        return privateCategory;
    }

    /**
     * An empty or null icon falls back to a drawable resource id turned into a string, so the icon
     * field holds either caller text or a numeric id.
     */
    public static CompanyArea createHomeArea(String defaultHomeIcon) {
        CompanyArea homeArea = new CompanyArea();
        homeArea.setId(String.valueOf(-7));
        homeArea.setType(String.valueOf(-7));
        homeArea.setName(LocalizedStrings.get("HOME"));
        if (TextUtils.isEmpty(defaultHomeIcon)) {
            homeArea.setIcon(String.valueOf(R.drawable.ic_home_area_icon));
        } else {
            homeArea.setIcon(defaultHomeIcon);
        }
        homeArea.setCategories(new ArrayList());
        homeArea.setInteractiveEnabled(1);
        return homeArea;
    }

    /**
     * Id and type are both -11 and every interactive flag is 0, so reactions, comments, likes and
     * shares are all off.
     */
    public static CompanyArea createPrivateArea() {
        CompanyArea privateArea = new CompanyArea();
        privateArea.setId(String.valueOf(-11));
        privateArea.setType(String.valueOf(-11));
        privateArea.setName(LocalizedStrings.get("HOME"));
        privateArea.setIcon(String.valueOf(R.drawable.ic_public));
        privateArea.setCategories(new ArrayList());
        privateArea.setInteractiveEnabled(0);
        privateArea.setInteractiveReaction(0);
        privateArea.setInteractiveComment(0);
        privateArea.setInteractiveLike(0);
        privateArea.setInteractiveShare(0);
        return privateArea;
    }

    public static CompanyArea createMyEventsArea() {
        CompanyArea myEventsArea = new CompanyArea();
        myEventsArea.setId(String.valueOf(-9));
        myEventsArea.setName(LocalizedStrings.get("MY_EVENTS"));
        // The icon is a raw resource id written as a string.
        myEventsArea.setIcon(String.valueOf(2131231181));
        myEventsArea.setInteractiveEnabled(1);
        return myEventsArea;
    }

    public static CompanyArea createMySurveysArea() {
        CompanyArea mySurveysArea = new CompanyArea();
        mySurveysArea.setId(String.valueOf(-10));
        mySurveysArea.setName(LocalizedStrings.get("MY_SURVEYS"));
        mySurveysArea.setIcon(String.valueOf(R.drawable.ic_drawer_calendar));
        mySurveysArea.setInteractiveEnabled(1);
        return mySurveysArea;
    }

    public static CompanyArea createPersonalGroupsArea() {
        CompanyArea categoryArea = new CompanyArea();
        categoryArea.setId(String.valueOf(-5));
        categoryArea.setName(LocalizedStrings.get("MY_PERSONAL_GROUPS"));
        categoryArea.setIcon(String.valueOf(2131231182));
        categoryArea.setInteractiveEnabled(1);
        return categoryArea;
    }

    public static CompanyArea createConversationsArea() {
        CompanyArea myConversationsArea = new CompanyArea();
        myConversationsArea.setId(String.valueOf(-8));
        myConversationsArea.setName(LocalizedStrings.get("CONVERSATIONS"));
        myConversationsArea.setIcon(String.valueOf(2131231180));
        myConversationsArea.setInteractiveEnabled(1);
        return myConversationsArea;
    }

    /**
     * Uses the positive id 4, unlike the negative ids of the other local areas.
     */
    public static CompanyArea createScheduleArea() {
        CompanyArea myConversationsArea = new CompanyArea();
        myConversationsArea.setId(String.valueOf(4));
        myConversationsArea.setName(LocalizedStrings.get("SCHEDULE_REGISTRY"));
        myConversationsArea.setIcon(String.valueOf(R.drawable.ic_maps_place));
        myConversationsArea.setInteractiveEnabled(1);
        return myConversationsArea;
    }

    /**
     * The only local area built here with every interactive flag set to 1, and it carries type
     * "5".
     */
    public static CompanyArea createMyNetworkArea() {
        CompanyArea myNetworkArea = new CompanyArea();
        myNetworkArea.setId(String.valueOf(-2));
        myNetworkArea.setName(LocalizedStrings.get("MY_NETWORK"));
        myNetworkArea.setIcon(String.valueOf(2131231184));
        myNetworkArea.setInteractiveEnabled(1);
        myNetworkArea.setInteractiveReaction(1);
        myNetworkArea.setInteractiveComment(1);
        myNetworkArea.setInteractiveLike(1);
        myNetworkArea.setInteractiveShare(1);
        myNetworkArea.setType(String.valueOf(5));
        return myNetworkArea;
    }

    /**
     * The colour is taken from a colour resource as "#RRGGBB". Type -1 and the custom-banner flag
     * mark this banner as built locally; no id is set.
     */
    public static Banner createUpdateBanner() {
        Banner banner = new Banner();
        banner.setColor(colorToHex(AndroidApplication.g(), R.color.color_update_banner));
        banner.setText(LocalizedStrings.get("UPDATE_AVAILABLE"));
        banner.setImageSmall("update_banner");
        banner.setUrl("market://details?id=com.example.workerapp");
        banner.setCustomBanner(true);
        banner.setType(-1);
        return banner;
    }

    /**
     * Id and type are both -2. The banner can be dismissed and has no target URL.
     */
    public static Banner createWhitelistBanner() {
        Banner banner = new Banner();
        banner.setId(String.valueOf(-2));
        banner.setColor(colorToHex(AndroidApplication.g(), R.color.color_whitelist));
        banner.setText(LocalizedStrings.get("WHITELIST_WARNING"));
        banner.setImageSmall("push_banner");
        banner.setUrl("");
        banner.setDismissable(1);
        banner.setCustomBanner(true);
        banner.setType(-2);
        return banner;
    }

    /**
     * Returns null when Gson throws, for example on malformed JSON; the failure is only logged.
     */
    public static ResponseOpenID parseOpenIdResponse(String decodedText) {
        ResponseOpenID responseOpenID = null;
        try {
            Gson gson = new Gson();
            responseOpenID = gson.fromJson(decodedText, ResponseOpenID.class);
        } catch (Exception e) {
            Log.i("OPENID", "Can not convert text into ResponseOpenID.");
        }
        return responseOpenID;
    }

    public static ResponseOpenID decodeOpenIdToken(String token) {
        // A dot-separated token is split into its segments. Each segment is Base64-decoded in
        // turn, and the first one whose text contains "employee_number" or "sub" is parsed.
        String[] splitToken = token.split("\\.");

        for (String tok : splitToken) {
            try {
                // URL-safe characters are mapped to the default Base64 alphabet before decoding.
                byte[] decodedBytes = Base64.decode(tok.replace('-', '+').replace('_', '/'), 0);
                String decodedText = new String(decodedBytes, StandardCharsets.UTF_8);
                // This is a plain substring test on the decoded text, so any segment that holds
                // "sub" anywhere is picked.
                if (decodedText.contains("employee_number") || decodedText.contains("sub")) {
                    return parseOpenIdResponse(decodedText);
                }
            } catch (IllegalArgumentException e) {
                Log.i("OPENID", "Token part was not able to be decoded.");
            }
        }
        return null;
    }

    public static String colorToHex(Context context, int id) {
        // Masking with 16777215 keeps the low 24 bits and drops alpha, so 0xFF3366CC becomes
        // "#3366CC".
        int color = ContextCompat.getColor(context, id) & 16777215;
        return String.format("#%06X", new Object[]{Integer.valueOf(color)});
    }

    public static String intToHex(int colorInt) {
        // The same masking as colorToHex, for a colour int that is already resolved.
        int color = colorInt & 16777215;
        return String.format("#%06X", new Object[]{Integer.valueOf(color)});
    }

    /**
     * Keeps the query's order by using a LinkedHashMap. Keys and values are URL-decoded as UTF-8,
     * and a repeated key keeps its last value. Each pair must contain "=", because indexOf
     * returning -1 makes substring throw. A null query makes split throw.
     */
    public static Map getQueryParams(URL url) throws UnsupportedEncodingException {
        Map params = new LinkedHashMap();
        String urlQuery = url.getQuery();
        String[] pairs = urlQuery.split("&");

        for (String param : pairs) {
            int index = param.indexOf("=");
            String key = URLDecoder.decode(param.substring(0, index), "UTF-8");
            String value = URLDecoder.decode(param.substring(index + 1), "UTF-8");
            params.put(key, value);
        }

        return params;
    }

    /**
     * A URL without a query returns false straight away. Otherwise the result is true when the key
     * is present, even with an empty value.
     */
    public static boolean hasUrlParam(String urlString, String paramKey) {
        String value;
        try {
            URL url = new URL(urlString);
            if (url.getQuery() == null) {
                return false;
            }
            Map params = getQueryParams(url);
            value = (String) params.get(paramKey);
        } catch (Exception e) {
            Log.i("UTILS", "Cant get params from URL");
            value = "";
        }

        return value != null;
    }

    /**
     * Substring test: with value "a,b,c", paramValue "b" returns true. A missing key returns
     * false.
     */
    public static boolean urlParamContains(String urlString, String paramKey, String paramValue) {
        String value;
        try {
            URL url = new URL(urlString);
            Map params = getQueryParams(url);
            value = (String) params.get(paramKey);
        } catch (Exception e) {
            Log.i("UTILS", "Cant get params from URL");
            value = "";
        }

        return value != null && value.contains(paramValue);
    }

    /**
     * Integer maths, multiplying first: for a 1920×1080 source and finalValue 300, 300*1920/1080 =
     * 533. currentHeight must not be 0.
     */
    public static int scaleProportion(int currentWidth, int currentHeight, int finalValue) {
        return finalValue * currentWidth / currentHeight;
    }

    public static String padTwoDigits(int value) {
        // Only values below 10 get a leading zero, so 7 gives "07", 12 gives "12" and -3 gives
        // "0-3".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String formatTime(int hourOfDay, int minutes) {
        return padTwoDigits(hourOfDay) + ":" + padTwoDigits(minutes);
    }

    /**
     * Both ends are included: min 3 and max 5 give nextInt(3)+3, which is 3, 4 or 5. max has to be
     * at least min, or nextInt throws.
     */
    public static int randomIntInRange(int min, int max) {
        return random.nextInt(max - min + 1) + min;
    }

    public static String randomLetters() {
        int length = 20;
        StringBuilder randomSB = new StringBuilder(length);

        for (int idx = 0; idx < length; ++idx) {
            // nextFloat is below 1.0, so the offset runs from 0 to 25 and each of the 20
            // characters is a lowercase letter from 'a' to 'z'.
            char ch = (char) (97 + (int) (random.nextFloat() * 26.0F));
            randomSB.append(ch);
        }

        return randomSB.toString();
    }

    /**
     * The count is always written first, so (“none”, "item", "items", 0) gives "0 none", 1 gives
     * "1 item" and 3 gives "3 items"; negative counts also use noRecords.
     */
    public static String pluralize(String noRecords, String singularString, String pluralString, int records) {
        StringBuilder sb = new StringBuilder();
        sb.append(records);
        sb.append(" ");
        if (records == 1) {
            sb.append(singularString);
        } else if (records > 1) {
            sb.append(pluralString);
        } else {
            sb.append(noRecords);
        }

        return sb.toString();
    }

    /**
     * Both arguments are found by their first occurrence in the filled text, so a word that also
     * appears earlier in the template gets the span there. The template has to yield text that
     * contains both arguments; otherwise indexOf returns -1 and setSpan throws.
     */
    public static Spannable makeTwoBoldSpannable(String completetemplate, String argument1, String argument2) {
        String str = fillTwoPlaceholders(completetemplate, argument1, argument2);
        int firstIndex = str.indexOf(argument1);
        int secondIndex = str.indexOf(argument2);
        SpannableString wordtoSpan = new SpannableString(str);
        wordtoSpan.setSpan(new StyleSpan(1), firstIndex, firstIndex + argument1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new StyleSpan(1), secondIndex, secondIndex + argument2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordtoSpan;
    }

    /**
     * The one-argument form of makeTwoBoldSpannable, with the same first-occurrence rule for
     * finding where the span goes.
     */
    public static Spannable makeBoldSpannable(String completetemplate, String argument1) {
        String str = fillPlaceholder(completetemplate, argument1);
        int index = str.indexOf(argument1);
        SpannableString wordtoSpan = new SpannableString(str);
        wordtoSpan.setSpan(new StyleSpan(1), index, index + argument1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordtoSpan;
    }

    /**
     * Every "XXX" is replaced, not only the first. An empty template or a null argument gives "".
     */
    public static String fillPlaceholder(String completetemplate, String argument1) {
        String str = "";
        if (!TextUtils.isEmpty(completetemplate) && argument1 != null) {
            str = completetemplate.replace("XXX", argument1);
        }

        return str;
    }

    /**
     * A null argument2 leaves any "YYY" in place, so ("Hi XXX, see YYY", "Ana", null) gives "Hi
     * Ana, see YYY".
     */
    public static String fillTwoPlaceholders(String completetemplate, String argument1, String argument2) {
        String str = fillPlaceholder(completetemplate, argument1);
        if (argument2 != null) {
            str = str.replace("YYY", argument2);
        }

        return str;
    }

    /**
     * Fills "XXX", "YYY" and "ZZZ" in that order; each null argument leaves its marker untouched.
     */
    public static String fillTemplate(String completetemplate, String argument1, String argument2, String argument3) {
        String str = fillTwoPlaceholders(completetemplate, argument1, argument2);
        if (argument3 != null) {
            str = str.replace("ZZZ", argument3);
        }

        return str;
    }

    /**
     * The input is in seconds: 3725 gives 1 hour and 2 minutes, which prints as "01:02". Leftover
     * seconds are dropped, not rounded.
     */
    public static String formatHhMm(long seconds) {
        long hours = TimeUnit.SECONDS.toHours(seconds);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds - TimeUnit.HOURS.toSeconds(hours));
        TimeUnit.MINUTES.toSeconds(minutes);
        return String.format("%02d:%02d", new Object[]{hours, minutes});
    }

    /**
     * The last dot has to come after index 0, so ".png" is rejected while "a.PNG" passes because
     * of the lowercasing.
     */
    public static boolean isImageFile(String filePath) {
        if (filePath.lastIndexOf(".") > 0) {
            String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
            extension = extension.toLowerCase();
            if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("gif")) {
                return true;
            }
        }

        return false;
    }

    /**
     * The same four extensions as isImageFile, compared after lowercasing the extension alone.
     */
    public static boolean isImageExtension(String extension) {
        extension = extension.toLowerCase();
        return extension.equals("png") || extension.equals("jpg") || extension.equals("jpeg") || extension.equals("gif");
    }

    public static float toScaledFloat(int value) {
        return (float)value * 0.3398058F;
    }

    /**
     * Rounds to the nearest multiple of 60, with a remainder of 30 rounding up: 125 gives 120 and
     * 150 gives 180. formatDuration passes seconds here, so the step is one minute.
     */
    public static long roundToHalfMinute(long millis) {
        long remainder = millis % (long)60;
        long returnValue;
        long rest;
        if (remainder >= (long)30) {
            rest = (long)60 - remainder;
            returnValue = millis + rest;
        } else {
            returnValue = millis - remainder;
        }

        return returnValue;
    }

    /**
     * The input is treated as seconds once rounded: 3690 rounds to 3720, which is 1 hour and 2
     * minutes and gives "1h 2m". 3600 gives "1h", and 45 rounds to 60, which gives "1min".
     */
    public static String formatDuration(long millis) {
        millis = roundToHalfMinute(millis);
        long hours = TimeUnit.SECONDS.toHours(millis);
        long minutes = TimeUnit.SECONDS.toMinutes(millis - TimeUnit.HOURS.toSeconds(hours));
        TimeUnit.MINUTES.toSeconds(minutes);
        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        String time;
        // When both parts are zero, the last branch is taken and the result is "0min".
        if (hours > (long)0 && minutes > (long)0) {
            time = format.format((float)hours) + "h " + format.format((float)minutes) + "m";
        } else if (hours > (long)0) {
            time = format.format((float)hours) + "h";
        } else {
            time = format.format((float)minutes) + "min";
        }

        return time;
    }

    public static String formatDistance(double originLatitude, double originLongitude, double endLatitude, double endLongitude) {
        Location startLocation = new Location("");
        startLocation.setLatitude(originLatitude);
        startLocation.setLongitude(originLongitude);
        Location endLocation = new Location("");
        endLocation.setLatitude(endLatitude);
        endLocation.setLongitude(endLongitude);
        // distanceTo returns metres. They are rounded to a whole number but kept as a double, so
        // 250 metres prints as "250.0m".
        double distance = Math.round(startLocation.distanceTo(endLocation));
        // Anything under one metre gives an empty string and nothing is shown.
        if (distance < 1.0D) {
            return "";
        } else {
            String distanceText;
            if (distance < 1000.0D) {
                distanceText = distance + "m";
            } else {
                distance /= 1000.0D;
                // At 1000 m or more the value is divided by 1000 and formatted with two decimals
                // in the default locale, so 1534 gives "1.53km".
                distanceText = String.format("%.2f", new Object[]{distance}) + "km";
            }

            return distanceText;
        }
    }

    /**
     * Grabs a frame from the video at the path. Any failure is logged and then rethrown as a
     * Throwable whose message carries the original one, and the retriever is released in finally
     * on both paths.
     */
    public static Bitmap getVideoFrame(String videoPath) throws Throwable {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        Bitmap bitmap;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath, new HashMap());
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            Logger.error("Utils", "retrive video frame", e);
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
                if (Build.VERSION.SDK_INT >= 29) {
                    mediaMetadataRetriever.release();
                }
            }
        }

        return bitmap;
    }

    /**
     * The input must be a whole number of microseconds: "1500000" gives "1.50". Text that is not
     * numeric throws NumberFormatException.
     */
    public static String formatMicrosAsSeconds(String microseconds) {
        long micros = Long.parseLong(microseconds);
        double seconds = (double)micros * 1.0E-6D;
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(seconds);
    }

    /**
     * "0" maps to FOREVER and "2" to NEVER. Every other value, null included, stays AUTO.
     */
    public static AutoplayStatus parseAutoplayState(String autoPlayState) {
        AutoplayStatus autoplayState = AutoplayStatus.AUTOPLAY_STATE_AUTO;
        if ("0".equals(autoPlayState)) {
            autoplayState = AutoplayStatus.AUTOPLAY_STATE_FOREVER;
        } else if ("2".equals(autoPlayState)) {
            autoplayState = AutoplayStatus.AUTOPLAY_STATE_NEVER;
        }

        return autoplayState;
    }

    /**
     * Only "png", "jpg" and "pdf" produce output; any other extension returns "". PNG and JPG are
     * both scaled, with 1600 passed to the loader, turned upright from their EXIF data and
     * re-encoded as JPEG at quality 90, so a PNG also comes back as image/jpeg.
     */
    public static String encodeFileToDataUri(Context context, Uri uri, String extension) {
        String dataUri = "";

        try {
            extension = extension.toLowerCase();
            if (!extension.equals("png") && !extension.equals("jpg")) {
                if (extension.equals("pdf")) {
                    // PDF bytes are embedded unchanged, with no scaling or re-encoding.
                    InputStream inputStream = context.getContentResolver().openInputStream(uri);
                    byte[] bytes = readAllBytes(inputStream);
                    dataUri = "data:application/pdf;base64," + Base64.encodeToString(bytes, 0);
                }
            } else {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap resized = DeviceInfo.loadScaledBitmap(context, uri, 1600);
                // A second stream is opened on the same URI because the EXIF orientation has to be
                // read from the original file, not from the scaled bitmap.
                InputStream exifStream = context.getContentResolver().openInputStream(uri);
                resized = correctImageOrientation(exifStream, resized);
                resized.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                byte[] compressed = stream.toByteArray();
                dataUri = "data:image/jpeg;base64," + Base64.encodeToString(compressed, 0);
            }
        } catch (IOException e) {
            Logger.error("UTILS", e.getMessage(), e);
        }

        return dataUri;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. The stream is left open, so closing it
     * stays the caller's job.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];

        int n;
        while((n = inputStream.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }

        return bos.toByteArray();
    }

    public static String readAssetAsString(AssetManager assetManager, String fileName) {
        InputStream inputStream = null;
        byte[] buffer = null;
        try {
            inputStream = assetManager.open(fileName);
            // The buffer is sized from available(), so the result is only as long as that first
            // estimate.
            buffer = new byte[inputStream.available()];
            while (inputStream.read(buffer) > 0) {
            }
        } catch (IOException e) {
            Logger.error("Utils", "inputstream error", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        // Returns null when the asset could not be opened. The bytes are decoded with the platform
        // default charset.
        if (buffer != null) {
            return new String(buffer);
        }
        return null;
    }

    /**
     * Matches the scheme anywhere in the string, not only at the start.
     */
    public static boolean isContentUri(String uri) {
        return uri.contains("content://");
    }

    /**
     * Returns "" for null or empty input; a string without "/" comes back whole.
     */
    public static String getLastSegmentOrEmpty(String str) {
        String lastSegment = "";
        if (!TextUtils.isEmpty(str)) {
            lastSegment = str.substring(str.lastIndexOf("/") + 1);
        }

        return lastSegment;
    }

    /**
     * The same as getLastSegmentOrEmpty without the empty check, so a trailing "/" gives "" here.
     */
    public static String getLastPathSegment(String filePath) {
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    public static String getLastSegment(String filePath) {
        // split drops trailing empty strings, so "a/b/" gives "b", while getLastPathSegment gives
        // "" for the same input.
        String[] segments = filePath.split("/");
        return segments[segments.length - 1];
    }

    public static String getMimeType(String uri) {
        String mimeType = null;
        if (uri != null) {
            // With no dot, lastIndexOf gives -1 and the whole string is used as the extension. An
            // unknown extension makes MimeTypeMap return null.
            String fileExtension = uri.substring(uri.lastIndexOf(".") + 1);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }

        return mimeType;
    }

    /**
     * Cuts off the query first, then takes the text after the last dot and stops at any "%" or
     * "/": "File.PDF?x=1" gives "pdf" and "a.b/c" gives "b". Returns null when there is no dot.
     */
    public static String getFileExtension(String filePath) {
        String extension = null;
        String toSearch;
        if (filePath.contains("?")) {
            toSearch = filePath.substring(0, filePath.indexOf("?"));
        } else {
            toSearch = filePath;
        }

        if (toSearch.lastIndexOf(".") != -1) {
            extension = toSearch.substring(toSearch.lastIndexOf(".") + 1);
            if (extension.contains("%")) {
                extension = extension.substring(0, extension.indexOf("%"));
            }

            if (extension.contains("/")) {
                extension = extension.substring(0, extension.indexOf("/"));
            }

            extension = extension.toLowerCase();
        }

        return extension;
    }

    /**
     * Keeps only categories of type 5, 6 or 7, in their original order. Every element has to be a
     * Category, or the cast throws.
     */
    public static ArrayList filterCategoriesByType(ArrayList categories) {
        ArrayList<Category> list = new ArrayList();

        for (Category cat : (ArrayList<Category>) categories) {
            if (cat.getType() == 7 || cat.getType() == 6 || cat.getType() == 5) {
                list.add(cat);
            }
        }

        return list;
    }

    /**
     * Compares the text after the last dot without regard to case; with no dot, the whole path is
     * compared with "gif".
     */
    public static boolean isGifFile(String filePath) {
        String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
        extension = extension.toLowerCase();
        extension = extension.toLowerCase();
        return extension.equals("gif");
    }

    /**
     * Type -1 names the file after the container's last path segment plus ".zip". A non-empty name
     * is then prefixed with the first six hex characters of the MD5 of name, container and date,
     * so "report.pdf" turns into six hex characters followed by "report.pdf".
     */
    public static String buildDocumentFileName(DocumentProfile mDocument) {
        String fileName;
        if (mDocument.getType() == -1) {
            fileName = getLastSegment(mDocument.getContainer()) + ".zip";
        } else {
            fileName = mDocument.getFileName();
        }

        if (!TextUtils.isEmpty(fileName)) {
            String fileNumber = fileName + mDocument.getContainer() + mDocument.getDateTime();
            fileNumber = md5(fileNumber);
            // When MD5 is unavailable, md5 returns null and the name is kept without a prefix.
            if (fileNumber != null) {
                fileName = fileNumber.substring(0, 6) + fileName;
            }
        }

        return fileName;
    }

    public static String removeHash(String tagName) {
        return tagName.replace("#", "");
    }

    public static ArrayList extractUrls(String text) {
        ArrayList<String> containedUrls = new ArrayList();
        if (!TextUtils.isEmpty(text)) {
            String urlRegex = "\\(?\\b(http://|https://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;*]*[-A-Za-z0-9+&@#/%=~_()|]";
            Pattern pattern = Pattern.compile(urlRegex);
            Matcher urlMatcher = pattern.matcher(text);

            String urlStr;
            // Each match is added at the end of the loop body, after the strip below has run.
            for(urlStr = ""; urlMatcher.find(); containedUrls.add(urlStr)) {
                urlStr = urlMatcher.group();
                if (urlStr.startsWith("(") && urlStr.endsWith(")")) {
                    urlStr = urlStr.substring(1, urlStr.length() - 1);
                }
            }
        }

        return containedUrls;
    }

    /**
     * EXIF values 3, 6 and 8 rotate by 180, 90 and 270 degrees; any other value, or a failure to
     * read the stream, returns the bitmap as it was.
     */
    public static Bitmap correctImageOrientation(InputStream inputStream, Bitmap originalBitmap) {
        try {
            ExifInterface exif = new ExifInterface(inputStream);
            int orientation = exif.getAttributeInt("Orientation", 0);
            switch(orientation) {
                case 3:
                    originalBitmap = rotateBitmap(originalBitmap, 180.0F);
                    break;
                case 6:
                    originalBitmap = rotateBitmap(originalBitmap, 90.0F);
                    break;
                case 8:
                    originalBitmap = rotateBitmap(originalBitmap, 270.0F);
            }
        } catch (IOException e) {
            Logger.error("Utils", "image rotation", e);
        }

        return originalBitmap;
    }

    /**
     * Returns a new filtered bitmap the same size as the source, rotated by the matrix; the
     * original bitmap is not recycled here.
     */
    private static Bitmap rotateBitmap(Bitmap originalBitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
    }

    /**
     * Puts a style span over each line's text from its start up to and including the first colon.
     * "Name: X\nAge: 3" gets spans over [0,5) and [8,12).
     */
    public static SpannableString boldBeforeColon(StringBuilder detail) {
        SpannableString content = new SpannableString(detail);
        int idStart = detail.indexOf(":");
        if (idStart != -1) {
            int posStart = 0;

            for(int posA = idStart; posStart != -1 && posA != -1; posA = detail.indexOf(":", posStart)) {
                content.setSpan(new StyleSpan(1), posStart, posA + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The next line starts just after the newline that follows the colon; when there
                // is no newline, posStart becomes -1 and the loop ends.
                posStart = detail.indexOf("\n", posA);
                if (posStart != -1) {
                    ++posStart;
                }
            }
        }

        return content;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the default charset, or
     * null when the algorithm is missing.
     */
    public static String md5(String target) {
        String hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] array = digest.digest(target.getBytes());
            StringBuilder sb = new StringBuilder();

            for(int i = 0; i < array.length; ++i) {
                // ORing with 256 forces three hex digits, and dropping the first keeps two, so
                // byte 0x0A becomes "10a" and then "0a" with its leading zero.
                sb.append(Integer.toHexString(array[i] & 255 | 256).substring(1, 3));
            }

            hash = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.error("Utils", "security error", e);
            hash = null;
        }

        return hash;
    }

    public static boolean isValidEmail(String email) {
        // find on an anchored pattern only succeeds when the whole string is an address; a null
        // email throws.
        return EMAIL_PATTERN.matcher(email).find();
    }

    public static ArrayList extractEmails(String stringToParse) {
        // The pattern takes either an address or any parenthesised run without nested parentheses,
        // so both kinds of text are returned as EmailMatch entries along with their offsets.
        Pattern p = Pattern.compile("\\b(?:\\([^()]*\\)|[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6})\\b", 2);
        ArrayList<EmailMatch> emailMatches = new ArrayList();
        if (!TextUtils.isEmpty(stringToParse)) {
            Matcher matcher = p.matcher(stringToParse);

            while(matcher.find()) {
                String email = matcher.group();
                int start = matcher.start();
                int end = matcher.end();
                emailMatches.add(new EmailMatch(email, start, end));
            }
        }

        return emailMatches;
    }

    public static boolean isEmailInDomains(String userEmail, String domains) {
        if (!isValidEmail(userEmail)) {
            return false;
        } else {
            domains = domains.toLowerCase();
            userEmail = userEmail.toLowerCase();
            if (!TextUtils.isEmpty(domains)) {
                // The address passed isValidEmail, so it has exactly one "@" and index 1 is the
                // domain.
                String[] emailParts = userEmail.split("@");
                String mainDomain = emailParts[1];
                String[] domainsToCheck = domains.split("\\|");
                return Arrays.asList(domainsToCheck).contains(mainDomain);
            } else {
                return false;
            }
        }
    }

    public static SpannableString linkifyUrls(Spanned text) {
        // Existing URL spans are collected before Linkify runs, then put back, so links that were
        // already in the text survive next to the new ones.
        URLSpan[] currentSpans = text.getSpans(0, text.length(), URLSpan.class);
        SpannableString buffer = new SpannableString(text);
        Linkify.addLinks(buffer, 15);

        // Re-apply the original URL spans on top of the linkified text
        for (URLSpan span : currentSpans) {
            // Offsets come from the source text, which the SpannableString copy keeps character
            // for character, so they fit the buffer as they are.
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            buffer.setSpan(span, start, end, 0);
        }

        return buffer;
    }

    /** Tints a spinner's arrow and line with the primary colour. */
    public static void styleSpinner(android.widget.Spinner spinner) {
        // Skips spinners that have no background.
        if (spinner.getBackground() != null) {
            spinner.getBackground().setColorFilter(primaryColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Both rows of the state list use primaryColor, so the box has the same tint in every state.
     * The empty second row is the fallback that matches any state.
     */
    public static void tintCheckBox(CheckBox checkbox) {
        if (checkbox != null) {
            int[][] states = new int[][]{{16842912}, new int[0]};
            int[] colors = new int[]{primaryColor, primaryColor};
            CompoundButtonCompat.setButtonTintList(checkbox, new ColorStateList(states, colors));
        }

    }

    public static void tintRadioButton(RadioButton button, int tintColor) {
        if (button != null) {
            // Two rows for the same attribute, one negated and one plain, both mapped to
            // tintColor, so the button keeps one colour in either state.
            button.setButtonTintList(new ColorStateList(new int[][]{{-16842912}, {16842912}}, new int[]{tintColor, tintColor}));
            button.invalidate();
        }

    }

    /**
     * Applies the same filter to thumb and track, skipping whichever drawable is null.
     */
    public static void tintSwitch(Switch sw, int tintColor) {
        if (sw != null) {
            if (sw.getThumbDrawable() != null) {
                sw.getThumbDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }

            if (sw.getTrackDrawable() != null) {
                sw.getTrackDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }
        }

    }

    /**
     * The thumb uses tintColor in the negated state and trackColor in the other. The track uses
     * the same two colours at 70% of their alpha, so 255 becomes 179.
     */
    public static void tintSwitchCompat(SwitchCompat sw, int tintColor, int trackColor) {
        if (sw != null) {
            int[][] states = new int[][]{{-16842912}, {16842912}};
            int[] colorsThumb = new int[]{tintColor, trackColor};
            int[] coloursTrack = new int[]{withAlpha(tintColor, 0.7F), withAlpha(trackColor, 0.7F)};
            DrawableCompat.setTintList(DrawableCompat.wrap(sw.getThumbDrawable()), new ColorStateList(states, colorsThumb));
            DrawableCompat.setTintList(DrawableCompat.wrap(sw.getTrackDrawable()), new ColorStateList(states, coloursTrack));
        }

    }

    public static void tintEditText(EditText editText) {
        // Relies on loadThemeColors having set both fields; before that they are 0.
        applyEditTextStyle(editText, primaryColor, primaryColorTranslucent);
    }

    public static void tintEditTextWithColor(EditText editText, int tintColor) {
        // Alpha 25 out of 255 gives a faint highlight of the tint colour.
        applyEditTextStyle(editText, tintColor, ColorUtils.setAlphaComponent(tintColor, 25));
    }

    /**
     * A null editText does nothing. Steps run in order, and an EditTextTintError skips the ones
     * after the step that failed.
     */
    public static void applyEditTextStyle(EditText editText, int tintColor, int translucentTintColor) {
        ColorStateList colorStateList = ColorStateList.valueOf(tintColor);
        if (editText != null) {
            try {
                EditTextTint.applyColor(editText, tintColor);
                ViewCompat.setBackgroundTintList(editText, colorStateList);
                editText.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                editText.setHighlightColor(translucentTintColor);
                tintCursor(editText, tintColor);
                tintCompoundDrawable(editText, Side.START, tintColor);
                // The end drawable always takes a fixed colour resource, not tintColor.
                tintCompoundDrawable(editText, Side.END, editText.getContext().getResources().getColor(2131100532));
            } catch (EditTextTint.EditTextTintError e) {
                Logger.error("Utils", "edittext style", e);
            } catch (NoSuchMethodError e) {
                Logger.error("Utils", "edittext style", e);
                ViewCompat.setBackgroundTintList(editText, colorStateList);
                editText.getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                tintCursor(editText, tintColor);
            }
        }

    }

    public static void tintSpinner(Spinner spinner) {
        if (spinner != null) {
            // Expects a spinner with a non-null background; styleSpinner is the form that checks.
            spinner.getBackground().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        }

    }

    public static void tintCursor(EditText editText, int tintColor) {
        if (editText == null) {
            return;
        }

        // Reflection on TextView internals to tint the cursor drawable
        try {
            // Reads the cursor drawable resource and the editor through TextView's private fields.
            // If any field is missing or cannot be reached, the exception is swallowed and the
            // cursor is left as it was.
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Drawable drawable = ContextCompat.getDrawable(editText.getContext(), mCursorDrawableRes);
            // Both array entries point to the same drawable object, so the filter set on cursorA
            // applies to cursorB as well.
            Drawable cursorA = drawable;
            Drawable cursorB = drawable;
            cursorA.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            Drawable[] cursorDrawable = new Drawable[]{cursorA, cursorB};
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            fCursorDrawable.set(editor, cursorDrawable);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void tintCompoundDrawable(EditText editText, Side side, int tintColor) {
        // The index comes from sideToIndex, and the drawables array is indexed by it.
        int sideIndex = sideToIndex(side);

        Drawable[] drawables = editText.getCompoundDrawablesRelative();
        Drawable drawable = editText.getCompoundDrawablesRelative()[sideIndex];
        if (drawable != null) {
            // Bounds are fixed at 110×55 whatever the drawable's own size. mutate keeps the filter
            // off other views that share the same drawable state.
            drawable.setBounds(0, 0, 110, 55);
            drawable.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            drawables[sideIndex] = drawable;
            // All four drawables are set back together, so the sides that were not touched keep
            // their current drawables.
            editText.setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
        }

    }

    /**
     * START maps to 0, TOP to 1, BOTTOM to 2 and END to 3; any other value gives -1.
     */
    private static int sideToIndex(Side side) {
        int sideIndex;
        switch(side) {
            case START:
                sideIndex = 0;
                break;
            case TOP:
                sideIndex = 1;
                break;
            case BOTTOM:
                sideIndex = 2;
                break;
            case END:
                sideIndex = 3;
                break;
            default:
                sideIndex = -1;
                break;
        }

        return sideIndex;
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Sets defaults from colour resources first, then overrides each field only when its argument
     * is exactly "#RRGGBB". Passing "#1E88E5" as primary gives primaryColorTranslucent
     * "#401E88E5", which is alpha 0x40.
     */
    public static void loadThemeColors(String themePrimaryColor, String themeSecondaryColor, String themeAccentColor) {
        primaryColor = ContextCompat.getColor(AndroidApplication.g(), 2131099725);
        secondaryColor = ContextCompat.getColor(AndroidApplication.g(), 2131100532);
        accentColor = ContextCompat.getColor(AndroidApplication.g(), 2131100532);
        primaryColorTranslucent = ContextCompat.getColor(AndroidApplication.g(), 2131099725);
        if (isHexColor(themePrimaryColor)) {
            primaryColor = Color.parseColor(themePrimaryColor);
            primaryColorTranslucent = Color.parseColor("#40" + themePrimaryColor.substring(1));
            // An empty accent argument makes the accent follow the primary colour. A non-empty
            // accent that is not valid hex keeps the resource default instead.
            if (TextUtils.isEmpty(themeAccentColor)) {
                accentColor = Color.parseColor(themePrimaryColor);
            }
        }

        if (isHexColor(themeSecondaryColor)) {
            secondaryColor = Color.parseColor(themeSecondaryColor);
        }

        if (!TextUtils.isEmpty(themeAccentColor) && isHexColor(themeAccentColor)) {
            accentColor = Color.parseColor(themeAccentColor);
        }

    }

    /**
     * Accepts only "#" followed by six hex digits; "#FFF" and eight-digit forms are rejected, and
     * null makes matcher throw.
     */
    private static boolean isHexColor(String color) {
        Pattern pattern = Pattern.compile("^#([A-Fa-f0-9]{6})$");
        Matcher matcher = pattern.matcher(color);
        return matcher.matches();
    }

    /**
     * The alpha is given as hex text placed in front of the colour without its "#": ("#1E88E5",
     * "80") parses "#801E88E5".
     */
    public static int colorFromHex(String color, String alpha) {
        int parsedColor = Color.parseColor("#" + alpha + color.substring(1));
        return parsedColor;
    }

    public static String getInitials(String fullName) {
        String nameInitials = "";
        if (!TextUtils.isEmpty(fullName)) {
            // Splits on single spaces, so "ana   maria" gives an empty second piece and only "A".
            // "ana maria" gives "AM", "Jo" gives "JO" and "J" gives "J"; empty or null gives "".
            String[] nameList = fullName.trim().split(" ");
            if (nameList.length > 1) {
                nameInitials = !TextUtils.isEmpty(nameList[0]) ? nameList[0].substring(0, 1) : "";
                String secondInitial = !TextUtils.isEmpty(nameList[1]) ? nameList[1].substring(0, 1) : "";
                nameInitials = nameInitials + secondInitial;
            } else if (nameList[0].length() > 1) {
                nameInitials = nameList[0].substring(0, 2);
            } else {
                nameInitials = nameList[0].substring(0, 1);
            }
        }

        String uppercaseInitials = nameInitials.toUpperCase();
        return uppercaseInitials;
    }

    public static boolean isDarkColor(int color) {
        // Weights red, green and blue by 0.2126, 0.7152 and 0.0722 and calls the colour dark below
        // 190. Pure red scores about 54 and is dark; white scores 255 and is not.
        double y = 0.2126D * (double)Color.red(color) + 0.7152D * (double)Color.green(color) + 0.0722D * (double)Color.blue(color);
        return y < 190.0D;
    }

    public static int computeScaledSize(int originalValue, int originalReference, int newReference) {
        // Scales by the ratio of references and then clamps to a quarter up to twice the original:
        // (100, 200, 1000) gives 500, which is clamped to 200.
        int scaledValue = (int)((double)newReference / (double)originalReference * (double)originalValue);
        int minimumScale = originalValue / 4;
        int maximumScale = originalValue * 2;
        if (scaledValue < minimumScale) {
            scaledValue = minimumScale;
        }

        if (scaledValue > maximumScale) {
            scaledValue = maximumScale;
        }

        return scaledValue;
    }

    public static int parseIntOrDefault(String stringValue, int defaultValue) {
        int result = defaultValue;

        try {
            // Integer.parseInt also throws NumberFormatException on null, so null returns the
            // default as well.
            result = Integer.parseInt(stringValue);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public static boolean isOne(int minutesDiff) {
        return minutesDiff == 1;
    }

    public static int getTimeZoneOffsetHours() {
        TimeZone timeZone = TimeZone.getDefault();
        // The offset includes daylight saving at the current instant. Integer division truncates
        // toward zero, so a +5:30 zone gives 5.
        int offset = timeZone.getOffset((new Date()).getTime());
        int timeOffset = offset / 60 / 60 / 1000;
        return timeOffset;
    }

    public static float getFreeStorageMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available blocks times block size gives bytes, and dividing by 1048576 gives megabytes.
        long bytesAvailable = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();

        float megAvailable = (float)bytesAvailable / 1048576.0F;
        return megAvailable;
    }

    public static boolean isDisabled(String autoActiveServer) {
        // Returns false whatever the argument.
        return false;
    }

    public static boolean isValueTen(int typeParked) {
        return typeParked == 10;
    }

    public static String ensureHttps(String url) {
        if (!url.startsWith("http")) {
            url = "https://" + url;
        }

        return url;
    }

    /**
     * Only steps 1 to 7 are mapped, and 1 goes back to 0. Any other step gets null from the map,
     * and unboxing it throws NullPointerException.
     */
    public static int getPreviousStep(int mPayStep) {
        Map previousSteps = new HashMap();
        previousSteps.put(2, 1);
        previousSteps.put(3, 2);
        previousSteps.put(4, 3);
        previousSteps.put(5, 4);
        previousSteps.put(6, 5);
        previousSteps.put(7, 6);
        previousSteps.put(1, 0);
        return (Integer)previousSteps.get(mPayStep);
    }

    /**
     * Steps move forward one by one and 7 wraps to 1. An unmapped step throws NullPointerException
     * on unboxing, as in getPreviousStep.
     */
    public static int getNextStep(int mPayStep) {
        Map nextSteps = new HashMap();
        nextSteps.put(1, 2);
        nextSteps.put(2, 3);
        nextSteps.put(3, 4);
        nextSteps.put(4, 5);
        nextSteps.put(5, 6);
        nextSteps.put(6, 7);
        nextSteps.put(7, 1);
        return (Integer)nextSteps.get(mPayStep);
    }

    public static boolean isSingleItem(int size) {
        return size == 1;
    }

    public static String encodeUrlBraces(String json) {
        String jsonItem = json;
        int indexDeApertura = 0;
        int indexCierre = 0;

        while(true) {
            int indexHttp = json.indexOf("http", indexDeApertura);
            int indexWww = json.indexOf("www", indexDeApertura);
            int indexMin = indexHttp;
            // Takes the earlier of the two matches, and uses "www" when there is no "http".
            if (indexHttp != -1 && (indexHttp < indexWww || indexWww == -1)) {
                indexMin = indexHttp;
            } else {
                indexMin = indexWww;
            }

            if (indexMin == -1) {
                return jsonItem;
            }

            // The URL ends at the nearest space, newline or tab
            ArrayList<Integer> dividers = new ArrayList();
            dividers.add(indexOfOrLength(json, " ", indexMin));
            dividers.add(indexOfOrLength(json, "\n", indexMin));
            dividers.add(indexOfOrLength(json, "\t", indexMin));
            Collections.sort(dividers);
            indexCierre = dividers.get(0);
            // The next search starts where this URL ends, so a "www" inside an "http" URL that has
            // already been handled is not found a second time.
            indexDeApertura = indexCierre;
            String url = json.substring(indexMin, indexCierre);
            String urlEncoded = url.replace("{", "%7b").replace("}", "%7d");
            // String.replace changes every copy of this URL's text in jsonItem, not only the copy
            // at indexMin.
            jsonItem = jsonItem.replace(url, urlEncoded);
        }
    }

    /**
     * Returns the string length when query is missing, so a URL at the very end runs to the end of
     * the text.
     */
    private static int indexOfOrLength(String input, String query, int startPos) {
        int posSpace = input.indexOf(query, startPos);
        if (posSpace == -1) {
            posSpace = input.length();
        }

        return posSpace;
    }

    public static int withAlpha(int color, float amount) {
        // Scales only the alpha channel, rounded: alpha 255 with amount 0.7 gives 179, and red,
        // green and blue stay unchanged.
        return Color.argb(Math.round((float)Color.alpha(color) * amount), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * null gives "", and "ab \n" gives "ab"; an all-whitespace input gives an empty sequence.
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source) {
        if (source == null) {
            return "";
        } else {
            int i;
            for(i = source.length() - 1; i >= 0 && Character.isWhitespace(source.charAt(i)); --i) {
            }

            return source.subSequence(0, i + 1);
        }
    }

    /**
     * Converts colour spans to font tags first, then renames the opening and closing forms of li,
     * ul and ol to ra, rb and rc, removes tabs and trims trailing whitespace.
     */
    public static String htmlToPlainText(String html) {
        html = convertSpanColorToFont(html);
        html = html.replace("<li", "<ra");
        html = html.replace("</li>", "</ra>");
        html = html.replace("<ul", "<rb");
        html = html.replace("</ul>", "</rb>");
        html = html.replace("<ol", "<rc");
        html = html.replace("</ol>", "</rc>");
        html = html.replace("\t", "");
        return trimTrailingWhitespace(html.subSequence(0, html.length())).toString();
    }

    private static String convertSpanColorToFont(String html) {
        int beginSpan;
        int beginFirst;
        String tag;
        // Repeats until no colour span is left: each pass swaps the first "</span>" after the tag
        // for "</font>", then rewrites the opening tag, so a span coloured "#ff0000;" becomes a
        // font tag with color='#ff0000'.
        for(; html.contains("span style=\"color:"); html = html.substring(0, beginSpan) + tag + html.substring(beginFirst)) {
            beginSpan = html.indexOf("span style=\"color:");
            beginFirst = html.indexOf(">", beginSpan);
            int beginSecond = html.indexOf("</span>", beginFirst);
            // The closing tag is replaced first because it lies after beginFirst, which keeps
            // beginSpan and beginFirst valid for the rewrite of the opening tag.
            html = html.substring(0, beginSecond) + "</font>" + html.substring(beginSecond + 7);
            tag = html.substring(beginSpan, beginFirst).replace("span style=\"color:", "font color='").replace(";\"", "'").replace("\"", "'");
        }

        return html;
    }

    /**
     * Joins the items' texts with "\n" and adds no newline after the last one. Bold items get a
     * span over their own text only, not the newline.
     */
    public static Spannable buildSpannableList(List elements) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        for(int i = 0; i < elements.size(); ++i) {
            SpannableItem item = (SpannableItem)elements.get(i);
            int start = spannableStringBuilder.length();
            spannableStringBuilder.append(item.getText());
            if (i != elements.size() - 1) {
                spannableStringBuilder.append("\n");
            }

            if (item.isBold()) {
                int end = start + item.getText().length();
                spannableStringBuilder.setSpan(new StyleSpan(1), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableStringBuilder;
    }

    /**
     * NFD splits accented letters into a base letter and a combining mark, and the marks are then
     * dropped, so "Café" gives "Cafe". Any other non-ASCII character is removed too, so a string
     * in a non-Latin script can come back empty.
     */
    public static String stripAccents(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            String nrml = Normalizer.normalize(input, Normalizer.Form.NFD);
            String stripped = nrml.replaceAll("[^\\p{ASCII}]", "");
            return stripped;
        }
    }

    public static String getVideoThumbnailUrl(String videoUrl, String idClient) {
        String thumbLink = "";

        try {
            // The video name is the last path segment without its extension. It fills "XXX" and
            // idClient fills "YYY" in the fixed template.
            String videoName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
            videoName = videoName.substring(0, videoName.lastIndexOf("."));
            thumbLink = fillTwoPlaceholders("https://admin.workplace.example/storage_client/YYY/videos/XXX_thumb.jpg", videoName, idClient);
        } catch (StringIndexOutOfBoundsException e) {
            Logger.error("Utils", "get video id", e);
        }

        return thumbLink;
    }

    public static boolean parseBoolean(String str) {
        return Boolean.parseBoolean(str);
    }

    public static DateParts parseDateParts(String dateFinish) {
        String formatDate = "dd-MMM.-HH:mm";
        dateFinish = DateUtils.formatDate(dateFinish, formatDate);
        // Splits the formatted date on "-" and hands the first three pieces to DateParts; fewer
        // than three pieces throws ArrayIndexOutOfBoundsException.
        String[] parts = dateFinish.split("-");
        return new DateParts(parts[0], parts[1], parts[2]);
    }

    /**
     * Values 2 to 7 map to keys _1 to _6 and value 1 maps to _7. Anything else gives "".
     */
    private static String getShortDayName(int dayName) {
        String shortDayName = "";
        if (dayName == 2) {
            shortDayName = LocalizedStrings.get("DAYNAME_SHORT_1");
        } else if (dayName == 3) {
            shortDayName = LocalizedStrings.get("DAYNAME_SHORT_2");
        } else if (dayName == 4) {
            shortDayName = LocalizedStrings.get("DAYNAME_SHORT_3");
        } else if (dayName == 5) {
            shortDayName = LocalizedStrings.get("DAYNAME_SHORT_4");
        } else if (dayName == 6) {
            shortDayName = LocalizedStrings.get("DAYNAME_SHORT_5");
        } else if (dayName == 7) {
            shortDayName = LocalizedStrings.get("DAYNAME_SHORT_6");
        } else if (dayName == 1) {
            shortDayName = LocalizedStrings.get("DAYNAME_SHORT_7");
        }

        return shortDayName;
    }

    public static SpannableString formatCalendarDay(String startDate, boolean isToday) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(DateUtils.parseDate(startDate));
        // Builds "day number\nlabel"; the label is the localized today text when isToday is set,
        // otherwise the short day name, in upper case.
        String date = String.valueOf(mCalendar.get(5));
        String day = getShortDayName(mCalendar.get(7));
        String dateToShow = isToday ? LocalizedStrings.get("TODAY_CALENDAR") : day;
        dateToShow = dateToShow.toUpperCase();
        SpannableString str = new SpannableString(date + "\n" + dateToShow);
        // For date "12" the style span covers [0,2) and the 0.6 size span starts at 3, just after
        // the newline.
        str.setSpan(new StyleSpan(1), 0, date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new RelativeSizeSpan(0.6F), date.length() + 1, date.length() + dateToShow.length() + 1, 0);
        // The colour span covers the whole text and comes from one of two colour resources,
        // depending on isToday.
        if (isToday) {
            str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AndroidApplication.g(), 2131100602)), 0, str.length(), 0);
        } else {
            str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AndroidApplication.g(), 2131100532)), 0, str.length(), 0);
        }

        return str;
    }

    public static SpannableString formatMonthDay(String startDate) {
        String formatDate = "dd'\n'MMM.";
        startDate = DateUtils.formatDate(startDate, formatDate);
        startDate = startDate.toUpperCase();
        SpannableString str = new SpannableString(startDate);
        // The first line gets the style span. The 0.6 size span starts at the newline itself and
        // runs to the end.
        str.setSpan(new StyleSpan(1), 0, startDate.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new RelativeSizeSpan(0.6F), startDate.indexOf("\n"), startDate.length(), 0);
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AndroidApplication.g(), 2131100532)), 0, str.length(), 0);
        return str;
    }

    /**
     * Strength 1 needs at least 4 non-whitespace characters. Strength 2 needs 8 or more with a
     * letter and a digit. Strength 3 also needs lower and upper case letters plus the [_^\w]
     * lookahead. Any other strength accepts every password, so "abc12345" passes 2 and fails 3.
     */
    public static boolean isValidPassword(int strength, String password) {
        boolean valid = true;
        switch(strength) {
            case 1:
                valid = Pattern.matches("[\\S]{4,}", password);
                break;
            case 2:
                valid = Pattern.matches("(?=.*[A-Za-z])(?=.*\\d)[\\S]{8,}", password);
                break;
            case 3:
                valid = Pattern.matches("(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[_^\\w])[\\S]{8,}", password);
        }

        return valid;
    }

    /** A new unique id for a local file (an upload's name). */
    public static String generateId() {
        // Produces a random 36-character UUID string with hyphens.
        return java.util.UUID.randomUUID().toString();
    }

    /** The first frame of the video at the url (a remote url or a local path). */
    public static Bitmap getVideoThumbnail(String url) throws java.io.IOException {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            // Remote URLs go through the overload that takes a header map, and anything else is
            // opened as a local path.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new java.util.HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            return retriever.getFrameAtTime();
        } finally {
            // The retriever is released whether the frame was read or an exception was thrown.
            retriever.release();
        }
    }
}
