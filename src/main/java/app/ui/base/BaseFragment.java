/*
 * Base class for the app's fragments. In onCreate it builds a loading dialog and an image loader
 * and reads the decoration from the saved login. On each resume it may swap a plain window-colored
 * root background for the decoration image, loaded through Glide. Errors, the dialog's disable
 * action and banner reloads go to the host only when the host is a BaseActivity. It also tracks
 * whether the fragment is resumed, launches intents for results through a launcher made at
 * construction, and puts at most one EmptyView on the root view to show the text set with
 * setEmptyText.
 */
package app.ui.base;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callback.ErrorInfo;
import app.callback.ResultCallback;
import dialogs.DialogUtils;
import app.dialogs.LoadingDialog;
import errors.ErrorMapper;
import app.util.ImageLoader;
import com.bumptech.glide.Glide;
import app.util.LocalizedStrings;
import app.util.Logger2;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melnenix.core.config.domain.ConfigJavaHelper;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Decoration;
import com.valtevel.brasarex.customviews.empty_view.EmptyView;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import org.koin.java.KoinJavaComponent;

public class BaseFragment extends Fragment {
    /**
     * Made in the field initializer, so it exists from construction, before onCreate runs;
     * launchForResult only forwards to it.
     */
    protected final ResultLauncher activityResultHelper = ResultLauncher.register(this);
    public ImageLoader loader;
    /**
     * Stays null when onCreate finds no activity or no saved login, and then onResume leaves the
     * background alone.
     */
    private Decoration decoration;
    protected boolean resumed;
    /**
     * Stays null if onCreate runs with no activity attached, which is why hideLoading3 checks for
     * null.
     */
    private LoadingDialog loadingDialog;
    private boolean backgroundEnabled = true;
    private String emptyText = "";

    /**
     * Uses BaseFragment's own name rather than the subclass's, so every subclass logs loading
     * events under the same tag.
     */
    private final String tag = BaseFragment.class.getSimpleName();

    /**
     * The Koin config flag picks the dialog form. With getYdevMode on, the dialog gets an action
     * button whose press opens the accept dialog, and the listener below completes that flow.
     * Otherwise a plain dialog in the primary color is made.
     */
    private void initLoadingDialog() {
        ConfigJavaHelper config = KoinJavaComponent.get(ConfigJavaHelper.class);
        if (config.getYdevMode()) {
            ResultCallback listener = new ResultCallback() {
                @Override
                public void onError(@NonNull ErrorInfo error) {
                    // A failed disable is mapped to a HappyException and handed to the host
                    // activity through showError.
                    showError(ErrorMapper.map(error));
                }

                @Override
                public void onSuccess() {
                    // On success the flag is cleared locally, the action button is hidden because
                    // it has nothing left to do, and the host is asked to reload its banners.
                    Logger2.clearYdevMode();
                    loadingDialog.hideActionButton();
                    notifyHost();
                }
            };

            loadingDialog = new LoadingDialog(requireContext(), AppUtils.primaryColor, LocalizedStrings.get("YDEV_DISABLE_TITLE"),
                    () -> showAcceptDialog(listener));
        } else {
            loadingDialog = new LoadingDialog(getActivity(), AppUtils.primaryColor);
        }
    }

    public void setLoadingMessage(String message) {
        loadingDialog.setMessage(message);
    }

    /**
     * Shows the dialog only if it is not already showing and the fragment is added to an activity
     * that is not finishing. setCancelable(false) keeps the back key from dismissing it, so only
     * hideLoading3 closes it.
     */
    public void showLoading2() {
        Logger2.log(tag, "Try Show loading");
        if (!loadingDialog.isShowing() && getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            Logger2.log(tag, "Show loading");
            loadingDialog.show();
            loadingDialog.setCancelable(false);
        }
    }

    /**
     * Does nothing when the dialog was never made or is not showing, so repeated calls are
     * harmless.
     */
    public void hideLoading3() {
        Logger2.log(tag, "Try Hide loading");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            Logger2.log(tag, "Hide loading");
            loadingDialog.dismiss();
        }
    }

    private void notifyHost() {
        FragmentActivity activity = requireActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).loadBanners();
        }
    }

    /**
     * Only a BaseActivity host gets the dialog. Pressing ACCEPT starts Logger2.disableYdevMode,
     * whose result reaches the listener built in initLoadingDialog.
     */
    private void showAcceptDialog(@NonNull ResultCallback listener) {
        FragmentActivity activity = requireActivity();
        if (activity instanceof BaseActivity) {
            DialogUtils.showMessageDialog(((BaseActivity) activity), false, "ACCEPT", r -> {
                Logger2.disableYdevMode(listener);
            });
        }
    }


    public boolean onBackPressed() {
        return true;
    }

    /**
     * All setup below needs an attached activity; when getActivity is null, the dialog, loader and
     * decoration all stay null.
     */
    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            initLoadingDialog();
            loader = new ImageLoader(getActivity());
            ResponseLogin userLogin = ResponseLogin.loadInstance(requireContext());
            if (userLogin != null) {
                decoration = userLogin.getConfig().getDecoration();
            }
        }
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        // hideLoading3 does not check isAdded, so a dialog still showing after the fragment
        // detaches is dismissed here.
        resumed = false;
        hideLoading3();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        //Replaces the plain window background with the decoration image, tinted with the window background color
        if (getClass().getPackage() != null && !getClass().getPackage().getName().contains("clientview") && backgroundEnabled) {
            View rootView;
            if ((rootView = getView()) != null) {
                Drawable drawable = rootView.getBackground();
                if (drawable instanceof ColorDrawable) {
                    // Only a root whose color is exactly window_background is replaced, so layouts
                    // that set their own color or image keep it.
                    if (((ColorDrawable) drawable).getColor() == getResources().getColor(R.color.window_background)) {
                        if (decoration != null) {
                            if (getActivity() != null) {
                                // Loads with the application context, so the request is not tied
                                // to this fragment's lifecycle. The isAdded check in the callback
                                // covers an image that arrives after the fragment has been
                                // detached.
                                RequestBuilder<Drawable> requestBuilder = Glide.with(getActivity().getApplicationContext())
                                        .load(decoration.getBackgroundApp())
                                        .centerCrop();

                                requestBuilder.into(new CustomTarget<Drawable>() {

                                    @Override
                                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                        if (isAdded()) {
                                            // DST_OVER draws the window color behind the image, so
                                            // its transparent parts show that color instead of
                                            // whatever lies beneath the root.
                                            drawable.setColorFilter(
                                                    getResources().getColor(R.color.window_background),
                                                    PorterDuff.Mode.DST_OVER);
                                            rootView.setBackground(drawable);
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    public void launchForResult(Intent intent, ResultLauncher.ResultListener listener) {
        activityResultHelper.launch(intent, listener);
    }

    /**
     * Only a BaseActivity host receives the error; any other host drops it. requireActivity throws
     * IllegalStateException when the fragment is not attached.
     */
    public void showError(HappyException e) {
        FragmentActivity activity = requireActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).handleError(e);
        }
    }

    public void onSetupHook() {

    }

    /**
     * Looks only at direct children and returns the first EmptyView found, or null when there is
     * none.
     */
    public EmptyView findEmptyView(ViewGroup parent) {
        EmptyView emptyView = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof EmptyView) {
                emptyView = (EmptyView) parent.getChildAt(i);
                break;
            }
        }
        return emptyView;
    }

    public void removeEmptyView(ViewGroup parent) {
        EmptyView emptyView = findEmptyView(parent);

        if (emptyView != null) {
            parent.removeView(emptyView);
        }
    }

    /** The text showEmptyView shows. */
    public void setEmptyText(String text) {
        emptyText = text;
    }

    /** Shows the empty text over the screen's content; an empty text takes it away. */
    public void showEmptyView() {
        if (!(getView() instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) getView();
        // Removing first keeps repeated calls from stacking views; a null text also leaves no
        // view.
        removeEmptyView(root);
        if (emptyText != null && !emptyText.isEmpty()) {
            EmptyView emptyView = new EmptyView(requireContext());
            emptyView.setContent(emptyText, 0);
            root.addView(emptyView);
        }
    }

    public void setBackgroundEnabled(boolean backgroundEnabled) {
        this.backgroundEnabled = backgroundEnabled;
    }

}
