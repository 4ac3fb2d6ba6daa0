/*
 * Declares what the wiki record screen asks of its presenter; setExtras must come before
 * loadRecord, which needs the id it stores.
 */
package recorddetail;

import android.os.Bundle;

/**
 * What the record screen asks of its presenter.
 */
public interface RecordDetailListener {
    void setExtras(Bundle extras);

    /**
     * Does nothing if no login is stored or no record id was given.
     */
    void loadRecord();

    /** A link of the record that the app opens itself. */
    void openLink(String url);
}
