/*
 * A translucent panel that slides up over the previous screen and shows answer options and badges
 * the presenter adds as views to a container. The presenter gets the intent extras and loads on
 * each resume. It also refreshes when any child screen launched from here returns, and on
 * CHECK_WHATSUP notifications. Taps on the root or header, the back key and a downward fling while
 * scrolled to the top all go to presenter.close(). Closing plays a delayed slide-out and finishes
 * with result 149 plus the working-hours status when one was received; a loaded login finishes
 * with result 154 instead.
 */
package com.valtevel.brasarex.ui.whatsup;

import app.ui.base.BaseActivity;

import databinding.WhatsupBinding;

import whatsup.WhatsupListener;
import whatsup.WhatsupView;
import whatsup.WhatsupPresenter;

import workinghours.WorkingHoursDialog;
import callbacks.WorkingHoursDetailListener;

import events.ChatEventListener;
import events.EventType;

import whatsupviews.BadgeView;
import whatsupviews.AnswerView;
import whatsupviews.SurveyItem;

import logout.LogoutType;

import app.util.LocalizedStrings;

import dialogs.DialogUtils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.ui.legal.LegalActivity;
import com.valtevel.brasarex.ui.settings.security.change_password.ChangePasswordActivity;
import com.valtevel.brasarex.ui.survey.SurveyActivity;
import com.valtevel.brasarex.ui.wall.detail_post.DetailPostActivity;
import com.valtevel.brasarex.ui.wall.process.detail.ProcessDetailActivity;
import com.valtevel.brasarex.ui.working_hours.wh_detail.WorkingHoursDetailTabsActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

public class WhatsupActivity extends BaseActivity
    implements WhatsupView, WorkingHoursDetailListener, ChatEventListener {

  // true while this screen is not started
  private static boolean visible = true;
  private WhatsupBinding binding;
  private WhatsupListener presenter;
  /**
   * Kept current by the scroll listener; the fling handler closes the screen only while this is
   * true.
   */
  private boolean atTop = true;
  private GestureDetector gestureDetector;
  /**
   * Last status received from the working-hours screen or a listener call; when set,
   * animateOutAndFinish returns it with result 149.
   */
  private ResponseWorkingHoursStatus workingHoursStatus;
  /**
   * Shared by returnPostCondition and animateOutAndFinish, so a post condition and a working-hours
   * status can travel back in the same result intent.
   */
  private Intent resultIntent;
  /**
   * Kept so showWorkingHoursDialog does not open a second dialog while one is displayed.
   */
  private WorkingHoursDialog workingHoursDialog;
  /**
   * Raised while the survey-answered dialog is up so finishIfNotAnswered does not close the screen
   * under it; cleared when that dialog is acknowledged.
   */
  private boolean surveyFinished = false;

  private static void dismissAlert(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  private static void dismissConfirm(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  private static void ignoreClick(View view) {
  }

  /**
   * Returns the static flag. It starts true, any instance's onStart sets it false, and any
   * instance's onStop sets it true.
   */
  public static boolean isVisible() {
    return visible;
  }

  private void setupViews() {
    // The presenter is created here, from onCreate, so it exists before onResume calls
    // loadWhatsup.
    presenter = new WhatsupPresenter(this);
    if (getIntent() != null) {
      presenter.setExtras(getIntent().getExtras());
    }

    gestureDetector = new GestureDetector(getContext(), new FlingListener());

    // Recomputes atTop on every scroll, so the fling check sees the current position.
    binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(this::updateAtTop);

    // Tapping the dimmed area outside the panel asks the presenter to close, as the header tap
    // does.
    binding.getRoot().setOnClickListener(this::onBackClick);
    binding.header.setOnClickListener(this::onHeaderClick);

    binding.icon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
  }

  private void onAnswerClicked(String id, SurveyItem.Answer answer, View v) {
    // The presenter receives the item id and the answer's value.
    presenter.onItemClicked(id, answer.getValue());
  }

  private void updateAtTop() {
    // True only at scroll offset 0; any downward scroll disables closing by fling.
    atTop = binding.scrollView.getScrollY() == 0;
  }

  private void onBackClick(View view) {
    presenter.close();
  }

  private void onHeaderClick(View view) {
    presenter.close();
  }

  private void logoffAndDismiss(DialogInterface dialog, int which) {
    logout();
    dialog.dismiss();
  }

  private void confirmLogoff(DialogInterface dialog, int which) {
    presenter.logout();
  }

  private void onUnderstoodClick(View view) {
    surveyFinished = false;
    presenter.onSurveyDialogClosed();
  }

  private void onWhatsupResult(ActivityResult activityResult) {
    presenter.refresh();
  }

  private void onSurveyResult(ActivityResult activityResult) {
    presenter.refresh();

    // Only result code 105 shows the confirmation dialog; any other code just refreshes.
    if (activityResult.getResultCode() == 105) {
      Intent data = activityResult.getData();
      if (data != null) {

        String message = "";
        String title = "";
        if (data.getExtras() != null) {
          message = data.getExtras().getString("msg_end");
          title = data.getExtras().getString("title_end");
        }

        // Missing or empty "msg_end" or "title_end" extras fall back to localized defaults. For
        // example, a survey that returns only a title shows that title with the ANSWERS_SENT text.
        if (TextUtils.isEmpty(message)) {
          message = LocalizedStrings.get("ANSWERS_SENT");
        }

        if (TextUtils.isEmpty(title)) {
          title = LocalizedStrings.get("SURVEY_ANSWERED");
        }

        // Raised before the dialog appears, so a later finishIfNotAnswered leaves the screen open
        // until UNDERSTOOD is tapped.
        surveyFinished = true;
        DialogUtils.showInfoDialog(
            this, title, message, LocalizedStrings.get("UNDERSTOOD"), AppUtils.primaryColor,
            v -> onUnderstoodClick(v));
      }
    }
  }

  private void onWorkingHoursResult(ActivityResult activityResult) {
    // Only RESULT_OK with a non-null "working_hours_status" extra updates the stored status; any
    // other result leaves it unchanged.
    if (activityResult.getResultCode() == Activity.RESULT_OK) {
      Intent data = activityResult.getData();
      if (data != null) {
        ResponseWorkingHoursStatus status =
            (ResponseWorkingHoursStatus) data.getSerializableExtra("working_hours_status");
        if (status != null) {
          showWorkingHoursStatus(status);
        }
      }
    }
  }

  private void logout() {
    presenter.logout();
  }

  @Override public boolean handleNotification(EventType type, Bundle params) {
    // The base class handles the event first. CHECK_WHATSUP also refreshes and is reported as
    // handled whatever the base returned.
    boolean handled = super.handleNotification(type, params);

    if (type == EventType.CHECK_WHATSUP) {
      presenter.refresh();
      handled = true;
    }

    return handled;
  }

  @Override public void showWorkingHoursStatus(ResponseWorkingHoursStatus withStatus) {
    this.workingHoursStatus = withStatus;
    // Kept locally for the closing result and also handed to the presenter.
    presenter.setWorkingHoursStatus(workingHoursStatus);
  }

  @Override public void clearContainer() {
    binding.container.removeAllViews();
  }

  @Override public void onLoginLoaded(ResponseLogin login, LogoutType type) {
    // Finishes at once with result code 154 and no data intent.
    setResult(154);
    finish();
  }

  @Override public void openPost(String postId) {
    Intent intent = new Intent(this, DetailPostActivity.class);
    intent.putExtra("postId", postId);
    // Every child screen goes through the base class's launcher, and each return refreshes the
    // whole list.
    launcher.launch(intent, (activityResult) -> onWhatsupResult(activityResult));
  }

  @Override public void returnPostCondition(String condition) {
    resultIntent = new Intent();
    resultIntent.putExtra("post_condition", condition);
    // Sets the result now but does not finish; the screen stays until it is closed.
    setResult(149, resultIntent);
  }

  @Override public void showLogoffDialog() {
    // The OK button only dismisses; the LOGOFF button calls presenter.logout().
    DialogUtils.showConfirmDialog(this, "", LocalizedStrings.get("WHATSUP_MSG_LEGAL_TEXT_MANDATORY"),
        getString(android.R.string.ok), LocalizedStrings.get("LOGOFF"), WhatsupActivity::dismissConfirm,
        this::confirmLogoff);
  }

  @Override public void openChangePassword() {
    Intent intent = new Intent(WhatsupActivity.this, ChangePasswordActivity.class);
    launcher.launch(intent, (result) -> onWhatsupResult(result));
  }

  @Override public void openLegal(ArrayList legalWrappers) {
    Intent intent = new Intent(this, LegalActivity.class);
    // Sent as a Serializable extra, so every element of the list must be serializable.
    intent.putExtra("legal", legalWrappers);
    intent.setAction("whatsup_legal");
    launcher.launch(intent, (result) -> onWhatsupResult(result));
  }

  @Override public void addItemView(SurveyItem.Answer answer, String id, float alpha) {
    AnswerView view = new AnswerView(this);
    view.bind(answer);
    view.setTag(id);
    // The id captured here is passed back on click, so the presenter knows which item was
    // answered.
    view.setOnClickListener((v) -> onAnswerClicked(id, answer, v));
    view.setAlpha(alpha);
    binding.container.addView(view);
  }

  @Override public void showWorkingHoursDialog(ResponseWorkingHoursStatus status,
      ResponseLogin login) {
    // A dialog opens only if none is on screen, the activity is not finishing, and the login's
    // config enables working hours; login must be non-null.
    if ((workingHoursDialog == null || !workingHoursDialog.isDisplayed()) && !isFinishing()
        && login.getConfig().isWorkingHoursEnabled()) {
      // This activity is passed as the listener as well as the context.
      workingHoursDialog = new WorkingHoursDialog(this, login, status, this, 1, 0, null);
      workingHoursDialog.show();
    }
  }

  @Override public void openPrivatePost(String postId) {
    Intent intent = new Intent(this, DetailPostActivity.class);
    intent.putExtra("postId", postId);
    intent.putExtra("isPrivatePost", true);
    launcher.launch(intent, (result) -> onWhatsupResult(result));
  }

  @Override public void openWorkingHours() {
    Intent intent = new Intent(this, WorkingHoursDetailTabsActivity.class);
    launcher.launch(intent, (result) -> onWorkingHoursResult(result));
  }

  @Override public void animateOutAndFinish() {
    // Timing: the slide-out starts 200 ms after this call and runs 400 ms from translationY 0 to
    // the root height. finish runs 300 ms after the animation starts, so about 500 ms after the
    // call and 100 ms before the slide ends, with fade_out and slide_down as the exit transition.
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        ObjectAnimator slideOut =
            ObjectAnimator.ofFloat(binding.panel, "translationY", 0,
                binding.getRoot().getHeight());
        slideOut.setDuration(400);
        slideOut.addListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
            new Handler().postDelayed(new Runnable() {
              @Override public void run() {
                // The status, if any, is added to resultIntent, keeping any post condition set
                // earlier, and both go back with result 149.
                if (workingHoursStatus != null) {
                  if (resultIntent == null) {
                    resultIntent = new Intent();
                  }
                  resultIntent.putExtra("working_hours_status", workingHoursStatus);
                  setResult(149, resultIntent);
                }
                finish();
                overridePendingTransition(R.anim.fade_out, R.anim.slide_down);
              }
            }, (long) 300);
          }

          @Override public void onAnimationEnd(Animator animation) {

          }

          @Override public void onAnimationCancel(Animator animation) {

          }

          @Override public void onAnimationRepeat(Animator animation) {

          }
        });
        slideOut.start();
      }
    }, (long) 200);
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    // Every touch reaches the fling detector before the views; a detected fling is consumed and
    // never dispatched to the children.
    if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
      return true;
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override public void hideOverlay() {
    ViewGroup parent = binding.container;
    // Requires the most recently added container child to be a LinearLayout containing
    // R.id.overlay.
    LinearLayout layout = (LinearLayout) parent.getChildAt(parent.getChildCount() - 1);
    FrameLayout overlay = layout.findViewById(R.id.overlay);
    overlay.setVisibility(View.GONE);
  }

  @Override public void errorService(HappyException he) {
    handleError(he);
  }

  @Override public void openSurvey(String surveyId) {
    Intent intent = new Intent(this, SurveyActivity.class);
    intent.putExtra("survey_id", surveyId);
    launcher.launch(intent, (result) -> onSurveyResult(result));
  }

  @Override public Activity getActivity() {
    return this;
  }

  @Override public Context getContext() {
    return getApplicationContext();
  }

  public void animateIn() {

    // The delay runs after the global layout callback, so getHeight() is the measured height and
    // the panel starts fully below the root.
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        ObjectAnimator slideIn =
            ObjectAnimator.ofFloat(binding.panel, "translationY", binding.getRoot().getHeight(),
                0);
        slideIn.setDuration(350);
        slideIn.addListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) {
            // The root was made INVISIBLE in onCreate and only becomes visible as the slide
            // begins, so the panel is never seen at rest before animating.
            binding.getRoot().setVisibility(View.VISIBLE);
          }

          @Override public void onAnimationEnd(Animator animation) {

          }

          @Override public void onAnimationCancel(Animator animation) {

          }

          @Override public void onAnimationRepeat(Animator animation) {

          }
        });
        slideIn.start();
      }
    }, (long) 200);
  }

  @Override public void finishIfNotAnswered() {
    // Closes unless the survey-answered dialog is open.
    if (!surveyFinished) {
      finish();
    }
  }

  @Override public void showWarningDialog(String msg) {
    // The OK button only dismisses; LOGOFF logs out through the presenter and then dismisses.
    DialogUtils.showConfirmDialog(this, LocalizedStrings.get("WARNING"), msg, getString(android.R.string.ok),
        LocalizedStrings.get("LOGOFF"), WhatsupActivity::dismissAlert, this::logoffAndDismiss);
  }

  @Override public void onBackPressed() {
    // Back does not finish directly; closing is left to the presenter.
    presenter.close();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = WhatsupBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    Transition fade = new Fade();
    fade.setDuration(500);
    // A 500 ms fade is used as the window's enter transition.
    getWindow().setEnterTransition(fade);
    setupViews();
    // Hidden until animateIn's slide starts.
    binding.getRoot().setVisibility(View.INVISIBLE);
    // Start the slide-in once the root has been measured
    binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removed on the first call, so the slide-in runs once even though layout passes repeat.
        binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        animateIn();
      }
    });
  }

  @Override public void onResume() {
    super.onResume();
    // Reloads on every resume, including returns from child screens, which also trigger a refresh.
    presenter.loadWhatsup();
    binding.getRoot().setBackgroundColor(getResources().getColor(R.color.translucent_black_60));
  }

  @Override protected void onStart() {
    super.onStart();
    visible = false;
  }

  @Override public void onStop() {
    super.onStop();
    visible = true;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Touches no view consumed also go to the detector; it is created in onCreate, so it is set
    // here.
    return gestureDetector.onTouchEvent(event);
  }

  @Override public void addBadgeView(int count, String id, float alpha) {
    BadgeView view = new BadgeView(this);
    view.bind(count, id);
    view.setAlpha(alpha);
    binding.container.addView(view);
  }

  @Override public void showAcceptDialog(String msg) {
    if (!TextUtils.isEmpty(msg)) {
      // The drawable resource id is passed as its decimal string.
      DialogUtils.showIconDialog(this, "", msg, String.valueOf(R.drawable.bg_dialog_radius),
          LocalizedStrings.get("ACCEPT"), AppUtils.primaryColor, WhatsupActivity::ignoreClick);
    }
  }

  @Override public void openProcess(String processId) {
    Intent intent = new Intent(this, ProcessDetailActivity.class);
    // The process id travels under "identifier".
    intent.putExtra("identifier", processId);
    launcher.launch(intent, (result) -> onWhatsupResult(result));
  }

  // Closes the screen on a downward fling while scrolled to the top
  private class FlingListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onFling(final MotionEvent e1, MotionEvent e2, final float velocityX,
        final float velocityY) {
      // Flings while scrolled down are ignored and left to scroll the content.
      if (atTop) {
        if (e1 != null && e2 != null) {
          // Positive means the finger moved down. For example, start y 300 and end y 450 give 150;
          // with velocityY 800 the fling closes the screen.
          float diffY = e2.getY() - e1.getY();
          // A fling counts when it moves down more than 120 px with vertical speed above 200;
          // horizontal speed is not checked.
          if (diffY > 120 && Math.abs(velocityY) > 200) {
            presenter.close();
            return true;
          }
        }
      }

      return false;
    }
  }
}
