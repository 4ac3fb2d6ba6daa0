/*
 * Converts a video to MP4 and blocks until the conversion ends. convertVideo hands the input to a
 * ConvertVideoUseCase obtained from Koin and relays progress to the UploadFileTask. It then waits
 * on a one-count latch released by the error, cancel or complete callback. The output path is
 * returned only on completion; otherwise the result is an empty string.
 */
package app.media;

import android.content.Context;

import medialistener.MediaListener;
import app.permissions.UploadFileTask;
import app.util.Logger;

import com.melnenix.core.media.mediaconverter.domain.usecases.ConvertVideoUseCase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.koin.java.KoinJavaComponent;

public class VideoConverter {

    private static VideoConverter instance;

    /**
     * Lazily creates one shared instance; the second null check inside the lock stops a thread
     * that waited on the lock from creating another.
     */
    public static VideoConverter getInstance() {
        if (instance == null) {
            synchronized(VideoConverter.class) {
                if (instance == null) {
                    instance = new VideoConverter();
                }
            }
        }
        return instance;
    }

    public String convertVideo(String inputPath, Context context, UploadFileTask task) {
        String path = context.getCacheDir().getPath()+"/Video";

        // The file is named from the current time to the second and placed in a Video folder under
        // the app cache; Locale.US keeps the digits ASCII on any device locale.
        String filename = "VIDEO_"+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) +".mp4";
        File archivo = new File(path, filename);
        final String[] outPath = {""}; // Array para almacenar el valor de outPath
        // A count of one means the first of onError, onCancelled or onCompleted to run releases
        // the waiting caller.
        CountDownLatch latch = new CountDownLatch(1);

        //invoke use case
        ConvertVideoUseCase useCase = (ConvertVideoUseCase) KoinJavaComponent.get(ConvertVideoUseCase.class);
        useCase.invoke(inputPath, archivo.getPath(), new MediaListener() {
            @Override
            public void onStart(String logMessage) {
                Logger.debug("MediaController", "start "+logMessage);
            }

            @Override
            public void onProgress(String logMessage, float progress) {
                Logger.debug("MediaController", "onProgress "+progress+" "+ logMessage);
                // Scales progress by 100 and truncates; for example, 0.427 becomes 42.
                task.updateBytesProgress((long) (progress*100));
            }

            @Override
            public void onError(String logMessage, Throwable message) {
                Logger.error("MediaController", "onError " + logMessage, message);
                latch.countDown();
            }

            @Override
            public void onCancelled(String logMessage) {
                Logger.debug("MediaController", "onCancelled "+logMessage);
                latch.countDown();
            }

            @Override
            public void onCompleted(String logMessage) {
                Logger.debug("MediaController", "onCompleted "+logMessage);
                task.updateBytesProgress(100);
                outPath[0] = archivo.getPath(); // Asigna el valor a la variable externa
                latch.countDown();
            }
        });

        try {
            // Blocks the calling thread until a terminal callback runs. On interrupt the flag is
            // restored and outPath is returned as it stands, still empty unless completion already
            // ran.
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Logger.error("MediaController", "Thread was interrupted", e);
        }

        return outPath[0]; // Retorna el valor
    }

}
