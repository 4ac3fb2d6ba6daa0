package com.valtevel.brasarex.ui.cropper.image_editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.valtevel.brasarex.utils.AppUtils;

import java.io.File;

import app.ui.base.BaseActivity;
import app.util.ImageLoader;
import app.util.LocalizedStrings;
import app.util.Logger;
import databinding.ImageEditorBinding;
import dialogs.DialogUtils;
import image.crop.CropBuilder;
import image.crop.CropSaveBuilder;

/**
 * Crops an image of a post being written (AddPhotoView) or of the profile (ProfileFragment, with the
 * frame's "ratio_x":"ratio_y"): the picture in "cropped_uri" is cropped to the frame and saved as a
 * new file, handed back in "cropped_uri" with the "KEY_POSITION" it came with.
 */
public class ImageEditorActivity extends BaseActivity {
    private ImageEditorBinding binding;
    private Uri source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ImageEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        setToolbarTitleColored(LocalizedStrings.get("EDIT_IMAGE"), AppUtils.primaryColor);
        source = getIntent().getParcelableExtra("cropped_uri");
        ImageLoader.with(this).load(source).into(binding.cropView);
        int ratioX = getIntent().getIntExtra("ratio_x", 0);
        int ratioY = getIntent().getIntExtra("ratio_y", 0);
        if (ratioX > 0 && ratioY > 0) {
            binding.cropView.setCustomRatio(ratioX, ratioY);
        }
        binding.cropButton.setText(LocalizedStrings.get("ACCEPT"));
        binding.cropButton.setOnClickListener(v -> crop());
    }

    private void crop() {
        showLoading();
        new CropBuilder(binding.cropView, source).crop(new CropCallback() {
            @Override
            public void onSuccess(Bitmap cropped) {
                save(cropped);
            }

            @Override
            public void onError(Throwable e) {
                failed(e);
            }
        });
    }

    private void save(Bitmap cropped) {
        Uri target = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        new CropSaveBuilder(binding.cropView, cropped).saveTo(target, new SaveCallback() {
            @Override
            public void onSuccess(Uri uri) {
                hideLoading();
                setResult(RESULT_OK, new Intent().putExtra("cropped_uri", uri)
                        .putExtra("KEY_POSITION", getIntent().getIntExtra("KEY_POSITION", -1)));
                finish();
            }

            @Override
            public void onError(Throwable e) {
                failed(e);
            }
        });
    }

    private void failed(Throwable e) {
        hideLoading();
        Logger.error("ImageEditor", "crop", e);
        DialogUtils.showErrorDialog(this, LocalizedStrings.get("ERROR"), LocalizedStrings.get("ERROR_EDIT_IMAGE"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
