/*
 * Builds the action buttons for one evaluation period as a LinearLayout: it inflates
 * period_buttons_item, binds four buttons and the finish label, tints them, and shows or hides
 * each one by screen type (206, 207 and 210 are tested) and period state. Click handlers first
 * check the period's blocks. Any problem text goes to PeriodDetailListener.submitFeedback;
 * otherwise DialogUtils shows an alert or a comment dialog that hands the chosen action to the
 * same listener. Button visibility and the finish label are set only in the constructor.
 */
package com.valtevel.brasarex.ui.profile.evaluations.period_detail.controllers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevel.brasarex.R;
import app.ui.base.BaseActivity;
import com.valtevel.brasarex.beans.BlockQuestion;
import com.valtevel.brasarex.beans.PeriodBlock;
import com.valtevel.brasarex.beans.UserPeriodComplete;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.ui.profile.evaluations.period_detail.PeriodDetailListener;
import dialogs.DialogUtils;
import com.valtevel.brasarex.utils.StringUtils;
import obfuscation.strings.runtime.StringDecoder;

import java.util.ArrayList;

public class PeriodButtonsController extends LinearLayout {

  private UserPeriodComplete period;

  /**
   * Screen type that selects labels, tints, visible buttons and dialogs; the code tests 206, 207
   * and 210, and any other value takes the fallback branches.
   */
  private int type;

  private Context context;

  @BindView(R.id.send_evaluated)
  LinearLayout sendEvaluated;

  @BindView(R.id.send_evaluator)
  LinearLayout sendEvaluator;

  @BindView(R.id.set_finished)
  LinearLayout setFinished;

  @BindView(R.id.set_finished_text)
  TextViewCF setFinishedText;

  @BindView(R.id.show_report)
  LinearLayout showReport;

  private PeriodDetailListener listener;

  /**
   * When true, send-to-evaluated and the type 207 finish add a required-comment line to the
   * feedback text, which keeps their dialogs from opening.
   */
  private boolean commentRequired;

  public PeriodButtonsController(Context context, UserPeriodComplete period, int type,
                                 boolean commentRequired, PeriodDetailListener listener) {
    super(context);
    this.context = context;
    this.period = period;
    this.type = type;
    this.commentRequired = commentRequired;
    this.listener = listener;
    setupView();
  }

  // Lists the blocks below their expected value that the type 2 block does not reference
  private String buildIncompleteMessage() {
    boolean hasIncomplete = false;
    ArrayList<PeriodBlock> uncomplete = new ArrayList<>();
    StringBuilder message = new StringBuilder();
    // Header text; it is returned only if at least one unreferenced incomplete block is appended
    // below it.
    message.append(StringDecoder.decode(1526454602288395262L) + StringUtils.normalize(StringDecoder.decode(1526454589403493374L)));
    message.append(StringDecoder.decode(1526454503504147454L));

    PeriodBlock type2Block = null;
    // One pass both collects the blocks short of their expected value and finds the type 2 block;
    // when there are several type 2 blocks, the last one wins.
    for (PeriodBlock b : period.getPeriodBlocks()) {
      if (!b.reachExpectedValue()) {
        uncomplete.add(b);
      }
      if (b.getType() == 2) {
        type2Block = b;
      }
    }
    // Without a type 2 block nothing is listed, so the method falls through to the final return
    // even when some blocks are incomplete.
    if (type2Block != null) {
      for (PeriodBlock b : uncomplete) {
        if (!isBlockReferenced(type2Block, b.getId())) {
          hasIncomplete = true;
          message.append(StringDecoder.decode(1526454494914212862L) + b.getTitle());
          message.append(StringDecoder.decode(1526454464849441790L));
        }
      }
    }


    if (hasIncomplete) {
      // Drops the final character, which comes from the last piece appended in the loop.
      return message.toString().substring(0, message.toString().length() - 1);
    } else {
      return StringDecoder.decode(1526454456259507198L);
    }
  }

  /**
   * Reports whether any question of the block points back to the given id through
   * getBlockReference; a block with no questions references nothing.
   */
  private boolean isBlockReferenced(PeriodBlock block, int id) {
    for (BlockQuestion q : block.getBlockQuestions()) {
      if (q.getBlockReference() == id) {
        return true;
      }
    }
    return false;
  }

  /**
   * True when some block has a positive max score but no questions. getMaxScoreBlock must hold a
   * number: Float.parseFloat throws NumberFormatException on other text and NullPointerException
   * on null.
   */
  private boolean hasEmptyScoredBlock() {
    for (PeriodBlock b : period.getPeriodBlocks()) {
      if (Float.parseFloat(b.getMaxScoreBlock()) > 0) {
        if (b.getBlockQuestions().size() == 0) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Scans all blocks without stopping early and returns true if any type 2 block has no questions;
   * a true result puts an extra warning alert in front of the dialogs.
   */
  private boolean hasEmptyTypeTwoBlock() {
    boolean hasError = false;
    for (PeriodBlock b : period.getPeriodBlocks()) {
      if (b.getType() == 2) {
        if (b.getBlockQuestions().size() == 0) {
          hasError = true;
        }
      }
    }
    return hasError;
  }

  private void setupView() {
    // Inflation must come first: bind looks up the inflated children, and the three calls after it
    // use the bound fields.
    LayoutInflater.from(getContext()).inflate(R.layout.period_buttons_item, this);
    ButterKnife.bind(this);
    updateFinishedText();
    tintButtons();
    setupClickListeners();
    updateButtonVisibility();
  }

  private void updateFinishedText() {
    // Types 206 and 210 share one pair of labels, and every other type uses the other pair; within
    // each pair, hasReviewer picks the text.
    if (type != 206
        && type != 210) {
      if (period.hasReviewer()) {
        setFinishedText.setText(StringUtils.normalize(StringDecoder.decode(1526454765497152510L)));
      } else {
        setFinishedText.setText(StringUtils.normalize(StringDecoder.decode(1526454701072643070L)));
      }
    } else {
      if (period.hasReviewer()) {
        setFinishedText.setText(StringUtils.normalize(StringDecoder.decode(1526454920115975166L)));
      } else {
        setFinishedText.setText(StringUtils.normalize(StringDecoder.decode(1526454842806563838L)));
      }
    }
  }

  private void tintButtons() {
    // Only type 206 gets the my_evaluations_1 colour; 207, 210 and any other type use
    // other_evaluations_1.
    int color = type == 206
        ? context.getResources().getColor(R.color.my_evaluations_1)
        : context.getResources().getColor(R.color.other_evaluations_1);
    sendEvaluated.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    sendEvaluator.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    setFinished.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    showReport.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
  }

  private void setupClickListeners() {
    // Send-to-evaluated collects the blocking problems first, and only when there are none does it
    // open the comment dialog with action 0 and sendComment false.
    sendEvaluated.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        StringBuilder message = new StringBuilder();
        if (commentRequired) {
          message.append(StringDecoder.decode(1526454451964539902L) + StringUtils.normalize(StringDecoder.decode(1526454439079638014L)));
          message.append(StringDecoder.decode(1526454327410488318L));
        }
        if (hasEmptyScoredBlock()) {
          message.append(StringDecoder.decode(1526454318820553726L) + StringUtils.normalize(StringDecoder.decode(1526454305935651838L)));
          message.append(StringDecoder.decode(1526454177086632958L));
        }
        // Appended every time, so its text, including what it returns when it has nothing to list,
        // counts toward the emptiness check below.
        message.append(buildIncompleteMessage());
        if (!TextUtils.isEmpty(message.toString())) {
          listener.submitFeedback(message.toString());
        } else {
          // An empty type 2 block does not stop sending; it only puts a warning alert in front of
          // the same comment dialog, which is then opened from the alert's click listener.
          if (hasEmptyTypeTwoBlock()) {
            DialogUtils.showAlert((BaseActivity) context,
                StringUtils.normalize(StringDecoder.decode(1526454168496698366L)),
                StringUtils.normalize(StringDecoder.decode(1526454147021861886L)),
                StringUtils.normalize(StringDecoder.decode(1526454052532581374L)),
                StringUtils.normalize(StringDecoder.decode(1526454013877875710L)),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    DialogUtils.showCommentDialog((BaseActivity) context,
                        type,
                        period.getEvaluatorComment(),
                        0,
                        false,
                        StringUtils.normalize(StringDecoder.decode(1526453464122061822L)),
                        StringUtils.normalize(StringDecoder.decode(1526453365337814014L)),
                        listener);
                  }
                });
          } else {
            DialogUtils.showCommentDialog((BaseActivity) context,
                type,
                period.getEvaluatorComment(),
                0,
                false,
                StringUtils.normalize(StringDecoder.decode(1526453983813104638L)),
                StringUtils.normalize(StringDecoder.decode(1526453885028856830L)),
                listener);
          }
        }
      }
    });
    // Send-to-evaluator runs no checks. It opens the comment dialog with action 1 and sendComment
    // true, prefilled with the evaluated comment, or for type 210 with the reviewer comment and
    // its own title.
    sendEvaluator.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        int action = 1;
        String comment = period.getEvaluatedComment();
        String title = StringUtils.normalize(StringDecoder.decode(1526456693937468414L));
        if (type == 210) {
          comment = period.getReviewerComment();
          title = StringUtils.normalize(StringDecoder.decode(1526456612333089790L));
        }
        DialogUtils.showCommentDialog((BaseActivity) context,
            type,
            comment,
            action,
            true,
            StringUtils.normalize(StringDecoder.decode(1526456535023678462L)),
            title,
            listener);
      }
    });
    setFinished.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        StringBuilder message = new StringBuilder();
        String title;
        String messageTv;
        boolean sendComment = false;
        // Only type 207 runs the block checks and can set sendComment, which happens only when
        // getAskEvaluated is 1; type 210 and other types leave message empty and go straight to
        // the dialogs.
        if (type == 207) {
          title = StringUtils.normalize(StringDecoder.decode(period.hasReviewer()
              ? 1526456436239430654L
              : 1526456324570280958L));
          if (period.getAskEvaluated() == 1) {
            sendComment = true;
            messageTv = StringUtils.normalize(StringDecoder.decode(period.hasReviewer()
                ? 1526456212901131262L
                : 1526456105526948862L));
          } else {
            messageTv = StringUtils.normalize(StringDecoder.decode(period.hasReviewer()
                ? 1526455989562831870L
                : 1526455925138322430L));
          }
          if (commentRequired) {
            message.append(StringDecoder.decode(1526455852123878398L) + StringUtils.normalize(StringDecoder.decode(1526455839238976510L)));
            message.append(StringDecoder.decode(1526455727569826814L));
          }
          if (hasEmptyScoredBlock()) {
            message.append(StringDecoder.decode(1526455718979892222L) + StringUtils.normalize(StringDecoder.decode(1526455706094990334L)));
            message.append(StringDecoder.decode(1526455577245971454L));
          }
          message.append(buildIncompleteMessage());
        } else if (type == 210) {
          title = StringUtils.normalize(StringDecoder.decode(1526455568656036862L));
          messageTv = StringUtils.normalize(StringDecoder.decode(1526455456986887166L));
        } else {
          title = StringUtils.normalize(StringDecoder.decode(1526455379677475838L));
          messageTv = StringUtils.normalize(StringDecoder.decode(1526455268008326142L));
        }
        if (!TextUtils.isEmpty(message.toString())) {
          listener.submitFeedback(message.toString());
        } else {
          if (hasEmptyTypeTwoBlock()) {
            // Copied into effectively final locals, because title, messageTv and sendComment are
            // assigned in branches, and an anonymous listener can capture only effectively final
            // variables.
            String finalTitle = title;
            String finalMessage = messageTv;
            boolean finalSendComment = sendComment;
            DialogUtils.showAlert((BaseActivity) context,
                StringUtils.normalize(StringDecoder.decode(1526455173519045630L)),
                StringUtils.normalize(StringDecoder.decode(1526455152044209150L)),
                StringUtils.normalize(StringDecoder.decode(1526455057554928638L)),
                StringUtils.normalize(StringDecoder.decode(1526455018900222974L)),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    showConfirmDialog(finalTitle, finalMessage, finalSendComment);
                  }
                });
          } else {
            showConfirmDialog(title, messageTv, sendComment);
          }
        }
      }
    });
    showReport.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the URL without checking it; the button is shown only when that URL is non-empty.
        listener.openReport(period.getReportUrl());
      }
    });
  }

  /**
   * For example, type 207 with askEvaluated 1 shows only send-to-evaluated in state 1,
   * send-to-evaluated plus finish in state 3, and only finish in state 2; with askEvaluated 0,
   * only state 1 shows finish. Types 206 in state 2 and 210 in state 7 show send-to-evaluator and
   * finish together.
   */
  private void updateButtonVisibility() {
    int periodState = period.getState();
    if (type == 207) {
      if (period.getAskEvaluated() == 1
          && (periodState == 1 || periodState == 3)) {
        sendEvaluated.setVisibility(VISIBLE);
      } else {
        sendEvaluated.setVisibility(GONE);
      }
    } else {
      sendEvaluated.setVisibility(GONE);
    }

    if (type == 206 && periodState == 2) {
      sendEvaluator.setVisibility(VISIBLE);
    } else if (type == 210 && periodState == 7) {
      sendEvaluator.setVisibility(VISIBLE);
    } else {
      sendEvaluator.setVisibility(GONE);
    }

    if (type == 206 && periodState == 2) {
      setFinished.setVisibility(VISIBLE);
    } else if (type == 207
        && period.getAskEvaluated() == 0
        && periodState == 1) {
      setFinished.setVisibility(VISIBLE);
    } else if (type == 207
        && period.getAskEvaluated() == 1
        && (periodState == 2
        || periodState == 3)) {
      setFinished.setVisibility(VISIBLE);
    } else if (type == 210 && periodState == 7) {
      setFinished.setVisibility(VISIBLE);
    } else {
      setFinished.setVisibility(GONE);
    }

    // The report button needs type 207 or 210, state 4 and a non-empty report URL;
    // TextUtils.isEmpty also treats null as empty.
    if ((type == 207 || type == 210)
        && periodState == 4
        && !TextUtils.isEmpty(period.getReportUrl())) {
      showReport.setVisibility(VISIBLE);
    } else {
      showReport.setVisibility(GONE);
    }
  }

  private void showConfirmDialog(String title, String message, boolean sendComment) {
    // Type 207 prefills the dialog with the evaluator comment, and other types with the evaluated
    // comment.
    String feedback = type == 207
        ? period.getEvaluatorComment() : period.getEvaluatedComment();
    // Type 210 confirms with a plain alert and sends action 3 with the StringDecoder result as the
    // comment, opening no comment dialog; other types open the comment dialog with action 3.
    if (type == 210) {
      DialogUtils.showAlert((BaseActivity) context, title, message,
          StringUtils.normalize(StringDecoder.decode(1526454632353166334L)),
          StringUtils.normalize(StringDecoder.decode(1526454615173297150L)),
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              listener.onEvaluationAction(3,
                  StringDecoder.decode(1526453283733435390L),
                  type);
            }
          });
    } else {
      DialogUtils.showCommentDialog((BaseActivity) context, type, feedback,
          3, sendComment, title, message, listener);
    }
  }
}
