/*
 * Shows one catalog product, either still open for exchange or as an exchange already made, and
 * lets the user confirm an exchange. onCreate sets up the binding and toolbar, then builds the
 * presenter from the starting intent. Results come back through the view methods below. The
 * toolbar coin balance is read from the presenter each time the menu is prepared. A confirmed
 * exchange is passed to presenter.confirmExchange, and showContent ends the screen with a result
 * for the caller.
 */
package com.valtevel.brasarex.ui.profile.awards.detail_product;

import app.ui.base.BaseActivity;

import databinding.DetailProductBinding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.beans.MultimediaFile;
import com.valtevel.brasarex.beans.ProductCatalog;
import com.valtevel.brasarex.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.ListTagHandler;
import app.util.ImageLoader;
import app.util.LocalizedStrings;


import dialogs.DialogUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DetailProductActivity extends BaseActivity implements ProductDetailView {

    private DetailProductBinding binding;

    private DetailProductPresenter presenter;

    private void setupToolbar() {
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            String borderColor = AppUtils.colorToHex(this, 2131100602);
            actionBar.setTitle(Html.fromHtml("<font color='" + borderColor + "'>" + LocalizedStrings.get("DETAIL") + "</font>"));

            Drawable upArrow = getResources().getDrawable(2131231191);

            upArrow.setColorFilter(ContextCompat.getColor(this, 2131100602), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // Masking to 0xFFFFFF keeps only the RGB part, so the parsed bar color is always
            // opaque.
            String hexColor = String.format("#%06x", (0xFFFFFF & ContextCompat.getColor(this, 2131100552)));
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(hexColor)));
            setStatusBarColor(getResources().getColor(2131100552));
        }
    }

    @Override
    public void showContent() {
        // The dialog's button sets result code 148 with an empty intent and closes this screen.
        DialogUtils.showMessageDialog(this, LocalizedStrings.get("EXCHANGE_SUCCESSFUL"), LocalizedStrings.get("EXCHANGE_SUCCESSFUL_INFO"), LocalizedStrings.get("UNDERSTOOD"), getResources().getColor(2131100552), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                DetailProductActivity.this.setResult(148, intent);
                DetailProductActivity.this.finish();
            }
        });
    }

    @Override
    public void onTitleReceived(String message) {
        setLoadingMessage(message);
        showLoading();
    }

    @Override
    public void errorService(HappyException error) {
        handleError(error);
    }

    @Override
    public void finishLoading() {
        hideLoading5();
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = DetailProductBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupToolbar();

        // The presenter is built last so the binding and toolbar already exist when it calls back
        // into the view.
        this.presenter = new ProductDetailPresenter(this, getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689474, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean ret = super.onPrepareOptionsMenu(menu);

        MenuItem coinMenuItem = menu.findItem(R.id.coinItem);
        LinearLayout coinContainer = (LinearLayout) coinMenuItem.getActionView().findViewById(R.id.coinContainer);
        ImageView ivCoins = coinMenuItem.getActionView().findViewById(R.id.ivCoins);
        TextView coins = coinMenuItem.getActionView().findViewById(R.id.tvCoins);

        // Both null checks leave the coin item at its layout defaults until the presenter has a
        // coin.
        if (presenter != null && presenter.getCoin() != null) {
            ImageLoader.with(this.getApplicationContext()).load(presenter.getCoin().getCoinIcon()).into(ivCoins);
            coins.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.getDefault()).format(presenter.getCoinCount())));

            // With zero coins the coin area opens a dialog on how to get coins. Any other count
            // clears the listener, because the menu can be prepared again after the count changes.
            if (presenter.getCoinCount() == 0) {
                coinContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String defaultInfoText = AppUtils.fillPlaceholder(LocalizedStrings.get("STRIEVE_AWARDS"), DetailProductActivity.this.presenter.getCoin().getCoinNamePlural());
                        String infoText = TextUtils.isEmpty(DetailProductActivity.this.presenter.getCoin().getCoinInfoText()) ? defaultInfoText : DetailProductActivity.this.presenter.getCoin().getCoinInfoText();

                        DialogUtils.showIconDialog(DetailProductActivity.this,
                                AppUtils.fillPlaceholder(LocalizedStrings.get("HOW_TO_GET_COINS"), DetailProductActivity.this.presenter.getCoin().getCoinNamePlural()),
                                infoText,
                                DetailProductActivity.this.presenter.getCoin().getCoinIcon(),
                                LocalizedStrings.get("UNDERSTOOD"),
                                DetailProductActivity.this.getResources().getColor(2131100552),
                                null);
                    }
                });
            } else {
                coinContainer.setOnClickListener(null);
            }

        }

        return ret;
    }

    @Override
    public void showProduct(Coin coin, int coinCount, ProductCatalog product) {
        String coins;

        // Exactly 1 is shown with the singular name and no grouping. Other values use the plural
        // name and the default locale's grouping, e.g. 2500 gives "2,500" in an English locale.
        if (product.getValue() == 1) {
            coins = product.getValue() + " " + coin.getCoinName();
        } else {
            coins = NumberFormat.getNumberInstance(Locale.getDefault()).format(product.getValue()) + " " + coin.getCoinNamePlural();
        }

        // Status -1 marks a product not yet exchanged. Any other value is treated as a past
        // exchange, shown with its date and status.
        if (product.getStatus() != -1) { // Es un canje que ya se hizo
            this.binding.categoryIconBackground.setVisibility(View.GONE);
            this.binding.categoryIcon.setVisibility(View.GONE);

            // For a past exchange the category icon goes in the exchanged slot, over an oval
            // drawable with a 5px stroke.
            ImageLoader.with(this.getApplicationContext()).load(product.getProductCatalogCategory().getImage()).into(this.binding.exchangedCategoryIcon);
            this.binding.exchangedCategoryIcon.setColorFilter(ContextCompat.getColor(this, 2131100602), PorterDuff.Mode.SRC_ATOP);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(getResources().getColor(2131100552));
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setStroke(5, ContextCompat.getColor(this, 2131100602));

            this.binding.exchangedCategoryIconBackground.setBackground(gradientDrawable);

            this.binding.exchangeDate.setText(DateUtils.formatDate(product.getDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy"));

            // A status other than 0, 1 or 2 matches no case and leaves the status text as it was
            // laid out.
            switch (product.getStatus()) {
                case 0: // Pendiente
                    this.binding.exchangeStatus.setText(LocalizedStrings.get("PENDING_DELIVERY").toUpperCase());
                    this.binding.exchangeStatus.setTextColor(getResources().getColor(2131099810));
                    break;
                case 1: // Entregado
                    this.binding.exchangeStatus.setText(LocalizedStrings.get("DELIVERED").toUpperCase());
                    this.binding.exchangeStatus.setTextColor(getResources().getColor(2131100587));
                    break;
                case 2: // Anulado
                    this.binding.exchangeStatus.setText(LocalizedStrings.get("ANNULLED").toUpperCase());
                    this.binding.exchangeStatus.setTextColor(getResources().getColor(2131099811));
            }

            // An annulled exchange shows the plain value, and every other past exchange shows it
            // with a minus sign. For example, a value of 250 with status 1 reads "-250" followed
            // by the plural coin name.
            if (product.getStatus() == 2) {
                this.binding.productValue.setText(coins);
                this.binding.productValue.setTextColor(getResources().getColor(2131100531));
            } else {
                this.binding.productValue.setText("-" + coins);
                this.binding.productValue.setTextColor(getResources().getColor(2131099811));
            }

            // The exchange button is hidden for every past exchange.
            this.binding.exchangeButton.setVisibility(View.GONE);

        } else {
            // A product not yet exchanged hides the exchange info block and uses the regular
            // category icon slot.
            this.binding.exchangeInfoLayout.setVisibility(View.GONE);

            ImageLoader.with(this.getApplicationContext()).load(product.getProductCatalogCategory().getImage()).into(this.binding.categoryIcon);
            this.binding.categoryIcon.setColorFilter(ContextCompat.getColor(this, 2131100602), PorterDuff.Mode.SRC_ATOP);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(getResources().getColor(2131100552));
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setStroke(5, ContextCompat.getColor(this, 2131100602));

            this.binding.categoryIconBackground.setBackground(gradientDrawable);

            this.binding.productValue.setText(coins);

            this.binding.exchangeButton.setText(LocalizedStrings.get("EXCHANGE"));
            this.binding.exchangeButton.setColorButton(getResources().getColor(2131100552));
            this.binding.exchangeButton.setIconUrl(coin.getCoinIcon());
            String finalCoins = coins;
            this.binding.exchangeButton.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming hands the exchange to the presenter. The message names the
                    // product title and its formatted price.
                    DialogUtils.showConfirmDialog(DetailProductActivity.this,
                            LocalizedStrings.get("EXCHANGE"),
                            AppUtils.fillTwoPlaceholders(LocalizedStrings.get("PERFORM_EXCHANGE"), product.getTitle(), finalCoins),
                            LocalizedStrings.get("EXCHANGE"),
                            LocalizedStrings.get("CANCEL"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DetailProductActivity.this.presenter.confirmExchange();
                                }
                            });
                }
            });

            // The exchange button is only shown when the user has enough coins
            if (coinCount < product.getValue()) {
                // Without the button, the content keeps a uniform 12dp padding. With the button,
                // the bottom padding grows to 64dp. For example, 80 coins against a value of 100
                // hides the button, while exactly 100 shows it.
                this.binding.contentLayout.setPadding(DeviceInfo.dpToPx(12), DeviceInfo.dpToPx(12), DeviceInfo.dpToPx(12), DeviceInfo.dpToPx(12));
                this.binding.contentLayout.requestLayout();
                binding.exchangeButton.setVisibility(View.GONE);
            } else {
                this.binding.contentLayout.setPadding(DeviceInfo.dpToPx(12), DeviceInfo.dpToPx(12), DeviceInfo.dpToPx(12), DeviceInfo.dpToPx(64));
                this.binding.contentLayout.requestLayout();
                binding.exchangeButton.setVisibility(View.VISIBLE);
            }
        }

        // The image height is derived from the screen width less 40dp, with the 16 and 9
        // proportion arguments. Tapping the image opens a one-item full-screen gallery.
        ImageLoader.with(this.getApplicationContext()).load(product.getImage()).into(this.binding.productImage);
        int imageHeight = AppUtils.scaleProportion(DeviceInfo.getScreenWidth(this) - DeviceInfo.dpToPx(40), 16, 9);
        this.binding.productImage.getLayoutParams().height = imageHeight;
        this.binding.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MultimediaFile> multimediaFiles = new ArrayList<>();
                multimediaFiles.add(new MultimediaFile(product.getImage(), AppUtils.getFileExtension(product.getImage()), true));
                FullScreenImageGalleryActivity.open(DetailProductActivity.this, multimediaFiles, binding.productImage, false, 0, 0);
            }
        });

        this.binding.categoryName.setText(product.getProductCatalogCategory().getName());
        // The background is mutated before its stroke is changed so the change does not spread to
        // other views sharing the drawable's state. The cast requires that background to be a
        // GradientDrawable.
        this.binding.categoryName.setTextColor(getResources().getColor(2131100552));
        ((GradientDrawable) this.binding.categoryName.getBackground().mutate()).setStroke(2, getResources().getColor(2131100552));

        ImageLoader.with(this.getApplicationContext()).load(coin.getCoinIcon()).into(this.binding.coinIcon);

        this.binding.productTitle.setText(product.getTitle());

        // Trailing breaks are trimmed first. The text is then converted and rendered with
        // Html.fromHtml, using ListTagHandler for list tags, and trailing whitespace is trimmed
        // from the result.
        String description = AppUtils.htmlToPlainText(AppUtils.trimTrailingBreaks(product.getDescription()));
        this.binding.productDescription.setText(AppUtils.trimTrailingWhitespace(Html.fromHtml(description, null, new ListTagHandler())));


        // Instructions show only when non-empty and the status is not 0. Products not yet
        // exchanged (-1) and delivered or annulled exchanges can show them, but pending ones
        // cannot. Otherwise the layout keeps its inflated visibility.
        if (!TextUtils.isEmpty(product.getInstructions()) && product.getStatus() != 0) {
            this.binding.instructionsLayout.setVisibility(View.VISIBLE);
            this.binding.instructionsText.setText(product.getInstructions());
        }
    }
}
