/*
 * Holds string resource ids. A caller gets the text through getString, which returns the version
 * for the device's current locale.
 */
package res;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes {
    public static final int ad_show_failed = R.string.ad_show_failed;
    public static final int app_language_default = R.string.app_language_default;
    public static final int authorWorks = R.string.authorWorks;
    public static final int autoUnlockTitle = R.string.autoUnlockTitle;
    public static final int bind_email_format_error = R.string.bind_email_format_error;
    /**
     * bind_email_request_error and bindEmailRequestError are two separate strings; editing one
     * leaves the other as it was.
     */
    public static final int bind_email_request_error = R.string.bind_email_request_error;
    public static final int bindEmailRequestError = R.string.bindEmailRequestError;
    public static final int book_complete_end = R.string.book_complete_end;
    public static final int book_complete_ing = R.string.book_complete_ing;
    public static final int book_download_failed = R.string.book_download_failed;
    public static final int book_total_chapters = R.string.book_total_chapters;
    public static final int defaultErrorMessage = R.string.defaultErrorMessage;
    public static final int dialogOk = R.string.dialogOk;
    /**
     * Despite the upper-case name, an ordinary string id like the rest.
     */
    public static final int EMPTY_RECORD = R.string.EMPTY_RECORD;
    public static final int get_reward_failed = R.string.get_reward_failed;
    public static final int language_placeholder = R.string.language_placeholder;
    public static final int list_load_more_end = R.string.list_load_more_end;
    public static final int list_load_more_fail = R.string.list_load_more_fail;
    public static final int list_load_more_loading = R.string.list_load_more_loading;
    public static final int loadFailed = R.string.loadFailed;
    public static final int loadFailedTitle = R.string.loadFailedTitle;
    public static final int loginUnavailable = R.string.loginUnavailable;
    public static final int network_exception = R.string.network_exception;
    public static final int networkUnavailable = R.string.networkUnavailable;
    public static final int readProgress = R.string.readProgress;
    public static final int resendVerificationCode = R.string.resendVerificationCode;
    /**
     * reward_bonus, reward_points and reward_bonus_and_points are three independent strings, not
     * built from one another.
     */
    public static final int reward_bonus = R.string.reward_bonus;
    public static final int reward_bonus_and_points = R.string.reward_bonus_and_points;
    public static final int reward_points = R.string.reward_points;
    public static final int secondUnit = R.string.secondUnit;
    public static final int splash_page_skip = R.string.splash_page_skip;
    public static final int storagePermissionDenied = R.string.storagePermissionDenied;
    public static final int toastText = R.string.toastText;
    /**
     * The hint prefix and suffix are separate strings. The same holds for vip_cancel_rules_prefix
     * and vip_cancel_rules_suffix below.
     */
    public static final int verificationCodeHintPrefix = R.string.verificationCodeHintPrefix;
    public static final int verificationCodeHintSuffix = R.string.verificationCodeHintSuffix;
    public static final int vip_cancel_rules_prefix = R.string.vip_cancel_rules_prefix;
    public static final int vip_cancel_rules_suffix = R.string.vip_cancel_rules_suffix;
    public static final int vipEntranceLabel = R.string.vipEntranceLabel;
    public static final int whatsAppNotInstalled = R.string.whatsAppNotInstalled;
}
