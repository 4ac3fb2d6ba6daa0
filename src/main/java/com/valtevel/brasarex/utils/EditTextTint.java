/*
 * Reads the field's cursor and its three selection handles, tints each one, and sets them back.
 * EditTextTintError is checked, so callers must catch or declare it; below Android 10 it always
 * throws before the field is touched.
 */
package com.valtevel.brasarex.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.EditText;

/**
 * Tints an EditText's cursor and selection handles with one color.
 */
public final class EditTextTint {

    /** The field's cursor or handles could not be tinted. */
    public static class EditTextTintError extends Exception {
        EditTextTintError(String message) {
            super(message);
        }
    }

    private EditTextTint() {
    }

    public static void applyColor(EditText editText, int color) throws EditTextTintError {
        // The getters and setters for these drawables exist only from API 29.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            throw new EditTextTintError("cursor drawables cannot be read before Android 10");
        }
        Drawable[] drawables = {editText.getTextCursorDrawable(), editText.getTextSelectHandle(),
                editText.getTextSelectHandleLeft(), editText.getTextSelectHandleRight()};
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // mutate gives this field its own drawable state, so the filter doesn't recolor
                // the same drawable used elsewhere; SRC_IN keeps the shape and replaces its color.
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        editText.setTextCursorDrawable(drawables[0]);
        if (drawables[1] != null) {
            editText.setTextSelectHandle(drawables[1]);
        }
        if (drawables[2] != null) {
            editText.setTextSelectHandleLeft(drawables[2]);
        }
        if (drawables[3] != null) {
            editText.setTextSelectHandleRight(drawables[3]);
        }
    }
}
