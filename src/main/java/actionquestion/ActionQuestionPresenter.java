/*
 * A presenter is used in order: setArguments, then start, then sendAnswers when the user submits.
 */
package actionquestion;

import android.os.Bundle;

public interface ActionQuestionPresenter {
    void setArguments(Bundle arguments);

    void start();

    void sendAnswers();

    /** An action already done shows its question with the right options checked, to read only. */
    boolean isReviewMode();
}
