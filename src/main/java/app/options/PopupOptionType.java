package app.options;

/**
 * What an entry of an options popup does.
 */
public enum PopupOptionType {
    OPTION_COPY,
    OPTION_FOWARD,
    OPTION_REPLY,
    OPTION_DELETE,
    OPTION_SHOW,
    OPTION_FAVOURITE,
    OPTION_DEFAULT,
    OPTION_SHARE_LINK,
    OPTION_SHARE_IN,
    OPTION_SHARE_OUT,
    OPTION_SHARE_DOCUMENT,
    OPTION_PROFILE,
    OPTION_INVITE,
    OPTION_OPEN,
    OPTION_CLOSE_SESSION,
    OPTION_LEAVE
}
