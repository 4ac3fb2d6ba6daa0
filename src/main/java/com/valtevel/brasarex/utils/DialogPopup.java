/*
 * Builds an AlertDialog whose content is a custom layout with a title, an optional message and a
 * vertical list of rows, one per DialogPopupOption. The constructor stores its arguments and calls
 * init. init inflates the layout, appends a cancel option if requested, binds or hides the title
 * and message, and adds a row for each option. show then creates the dialog, rounds its
 * background, optionally pins it to the bottom at 95% of screen width and applies the cancelable
 * flag. Each row runs its option's listener and then dismisses the dialog, using the dialog field
 * that show assigns.
 */
package com.valtevel.brasarex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.DialogPopupOption;
import com.valtevel.brasarex.customviews.TextViewCF;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import de.hdodenhof.circleimageview.CircleImageView;

import obfuscation.strings.runtime.StringDecoder;

import java.util.ArrayList;

public class DialogPopup extends AlertDialog.Builder {

    // region Properties
    private AlertDialog dialog;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout container;
    private Activity activity;

    private String title;
    private String message;
    /**
     * The caller's list object itself, not a copy. With showCancel set, addCancelOption appends to
     * it, so the caller's list gains an extra entry.
     */
    private ArrayList<DialogPopupOption> options;

    private boolean cancelable = false;
    private boolean showCancel = false;
    // endregion

    private int width;
    private boolean bottomSheet;

    /**
     * @param activity    An Activity
     * @param title       Title
     * @param message     A message (optional)
     * @param options     Options to bind as listeners and views
     * @param cancelable  If the dialog is cancelable
     * @param showCancel  Whether to add a cancel option
     * @param isBottomSheet Layout param
     */
    public DialogPopup(Activity activity, String title, String message, ArrayList<DialogPopupOption> options, boolean cancelable, boolean showCancel, boolean isBottomSheet) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.options = options;
        this.cancelable = cancelable;
        this.showCancel = showCancel;

        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 1080 * 95 /
        // 100 = 1026, whereas 95 / 100 alone would be 0.
        width = DeviceInfo.getScreenWidth(activity) * 95 / 100;

        bottomSheet = isBottomSheet;
        // Runs during construction, so all views and rows already exist before show is called.
        init();
    }

    /**
     * The cancel entry uses -1 as its image, which the row treats as no icon, and red text. It is
     * appended before addOptionViews runs, so it gets a row and appears last.
     */
    private void addCancelOption() {
        if (showCancel) {
            options.add(
                    new DialogPopupOption(
                        -1,
                        LocalizedStrings.get(StringDecoder.decode(1526641751193351166L)),
                        R.color.red,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
            );
        }
    }

    /**
     * Bind the references to the view
     *
     * @param rootView A View instance
     */
    private void bindViews(View rootView) {
        // The title and text ids come from butterknife's R class, so dialog_popup_view must use
        // those ids or these lookups return null.
        titleView = rootView.findViewById(butterknife.R.id.title);
        messageView = rootView.findViewById(butterknife.R.id.text);
        container = rootView.findViewById(R.id.container);
    }

    private void init() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_popup_view, null);

        // The view is attached to the builder before binding, and every later change to rootView
        // shows up in the dialog that show creates.
        setView(rootView);

        bindViews(rootView);
        addCancelOption();
        bindTitle();
        bindMessage();
        addOptionViews();

        // Both listeners are empty, so dismissing or cancelling only closes the dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {}
        });

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {}
        });
    }

    /**
     * Add views for the different options
     */
    private void addOptionViews() {
        // Rows are added in list order, so the caller's option order is the on-screen order.
        for (DialogPopupOption option : options) {
            container.addView(
                    new DialogPopupOptionView(activity, option)
            );
        }
    }

    /**
     * Bind the message to its label or hide the view
     */
    private void bindMessage() {
        // isEmpty treats null and "" the same, so either one hides the message line.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bind the title to its label or hide the view
     */
    private void bindTitle() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public AlertDialog show() {
        // super.show creates and displays the dialog; the window changes below apply to the window
        // already shown.
        dialog = super.show();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);

            // The radius is in pixels; the drawable replaces the window background only on API 21
            // and above.
            drawable.setCornerRadius(20f);
            dialog.getWindow().setBackgroundDrawable(drawable);
        }

        if(bottomSheet){
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            // Copying the current attributes first means only gravity, width and animation change,
            // and the rest of the window setup stays intact.
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.width = width;
            wmlp.windowAnimations = R.style.DialogAnimation;
            dialog.getWindow().setAttributes(wmlp);
        }
        // The flag governs both back-press cancelling and cancelling on a touch outside the
        // dialog.
        if (cancelable) {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        return dialog;
    }

    /**
     * Option view layout
     */
    class DialogPopupOptionView extends LinearLayout {

        private DialogPopupOption option;

        public DialogPopupOptionView(Activity context, DialogPopupOption option) {
            super(context);

            this.option = option;

            setUp();
        }

        private void setUp() {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(1526697529933624318L));

            // Inflating with this as root attaches the row's children to this LinearLayout and
            // returns this, so rootView is the option view itself.
            View rootView = inflater.inflate(R.layout.dialog_popup_option_view, this);

            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The option's own listener runs first, then the row dismisses the dialog.
                    option.getListener().onClick(view);

                    dialog.dismiss();
                }
            });

            // Fills divider, image, name and check through the generated binding; it must come
            // before name, image and check are used below.
            ButterKnife.bind(rootView);

            name.setText(option.getOption());
            name.setTextSize(14);

            int color;

            // option.getColor() is first read as a color resource id. If it is not a resource id,
            // the lookup throws NotFoundException and the value is used directly as a color. An
            // option may therefore pass either a resource id such as R.color.red or an ARGB value.
            try {
                color = getContext().getResources().getColor(option.getColor());
            } catch (Resources.NotFoundException ex) {
                color = option.getColor();
            }

            name.setTextColor(color);

            // An image of -1 means no icon. Otherwise the drawable is tinted with the text color
            // and placed left of the name. The circle image is hidden in both branches.
            if (option.getImage() != -1) {
                Drawable vectorAsset = getContext()
                        .getResources()
                        .getDrawable(option.getImage());

                vectorAsset
                        .setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                name.setCompoundDrawablesWithIntrinsicBounds(vectorAsset, null, null, null);
                image.setVisibility(View.GONE);

            } else {
                image.setVisibility(View.GONE);
            }

            // The check mark is always hidden.
            check.setVisibility(View.GONE);
        }

        // region Views
        @BindView(R.id.divider) View divider;
        /**
         * The fields are package-private so the generated binding class can assign them directly;
         * a missing id in dialog_popup_option_view makes the bind call throw.
         */
        @BindView(R.id.logo) CircleImageView image;
        @BindView(butterknife.R.id.title) TextViewCF name;
        @BindView(R.id.check) ImageView check;
        // endregion
    }

}
