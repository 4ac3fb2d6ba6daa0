/*
 * Client configuration for one client code. It holds branding (colors, logos, custom texts), login
 * options such as external login, OpenID settings and hosts, and registration and password links.
 * Gson fills it through the no-arg constructor, so absent keys keep their field defaults. The
 * seven-argument constructor builds one in code and leaves every other field at its default. The
 * login_external and registered flags are read through AppUtils.isOne, and the other ints are
 * returned raw.
 */
package com.valtevel.brasarex.dto.response;

import android.text.TextUtils;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ResponseClientCode extends BaseDto implements Serializable {
    @SerializedName("auth_config")
    private String authConfig = "";
    @SerializedName("open_id_client_id")
    private String openIdClientId = "";
    @SerializedName("open_id_scope")
    private String openIdScope = "";
    @SerializedName("client_api")
    private String clientApi = "";
    @SerializedName("client_id")
    private int clientId = 0;
    @SerializedName("color")
    private String color = "";
    @SerializedName("custom_text")
    private CustomText customText = new CustomText();
    /**
     * domains, loginHost, loginPlatformName and loginRedirect have no default. Their getters
     * return null when the key is absent or when the object was built with the seven-argument
     * constructor.
     */
    @SerializedName("domains")
    private String domains;
    @SerializedName("identifier_placeholder")
    private String identifierPlaceholder = "";
    @SerializedName("login_external")
    private int loginExternal = 0;
    @SerializedName("login_host")
    private String loginHost;
    @SerializedName("login_platform_name")
    private String loginPlatformName;
    @SerializedName("login_redirect")
    private String loginRedirect;
    @SerializedName("login_userinfo")
    private String loginUserInfo = "";
    @SerializedName("logo")
    private String logo = "";
    @SerializedName("logoResource")
    private int logoResource = 0;
    @SerializedName("logo_bn")
    private String logoBn = "";
    @SerializedName("mode")
    private int mode = 0;
    @SerializedName("mode_msg")
    private String modeMsg = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("password_url")
    private String passwordUrl = "";
    @SerializedName("profile_image")
    private String profileImage = "";
    @SerializedName("public_user")
    private int publicUser = 0;
    @SerializedName("registered")
    private int registered = 0;
    @SerializedName("registration_enabled")
    private int registrationEnable = 0;
    @SerializedName("registration_url")
    private String registrationUrl = "";
    @SerializedName("remember_password")
    private int rememberPassword = 0;
    @SerializedName("second_color")
    private String secondColor = "";
    @SerializedName("third_color")
    private String thirdColor = "";
    /**
     * This field has no annotation, so Gson reads and writes it under its field name "tag". Code
     * sets it through setTag.
     */
    private String tag = "";
    @SerializedName("type_login")
    private int typeLogin = 0;

    /**
     * Four custom texts, two under forgot keys and two under register keys, each defaulting to an
     * empty string when absent.
     */
    public static class CustomText implements Serializable {
        @SerializedName("forgot_1")
        private String forgot1 = "";
        @SerializedName("forgot_2")
        private String forgot2 = "";
        @SerializedName("register_1")
        private String register1 = "";
        @SerializedName("register_2")
        private String register2 = "";

        public String getForgot1() {
            return this.forgot1;
        }

        public String getForgot2() {
            return this.forgot2;
        }

        public String getRegister1() {
            return this.register1;
        }

        public String getRegister2() {
            return this.register2;
        }
    }

    /**
     * Builds a configuration without JSON and can carry a local logo resource id next to the logo
     * string. customText still gets its empty default here.
     */
    public ResponseClientCode(int clientId, String logo, int logoResource, int rememberPassword, int registrationEnable, int typeLogin, String color) {
        this.clientId = clientId;
        this.logo = logo;
        this.logoResource = logoResource;
        this.rememberPassword = rememberPassword;
        this.registrationEnable = registrationEnable;
        this.typeLogin = typeLogin;
        this.color = color;
    }

    /** The sign-in provider's client id (Office 365, Google). */
    public String getAuthConfig() {
        return authConfig;
    }

    public String getOpenIdClientId() {
        return openIdClientId;
    }

    public String getOpenIdScope() {
        return openIdScope;
    }

    /**
     * Returns "" for both null and empty, so callers always get a non-null string.
     */
    public String getClientApi() {
        return TextUtils.isEmpty(this.clientApi) ? "" : this.clientApi;
    }

    public int getClientId() {
        return this.clientId;
    }

    public String getColor() {
        return this.color;
    }

    public CustomText getCustomText() {
        return this.customText;
    }

    public String getDomains() {
        return this.domains;
    }

    public String getIdentifierPlaceholder() {
        return this.identifierPlaceholder;
    }

    public String getLoginHost() {
        return this.loginHost;
    }

    public String getLoginPlatformName() {
        return this.loginPlatformName;
    }

    public String getLoginRedirect() {
        return this.loginRedirect;
    }

    public String getLoginUserInfo() {
        return this.loginUserInfo;
    }

    public String getLogo() {
        return this.logo;
    }

    public int getLogoResource() {
        return this.logoResource;
    }

    public int getMode() {
        return this.mode;
    }

    public String getModeMsg() {
        // Repairs a JSON null in place, so this call and every later one return "".
        if (this.modeMsg == null) {
            this.modeMsg = "";
        }
        return this.modeMsg;
    }

    public String getPasswordUrl() {
        return this.passwordUrl;
    }

    public String getProfileImage() {
        return this.profileImage;
    }

    public int getPublicUser() {
        return this.publicUser;
    }

    public String getRegistrationUrl() {
        return this.registrationUrl;
    }

    public int getRememberPassword() {
        return this.rememberPassword;
    }

    public String getTag() {
        return this.tag;
    }

    public int getTypeLogin() {
        return this.typeLogin;
    }

    /**
     * True only for a non-empty value starting with "http", which also covers "https". A relative
     * path such as "/reset", or a null value, returns false.
     */
    public boolean hasPasswordLink() {
        return !TextUtils.isEmpty(this.passwordUrl) && this.passwordUrl.startsWith("http");
    }

    /**
     * Same test as hasPasswordLink, applied to the registration URL.
     */
    public boolean hasRegistrationLink() {
        return !TextUtils.isEmpty(this.registrationUrl) && this.registrationUrl.startsWith("http");
    }

    public boolean isLoginExternal() {
        return AppUtils.isOne(this.loginExternal);
    }

    public boolean isRegistered() {
        return AppUtils.isOne(this.registered);
    }

    public int getRegistrationEnable() {
        return this.registrationEnable;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Gson uses this no-arg constructor, so the field initializers above run before JSON values
     * are applied.
     */
    public ResponseClientCode() {
    }
}
