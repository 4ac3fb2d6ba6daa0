package com.valtevel.brasarex.ui.captureqr;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The QR scanner the app starts (a ticket's code): the library's capture screen.
 */
public class CustomCaptureActivity extends CaptureActivity {
}
