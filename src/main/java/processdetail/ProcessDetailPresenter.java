/*
 * Presenter contract for process detail: take the arguments, start once, reload on each resume.
 */
package processdetail;

import android.os.Bundle;

public interface ProcessDetailPresenter {
    void setArguments(Bundle arguments);

    void start();

    void resume();
}
