/*
 * Records one audio clip from the microphone into the app's cache directory and uploads it as an
 * audio file. The record button starts or stops depending on whether a recorder exists, so the
 * recorder field is the state that both paths share. Stopping sets the duration in whole seconds
 * and enables the send button. Sending needs a stored login and a recorded file, and the upload
 * callback returns the file's URL and that duration to the caller before the screen closes.
 */
package com.valtevel.brasarex.ui.record_sound;

import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;

import com.valtevel.brasarex.dto.response.ResponseLogin;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import app.permissions.UploadFileTask;
import app.ui.base.BaseActivity;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import app.util.Logger;
import databinding.ActivityRecordSoundBinding;
import upload.ImageResult;

/**
 * Records an audio message for the chat: the first tap records, the second stops; sending uploads
 * the recording (an "audio" upload) and answers RESULT_OK with its "audio_url" and its length in
 * seconds ("audio_duration").
 */
public class RecordSoundActivity extends BaseActivity implements UploadFileTask.UploadListener {

    /**
     * Non-null only while a recording is running; every path that ends a recording releases it and
     * sets it back to null.
     */
    private ActivityRecordSoundBinding binding;
    private MediaRecorder recorder;
    private File audioFile;
    private long startedAt;
    private int duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRecordSoundBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.recordButton.setText(LocalizedStrings.get("RECORD"));
        binding.sendButton.setText(LocalizedStrings.get("SEND"));
        // The same button toggles, so starting again after a stop creates a new recorder and a new
        // file.
        binding.recordButton.setOnClickListener(v -> {
            if (recorder == null) {
                startRecording();
            } else {
                stopRecording();
            }
        });
        binding.sendButton.setOnClickListener(v -> send());
    }

    private void startRecording() {
        // Each take gets a new cache file named with the current time in milliseconds, so an
        // earlier take is not overwritten; audioFile is replaced even if the start then fails.
        audioFile = new File(getCacheDir(), "audio_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder needs the source, then the output format, then the encoder and output
        // file, all set before prepare; changing this order makes the setters throw.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(audioFile.getPath());
        try {
            audioFile.createNewFile();
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            Logger.error("RecordSound", "start", e);
            // On failure the recorder is released and nulled, so the next tap tries to start again
            // instead of calling stop on a recorder that never started.
            recorder.release();
            recorder = null;
            return;
        }
        // elapsedRealtime is not affected by wall-clock changes, so the measured length stays
        // correct if the clock is adjusted mid-recording.
        startedAt = SystemClock.elapsedRealtime();
        binding.recordButton.setText(LocalizedStrings.get("STOP"));
        // Send stays disabled while recording, so a file still being written is never uploaded.
        binding.sendButton.setEnabled(false);
    }

    private void stopRecording() {
        recorder.stop();
        recorder.release();
        recorder = null;
        // Integer division truncates: 65,400 ms gives 65 seconds, which the next line shows as
        // 1:05.
        duration = (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000);
        binding.timeText.setText(String.format(Locale.ROOT, "%d:%02d", duration / 60, duration % 60));
        binding.recordButton.setText(LocalizedStrings.get("RECORD"));
        binding.sendButton.setEnabled(true);
    }

    private void send() {
        ResponseLogin login = ResponseLogin.loadInstance(this);
        // Without a stored login, or before any recording, a tap on send does nothing.
        if (login != null && audioFile != null) {
            // Disabled so that a second tap cannot start a duplicate upload while this one runs.
            binding.sendButton.setEnabled(false);
            // The thread-pool executor lets the upload run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            new UploadFileTask(this, this, login.getSessionId(), DeviceInfo.getDeviceId(this))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Uri.parse(audioFile.getPath()),
                            UploadFileTask.AUDIO_TYPE, null, audioFile.getName());
        }
    }

    /** An upload the server refused answers no url: the chat shows the error. */
    @Override
    public void onUploadComplete(ImageResult result) {
        Intent data = new Intent();
        data.putExtra("audio_url", result.getFile().getFileUrl());
        // The length from the last stop, so it matches the file that was uploaded.
        data.putExtra("audio_duration", duration);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onUploadProgress(long progress) {
    }

    @Override
    protected void onDestroy() {
        // Frees the microphone if the screen closes while a recording is still running.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
