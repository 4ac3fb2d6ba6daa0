/*
 * Callbacks from a period's detail rows and buttons to the screen hosting them. They add file
 * opening and navigation to the evaluation comment callback this interface inherits.
 */
package com.valtevel.brasarex.ui.profile.evaluations.period_detail;

import android.widget.ImageView;

import dialogs.DialogUtils;

/**
 * What a period's detail (its rows and buttons) asks of its screen.
 */
public interface PeriodDetailListener extends DialogUtils.EvaluationCommentListener {
    void showImage(ImageView view, String url);

    void showDocument(String url);

    /** The evaluations the user gives. */
    void showEvaluations();

    void showPreviousEvaluations(String evaluationId, String evaluatedId, String evaluatedName);

    /** What the period still lacks before it can go on. */
    void submitFeedback(String message);

    void openReport(String url);
}
