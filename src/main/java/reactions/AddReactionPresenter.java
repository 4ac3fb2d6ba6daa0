/*
 * Declares the reaction picker's presenter calls: extras first, then start, then selection and
 * save.
 */
package reactions;

import android.os.Bundle;

import com.valtevel.brasarex.beans.Reaction;

public interface AddReactionPresenter {
    void setExtras(Bundle extras);

    void start();

    void selectReaction(Reaction reaction);

    void saveReaction(Reaction reaction);
}
