/*
 * A Robolectric shadow whose PdfRenderer constructor always throws IOException, so every attempt
 * to open a PDF takes the app's failure path.
 */
package testsupport;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no PDF renderer (PdfRenderer's native part is not there): here it can open no
 * file, as a renderer refuses one it can't read.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        throw new IOException("no PDF renderer on this host");
    }
}
