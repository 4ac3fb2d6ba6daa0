/*
 * Fetches a PDF through DownloadRequestSender and shows every page as a bitmap in a vertical list,
 * with the loading view up from onCreate until the download answers. On success the bytes are
 * written to a cache file named after the url's last path segment, and that file is opened with
 * PdfRenderer and drawn one page at a time. A write or render failure reports an UnknownException,
 * while a failed download reports its own error.
 */
package com.valtevel.brasarex.ui.wall.documentary_area.pdf_view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.exceptions.UnknownException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;
import databinding.PdfViewBinding;
import download.DownloadRequestSender;

/**
 * The in-app viewer of a PDF of the documentary area that can't be downloaded (extras "key_url",
 * "name"): the file is fetched into the app's cache and its pages are shown under its name, with
 * no download offered.
 */
public class PdfViewActivity extends BaseActivity implements DownloadRequestSender.Callback {

    private PdfViewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PdfViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbarTitle(getIntent().getStringExtra("name"));

        setLoadingMessage(LocalizedStrings.get("LOADING"));
        showLoading();
        // No extra parameters go with the request; the callbacks come back to this activity.
        DownloadRequestSender.send(getIntent().getStringExtra("key_url"), null, this);
    }

    /** The file the document is fetched into, named as its url names it. */
    private File pdfFile() {
        // Example: a key_url ending in "/files/report.pdf" gives cache/pdf/report.pdf, so two urls
        // with the same last segment share one file and the later one overwrites it.
        return new File(getCacheDir(), "pdf/" + Uri.parse(getIntent().getStringExtra("key_url")).getLastPathSegment());
    }

    @Override
    public void onDocumentDownloaded(byte[] data, Bundle params) {
        hideLoading();
        File file = pdfFile();
        // Creates the pdf folder when it is missing; if that fails, the write below throws and the
        // error is shown.
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream before showPages opens the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            handleError(new UnknownException());
            // Returning here means no pages are drawn from a file whose write failed.
            return;
        }
        showPages(file);
    }

    /** Each page as an image the width of the screen. */
    private void showPages(File file) {
        int width = getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // Each page is closed before the next one opens, as PdfRenderer allows only one
                // open page at a time.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The height is scaled to keep the page's aspect ratio, multiplying before the
                    // integer division: a 600x800 page on a 1080-pixel-wide screen gives a
                    // 1080x1440 bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                    // render draws only the page content without a background, so the bitmap is
                    // filled white first.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    image.setImageBitmap(bitmap);
                    image.setAdjustViewBounds(true);
                    binding.pages.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        } catch (IOException e) {
            // If rendering fails partway through, the pages already added stay shown above the
            // error.
            handleError(new UnknownException());
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        handleError(exception);
    }
}
