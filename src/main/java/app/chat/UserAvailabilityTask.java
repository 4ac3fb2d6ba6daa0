/*
 * Runs an AsyncTask that sleeps on a background thread, then publishes one progress update so
 * onProgressUpdate can ask the ChatView to refresh user status on the UI thread.
 */
package app.chat;

import android.os.AsyncTask;

import app.util.Logger;

// Espera un minuto para notificar el cambio de estado de disponibilidad de un usuario
public class UserAvailabilityTask extends AsyncTask<Void, Void, Void> {

    private static final int SLEEP = 60000;

    private ChatView listener;

    public UserAvailabilityTask(ChatView listeners) {
        this.listener = listeners;
    }

    @Override
    protected Void doInBackground(Void... params) {

        while (!isCancelled()) {
            try {
                Thread.sleep(SLEEP);
                publishProgress();
                throw new InterruptedException();
            } catch (InterruptedException e) {
                Logger.error("UserAvailabilityChecker", "sleep", e);
                cancel(true);
                Thread.currentThread().interrupt();
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        // The listener may be null, so the refresh is skipped when nothing was passed in.
        if (listener != null) {
            listener.refreshUserStatus();
        }
    }
}
