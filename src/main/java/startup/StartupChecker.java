/*
 * Keeps only the application context, not the activity, so holding a checker does not keep the
 * screen alive. check restores the strings first. It then applies the company's three colours, but
 * only when both the login and its company are present.
 */
package startup;

import android.content.Context;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;

import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;

/**
 * Runs once per process, on the first screen: brings back the stored translation table and, with
 * a stored login, its company's colours.
 */
public class StartupChecker {
    private final Context context;
    private final ResponseLogin login;

    public StartupChecker(BaseActivity activity, ResponseLogin login) {
        this.context = activity.getApplicationContext();
        this.login = login;
    }

    public void check() {
        LocalizedStrings.restore(context);
        // A missing login or company leaves the theme colours as they were.
        if (login != null && login.getCompany() != null) {
            AppUtils.loadThemeColors(login.getCompany().getColor(), login.getCompany().getSecondColor(),
                    login.getCompany().getThirdColor());
        }
    }
}
