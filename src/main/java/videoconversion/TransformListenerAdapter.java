/*
 * Forwards each of LiTr's TransformationListener callbacks to the matching MediaListener method,
 * keeping the same id.
 */
package videoconversion;

import com.linkedin.android.litr.TransformationListener;
import com.linkedin.android.litr.analytics.TrackTransformationInfo;

import java.util.List;

import medialistener.MediaListener;

/**
 * Delivers LiTr's transformation callbacks to a MediaListener; the request id is the log message.
 */
public final class TransformListenerAdapter implements TransformationListener {
    private final MediaListener mediaListener;

    public TransformListenerAdapter(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void onStarted(String id) {
        mediaListener.onStart(id);
    }

    @Override
    public void onProgress(String id, float progress) {
        // Progress is passed on exactly as LiTr gives it, without rescaling.
        mediaListener.onProgress(id, progress);
    }

    /**
     * The per-track statistics LiTr reports at the end are dropped here, as they are on cancel and
     * on error.
     */
    @Override
    public void onCompleted(String id, List<TrackTransformationInfo> trackTransformationInfos) {
        mediaListener.onCompleted(id);
    }

    @Override
    public void onCancelled(String id, List<TrackTransformationInfo> trackTransformationInfos) {
        mediaListener.onCancelled(id);
    }

    @Override
    public void onError(String id, Throwable cause, List<TrackTransformationInfo> trackTransformationInfos) {
        // The failure cause is passed on unchanged, so the MediaListener sees LiTr's own
        // exception.
        mediaListener.onError(id, cause);
    }
}
