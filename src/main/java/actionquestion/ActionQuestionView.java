/*
 * Everything the question presenter calls on its screen: view setup, progress messages, errors,
 * the question header and options, reading the checked ids, and the correct-answer state.
 */
package actionquestion;

import android.app.Activity;

import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import base.BaseView;

/**
 * The question of a process action, as its presenter drives it.
 */
public interface ActionQuestionView extends BaseView {
    Activity getActivity();

    void setupViews();

    void onMessage(String msg);

    void finishLoading();

    void errorService(HappyException error);

    void addQuestionHeader(String question);

    /** The options (ActionQuestionProcess) to answer from. */
    void showOptions(ArrayList questionOptions);

    /** The ids of the options the user checked. */
    ArrayList getSelectedIds();

    void showCorrectAnswer();
}
