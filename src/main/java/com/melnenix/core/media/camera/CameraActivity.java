/*
 * Runs a CameraX capture screen that takes photos or records videos into the shared media store
 * and passes a user-accepted item back to its caller. onCreate requests the camera provider, and
 * once it is ready bindCameraUseCases builds preview, photo and video use cases and binds them to
 * this activity's lifecycle. A lens flip repeats that bind. The capture button either saves a
 * photo or starts and stops a Recording; recording events drive the button icon and, on success,
 * open a preview screen through mediaPreviewLauncher, whose result decides whether this activity
 * returns a media_uri and finishes. photoMode, lensFacing, activeRecording and the use-case fields
 * are state shared by these steps.
 */
package com.melnenix.core.media.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.resolutionselector.AspectRatioStrategy;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FallbackStrategy;
import androidx.camera.video.MediaStoreOutputOptions;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Quality;
import androidx.camera.video.QualitySelector;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewbinding.ViewBindings;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.log.AppLogger;

import databinding.ActivityCameraBinding;

import helpers.ImageSaveCallback;
import helpers.RecordingTimerTask;
import helpers.RotationListener;

import kotlin.Lazy;
import kotlin.LazyKt;

import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;

public final class CameraActivity extends AppCompatActivity {
    /**
     * Preferred aspect-ratio constant, given both to the ResolutionSelector used by preview and
     * photo and to the Recorder, so all three outputs ask for one ratio.
     */
    public final int aspectRatio = 1;

    /**
     * Holds the running recording and is null when idle; toggleRecording and onPause test it to
     * tell start from stop, and it is cleared on stop and on a failed Finalize.
     */
    public Recording activeRecording;

    public CameraSelector cameraSelector;

    /**
     * Set in onCameraProviderReady; bindCameraUseCases dereferences it, so a bind queued before
     * then ends in its catch block and only prints a stack trace.
     */
    public ProcessCameraProvider cameraProvider;
    /**
     * Lens direction passed to requireLensFacing; toggleLensFacing flips it between 0 and 1, and
     * onCaptureClicked saves mirrored photos when it is 0.
     */
    public int lensFacing = 1;

    /**
     * Registered in onCreate and used by onVideoRecordEvent to open the video preview; its result
     * arrives in onMediaPreviewResult.
     */
    public ActivityResultLauncher<Intent> mediaPreviewLauncher;
    /**
     * Chooses what the capture button does: true saves a photo, false starts or stops a recording.
     */
    public boolean photoMode = true;

    public RotationListener orientationListener;

    /**
     * Replaced on every bind, together with videoCapture; onCaptureClicked and toggleRecording
     * always use the instances from the latest bind.
     */
    public ImageCapture imageCapture;

    public VideoCapture<Recorder> videoCapture;

    /**
     * Inflates the layout on the first getBinding call, which onCreate makes in setContentView;
     * later calls reuse that binding.
     */
    public final Lazy<ActivityCameraBinding> bindingLazy = LazyKt.lazy(() -> inflateBinding(this));

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted to mainHandler when a recording starts and removed from it when the recording stops,
     * so no queued run of it survives a stop.
     */
    public final RecordingTimerTask recordingTimerTask = new RecordingTimerTask(this);

    /**
     * EdgeToEdge lets content draw under the system bars, so the root is padded by their insets;
     * the insets are returned unconsumed for child views.
     */
    public static final WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
        return insets;
    }

    /**
     * Reads the display rotation, builds preview, photo and video use cases around one
     * ResolutionSelector, then unbinds everything and binds them with the current lens. It runs on
     * the main thread through postBindCamera, after the provider is ready or after a lens flip.
     */
    public static final void bindCameraUseCases(CameraActivity camera_activity) {
        int rotation;
        // getDisplay is null while the preview view is detached; rotation then falls back to 0
        // (Surface.ROTATION_0).
        Display display = camera_activity.getBinding().previewView.getDisplay();
        if (display != null) {
            rotation = display.getRotation();
        } else {
            rotation = 0;
        }

        ResolutionSelector resolutionSelector = new ResolutionSelector.Builder()
                .setAspectRatioStrategy(new AspectRatioStrategy(camera_activity.aspectRatio, 1))
                .build();

        Preview preview = new Preview.Builder()
                .setResolutionSelector(resolutionSelector)
                .setTargetRotation(rotation)
                .build();

        // Connects the preview's frames to the on-screen PreviewView; without a surface provider
        // nothing is drawn.
        preview.setSurfaceProvider(camera_activity.getBinding().previewView.getSurfaceProvider());

        // HIGHEST is requested; if it cannot be met, the fallback starts from SD and looks for a
        // higher supported quality first, then a lower one.
        Recorder recorder = new Recorder.Builder()
                .setQualitySelector(QualitySelector.from(Quality.HIGHEST, FallbackStrategy.higherQualityOrLowerThan(Quality.SD)))
                .setAspectRatio(camera_activity.aspectRatio)
                .build();

        VideoCapture<Recorder> videoCapture = VideoCapture.withOutput(recorder);
        // Video and photo use the same rotation as the preview, so saved files match the screen
        // orientation at bind time.
        videoCapture.setTargetRotation(rotation);
        camera_activity.videoCapture = videoCapture;

        // CAPTURE_MODE_MAXIMIZE_QUALITY favours image quality over shutter latency.
        camera_activity.imageCapture = new ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setResolutionSelector(resolutionSelector)
                .setTargetRotation(rotation)
                .build();

        // Filters cameras to the current lensFacing; if no camera matches, bindToLifecycle throws
        // and the catch below absorbs it.
        camera_activity.cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(camera_activity.lensFacing)
                .build();

        // A new listener is created and enabled on each rebind, after the previous one is disabled;
        // onPause and onResume act only on the latest one.
        if (camera_activity.orientationListener != null) {
            camera_activity.orientationListener.disable();
        }
        camera_activity.orientationListener = new RotationListener(camera_activity);
        camera_activity.orientationListener.enable();

        try {
            ProcessCameraProvider currentProvider = camera_activity.cameraProvider;
            // Releases every use case bound earlier, because the same lifecycle is rebound with
            // new instances and possibly another lens.
            currentProvider.unbindAll();

            ProcessCameraProvider provider = camera_activity.cameraProvider;
            CameraSelector selector = camera_activity.cameraSelector;
            ImageCapture photoUseCase = camera_activity.imageCapture;
            VideoCapture<Recorder> videoUseCase = camera_activity.videoCapture;

            // Preview, photo and video are bound together to this activity, so CameraX opens and
            // closes the camera with its lifecycle; an unsupported combination throws and is only
            // printed.
            provider.bindToLifecycle(camera_activity, selector, preview, photoUseCase, videoUseCase);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Checks that each required child view exists before binding. id is reassigned before each
     * lookup, so on failure it holds the first missing view's id and the thrown message names that
     * resource.
     */
    public static final ActivityCameraBinding inflateBinding(CameraActivity camera_activity) {
        View view = camera_activity.getLayoutInflater().inflate(Layouts.activityCamera, null, false);
        int id = Ids.captureButton;
        View captureButton = ViewBindings.findChildViewById(view, id);
        if (captureButton != null) {
            id = Ids.bottomControls;
            LinearLayout bottomControls = ViewBindings.findChildViewById(view, id);
            if (bottomControls != null) {
                // The root itself is cast to ConstraintLayout, which throws ClassCastException if
                // the layout's root is another type.
                ConstraintLayout root = (ConstraintLayout) view;
                id = Ids.previewView;
                View previewView = ViewBindings.findChildViewById(view, id);
                if (previewView != null) {
                    id = Ids.recordingTimer;
                    View recordingTimer = ViewBindings.findChildViewById(view, id);
                    if (recordingTimer != null) {
                        id = Ids.flipLensButton;
                        View flipLensButton = ViewBindings.findChildViewById(view, id);
                        if (flipLensButton != null) {
                            id = Ids.photoTabButton;
                            View photoTabButton = ViewBindings.findChildViewById(view, id);
                            if (photoTabButton != null) {
                                id = Ids.videoTabButton;
                                View videoTabButton = ViewBindings.findChildViewById(view, id);
                                if (videoTabButton != null) {
                                    return ActivityCameraBinding.bind(root);
                                }
                            }
                        }
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** Formats a duration in milliseconds as mm:ss, or as hh:mm:ss once it reaches an hour. */
    public static final String formatElapsedTime(CameraActivity activity, long millis) {
        // Each field keeps only the units left after the larger ones: 3,725,000 ms gives 5 s, 2
        // min and 1 h and prints 01:02:05, while 65,000 ms prints 01:05. Hours wrap modulo 24, so
        // 25 hours shows as 01.
        int seconds = (int) (millis / 1000 % 60);
        int minutes = (int) (millis / 60000 % 60);
        int hours = (int) (millis / 3600000 % 24);
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Starts a recording when activeRecording is null and stops it otherwise. The button is
     * disabled first and re-enabled by onVideoRecordEvent when the Start or Finalize event
     * arrives, which blocks a second tap while the recorder changes state.
     */
    public final void toggleRecording() {
        getBinding().captureButton.setEnabled(false);
        Recording currentRecording = this.activeRecording;
        if (currentRecording != null) {
            currentRecording.stop();
            View recordingTimer = getBinding().recordingTimer;
            // 8 is View.GONE; the timer is hidden and halted and the pending tick task dropped
            // before the recording flag is cleared.
            recordingTimer.setVisibility(8);
            getBinding().recordingTimer.stop();
            this.mainHandler.removeCallbacks(this.recordingTimerTask);
            this.activeRecording = null;
            return;
        }

        View recordingTimer = getBinding().recordingTimer;
        // 0 is View.VISIBLE; setting the base to the current elapsedRealtime makes the chronometer
        // count from 00:00.
        recordingTimer.setVisibility(0);
        getBinding().recordingTimer.setBase(SystemClock.elapsedRealtime());
        getBinding().recordingTimer.start();
        this.mainHandler.post(this.recordingTimerTask);

        // The display name is the local date and time to the second plus .mp4, formatted with the
        // device's default locale.
        String timestamp = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault()
        ).format(System.currentTimeMillis());
        String fileName = timestamp + ".mp4";

        ContentValues values = new ContentValues();
        values.put("_display_name", fileName);
        values.put("mime_type", "video/mp4");
        // relative_path is only written on API 29 and above, where MediaStore has that column; on
        // older versions MediaStore places the file itself.
        if (Build.VERSION.SDK_INT > 28) {
            values.put("relative_path", Environment.DIRECTORY_MOVIES);
        }

        MediaStoreOutputOptions outputOptions = new MediaStoreOutputOptions.Builder(
                getContentResolver(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        ).setContentValues(values).build();

        // Uses the Recorder from the latest bind, so a lens flip made while idle is reflected in
        // the next recording.
        VideoCapture<Recorder> videoCapture = this.videoCapture;
        Recorder recorder = videoCapture.getOutput();

        PendingRecording pendingRecording = recorder.prepareRecording(this, outputOptions);
        // 0 is PackageManager.PERMISSION_GRANTED; without the audio permission the video is
        // recorded without sound instead of failing.
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0) {
            pendingRecording.withAudioEnabled();
        }

        // Events are delivered on the main thread, so onVideoRecordEvent can change views
        // directly.
        this.activeRecording = pendingRecording.start(
                ContextCompat.getMainExecutor(this),
                event -> onVideoRecordEvent(this, event));
    }

    /**
     * Runs on the main executor after the future has completed, so get() returns without blocking.
     * A failed future's exception is rethrown unchanged through rethrow; on success the provider
     * is stored and a bind is queued.
     */
    public static final void onCameraProviderReady(CameraActivity camera_activity,
            ListenableFuture<ProcessCameraProvider> listenable_future) {
        try {
            camera_activity.cameraProvider = listenable_future.get();
            camera_activity.postBindCamera();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * In photo mode saves one JPEG and reports the outcome to ImageSaveCallback; in video mode
     * hands over to toggleRecording.
     */
    public static final void onCaptureClicked(CameraActivity camera_activity, View view) {
        if (camera_activity.photoMode) {
            // This directory is the target only on API 28 and below; mkdir creates just the last
            // level, Images, under Pictures.
            File mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "Images"
            );
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdir();
            }

            String timestamp = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault()
            ).format(System.currentTimeMillis());
            String photoFileName = timestamp + ".jpg";

            ContentValues contentValues = new ContentValues();
            contentValues.put("_display_name", photoFileName);
            contentValues.put("mime_type", "image/jpeg");
            if (Build.VERSION.SDK_INT > 28) {
                contentValues.put("relative_path", "Pictures/Images");
            }

            ImageCapture.Metadata metadata = new ImageCapture.Metadata();
            // Photos from lensFacing 0 are saved mirrored horizontally.
            metadata.setReversedHorizontal(camera_activity.lensFacing == 0);

            ImageCapture.OutputFileOptions outputFileOptions;
            // API 29 and above write through MediaStore with the relative_path set above; older
            // versions write a plain file with the same name into the directory prepared earlier.
            if (Build.VERSION.SDK_INT > 28) {
                ContentResolver contentResolver = camera_activity.getContentResolver();
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                outputFileOptions = new ImageCapture.OutputFileOptions.Builder(
                        contentResolver,
                        contentUri,
                        contentValues
                ).setMetadata(metadata).build();
            } else {
                File photoFile = new File(mediaStorageDir, photoFileName);
                outputFileOptions = new ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build();
            }

            ImageCapture imageCapture = camera_activity.imageCapture;

            // The callback runs on the main thread, so it can update views or start activities.
            imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(camera_activity),
                    new ImageSaveCallback(camera_activity));
        } else {
            camera_activity.toggleRecording();
        }
    }

    /**
     * Any result code other than -1 (RESULT_OK) sets RESULT_CANCELED (0) but keeps the camera open
     * for another try. With RESULT_OK, the accepted_media_uri string is forwarded as media_uri and
     * the activity finishes; an OK result without that extra does nothing.
     */
    public static final void onMediaPreviewResult(CameraActivity camera_activity, ActivityResult activity_result) {
        if (activity_result.getResultCode() != -1) {
            camera_activity.setResult(0);
            return;
        }

        Intent resultIntent = activity_result.getData();
        String mediaUri = resultIntent != null ? resultIntent.getStringExtra("accepted_media_uri") : null;
        if (mediaUri != null) {
            Intent intent = new Intent();
            intent.putExtra("media_uri", mediaUri);
            camera_activity.setResult(-1, intent);
            camera_activity.finish();
        }
    }

    /**
     * Only Start and Finalize change state; status and other events are ignored. Start shows the
     * stop icon and unlocks the button that toggleRecording locked.
     */
    public static final void onVideoRecordEvent(CameraActivity camera_activity, VideoRecordEvent video_record_event) {
        if (!(video_record_event instanceof VideoRecordEvent.Start)) {
            if (video_record_event instanceof VideoRecordEvent.Finalize) {
                VideoRecordEvent.Finalize finalizeEvent = (VideoRecordEvent.Finalize) video_record_event;
                // On error the recording is closed to release its resources, cleared, and the
                // error code logged; no preview is opened.
                if (finalizeEvent.hasError()) {
                    Recording currentRecording = camera_activity.activeRecording;
                    if (currentRecording != null) {
                        currentRecording.close();
                    }
                    camera_activity.activeRecording = null;
                    String message = String.valueOf(finalizeEvent.getError());
                    AppLogger.instance.debug("CameraActivity", message);
                } else {
                    // On success the saved MediaStore Uri goes to VideoPreviewActivity as a
                    // Parcelable extra, and that screen's result comes back to
                    // onMediaPreviewResult.
                    Uri mediaUri = finalizeEvent.getOutputResults().getOutputUri();
                    AppLogger logger = AppLogger.instance;
                    String message = "Video Capture Succeeded: " + mediaUri;
                    logger.debug("CameraActivity", message);

                    Intent intent = new Intent(camera_activity, VideoPreviewActivity.class);
                    intent.putExtra("media_uri", mediaUri);

                    ActivityResultLauncher<Intent> mediaPreviewLauncher = camera_activity.mediaPreviewLauncher;
                    mediaPreviewLauncher.launch(intent);
                }

                // Both Finalize outcomes restore the record icon and unlock the button for the
                // next recording.
                camera_activity.getBinding().captureButton.setImageResource(Drawables.recordVideoIcon);
                camera_activity.getBinding().captureButton.setEnabled(true);
            }
        } else {
            camera_activity.getBinding().captureButton.setImageResource(Drawables.stopRecordingIcon);
            camera_activity.getBinding().captureButton.setEnabled(true);
        }
    }

    /**
     * Sets photoMode rather than flipping it, so tapping an already selected tab leaves the mode
     * as it is.
     */
    public static final void selectPhotoTab(CameraActivity camera_activity, View view) {
        camera_activity.photoMode = true;

        if (camera_activity.photoMode) {
            camera_activity.getBinding().captureButton.setImageResource(Drawables.capturePhotoIcon);
        } else {
            camera_activity.getBinding().captureButton.setImageResource(Drawables.recordVideoIcon);
        }

        camera_activity.getBinding().photoTabButton.setBackgroundResource(Drawables.selectedTabBackground);
        camera_activity.getBinding().photoTabButton.setTextColor(
                ContextCompat.getColor(camera_activity, Colors.selectedTabText)
        );

        camera_activity.getBinding().videoTabButton.setBackgroundResource(android.R.color.transparent);
        camera_activity.getBinding().videoTabButton.setTextColor(
                ContextCompat.getColor(camera_activity, Colors.unselectedTabText)
        );
    }

    /**
     * Clears photoMode like selectPhotoTab sets it, so a repeated tap on this tab keeps video mode.
     */
    public static final void selectVideoTab(CameraActivity camera_activity, View view) {
        camera_activity.photoMode = false;

        if (camera_activity.photoMode) {
            camera_activity.getBinding().captureButton.setImageResource(Drawables.capturePhotoIcon);
        } else {
            camera_activity.getBinding().captureButton.setImageResource(Drawables.recordVideoIcon);
        }

        camera_activity.getBinding().videoTabButton.setBackgroundResource(Drawables.selectedTabBackground);
        camera_activity.getBinding().videoTabButton.setTextColor(
                ContextCompat.getColor(camera_activity, Colors.selectedTabText)
        );

        camera_activity.getBinding().photoTabButton.setBackgroundResource(android.R.color.transparent);
        camera_activity.getBinding().photoTabButton.setTextColor(
                ContextCompat.getColor(camera_activity, Colors.unselectedTabText)
        );
    }

    /**
     * Switches lensFacing between the two values, so 1 becomes 0 and 0 becomes 1, then queues a
     * rebind that unbinds all use cases and builds new ones for the other lens.
     */
    public static final void toggleLensFacing(CameraActivity camera_activity, View view) {
        int currentLensFacing = camera_activity.lensFacing;
        camera_activity.lensFacing = currentLensFacing == 0 ? 1 : 0;
        camera_activity.postBindCamera();
    }

    public final ActivityCameraBinding getBinding() {
        return this.bindingLazy.getValue();
    }

    /**
     * Posts the bind to the preview view's message queue, so it runs on the main thread after work
     * already queued there, such as the first layout pass.
     */
    public final void postBindCamera() {
        getBinding().previewView.post(() -> bindCameraUseCases(this));
    }

    /**
     * getInstance returns a future; its listener runs on the main executor, where
     * onCameraProviderReady stores the provider and binds.
     */
    public final void requestCameraProvider() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        cameraProviderFuture.addListener(
                () -> onCameraProviderReady(this, cameraProviderFuture),
                ContextCompat.getMainExecutor(this));
    }

    /**
     * Inflates and shows the layout, registers the preview launcher, starts the provider request
     * and wires the four buttons.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets content draw behind the system bars; applyWindowInsets then pads the root back
        // inside them.
        EdgeToEdge.enable(this);
        setContentView(getBinding().getRoot());

        ViewCompat.setOnApplyWindowInsetsListener(getBinding().main, CameraActivity::applyWindowInsets);

        // registerForActivityResult must be called before the activity reaches STARTED, so it is
        // done here.
        mediaPreviewLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onMediaPreviewResult(this, result));

        // Binding waits until the provider future completes; the button listeners set below can
        // already fire before that.
        requestCameraProvider();

        getBinding().flipLensButton.setOnClickListener(view -> toggleLensFacing(this, view));

        getBinding().photoTabButton.setOnClickListener(view -> selectPhotoTab(this, view));

        getBinding().videoTabButton.setOnClickListener(view -> selectVideoTab(this, view));

        getBinding().captureButton.setOnClickListener(view -> onCaptureClicked(this, view));
    }

    /**
     * Stops orientation updates while the screen is hidden and ends a running recording;
     * toggleRecording's stop branch hides the timer, cancels the tick task and clears
     * activeRecording.
     */
    @Override
    public final void onPause() {
        super.onPause();

        RotationListener rotationListener = this.orientationListener;
        if (rotationListener != null) {
            rotationListener.disable();
        }

        Recording currentRecording = this.activeRecording;
        if (currentRecording != null) {
            currentRecording.stop();
            toggleRecording();
        }
    }

    /**
     * Re-enables the listener that onPause disabled; before the first bind there is none, so
     * nothing happens.
     */
    @Override
    public final void onResume() {
        super.onResume();

        RotationListener rotationListener = this.orientationListener;
        if (rotationListener != null) {
            rotationListener.enable();
        }
    }

    /** Rethrows checked exceptions unchanged, without wrapping them. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable leave a method that declares no checked
        // exception; the declared return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
