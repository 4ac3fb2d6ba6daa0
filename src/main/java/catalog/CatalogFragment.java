/*
 * Builds one catalog tab as a scrolling column of text rows, from a single catalog request made
 * when the view is created. The hosting TabsCatalogActivity is set through setCatalogActivity and
 * receives the loading title, the coin data, errors and tab switches. On the products tab, rows
 * are grouped under category headers; on the exchanges tab, each row also shows its date and the
 * value spent. Tapping any item row opens the product's detail, and that detail's result can
 * switch the host's tab.
 */
package catalog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valtevel.brasarex.beans.ProductCatalog;
import com.valtevel.brasarex.dto.response.ResponseCatalog;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.profile.awards.catalog_tabs.TabsCatalogActivity;
import com.valtevel.brasarex.ui.profile.awards.detail_product.DetailProductActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import network.HttpTransport;

/**
 * One tab of the awards catalog, by its tab's id: 1001 the products, under their categories; 1002
 * the user's exchanges. A product opens its detail; an exchange made there shows the exchanges tab.
 */
public class CatalogFragment extends Fragment implements HttpTransport.Result<ResponseCatalog> {
    /**
     * The tab argument that selects exchanges; any other value shows products.
     */
    private static final int TAB_EXCHANGES = 1002;
    /** The product detail's result once an exchange is made. */
    private static final int EXCHANGED = 148;

    /**
     * Used by load and by both request callbacks, so it must be set before onCreateView runs.
     */
    private TabsCatalogActivity catalogActivity;
    /**
     * Created in onCreateView; onSuccess leaves the rows alone while it is still null.
     */
    private LinearLayout list;

    /**
     * The tab id is stored in the arguments, where onSuccess reads it back.
     */
    public static CatalogFragment newInstance(int tab) {
        CatalogFragment fragment = new CatalogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("tab", tab);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setCatalogActivity(TabsCatalogActivity catalogActivity) {
        this.catalogActivity = catalogActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = DeviceInfo.dpToPx(12);
        list.setPadding(padding, padding, padding, padding);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        // Loading starts here, so each creation of the view makes a new request.
        load();
        return scroll;
    }

    private void load() {
        ResponseLogin login = ResponseLogin.loadInstance(requireContext());
        // Without a stored login, nothing is requested and the host's title is left unchanged.
        if (login != null) {
            catalogActivity.onTitleReceived(LocalizedStrings.get("LOADING"));
            HttpTransport.get(ApiUrls.catalogUrl(login.getSessionId(), DeviceInfo.getDeviceId(requireContext()),
                    DeviceInfo.getAppVersion(requireContext())), ResponseCatalog.class, this);
        }
    }

    @Override
    public void onSuccess(ResponseCatalog catalog, String body) {
        catalogActivity.finishLoading();
        // The host receives the coin and balance even when this fragment has no list to fill.
        catalogActivity.setCoinData(catalog.getCoin(), catalog.getTotalBalance());
        if (list == null) {
            return;
        }
        // Clearing first means a repeated load replaces the rows instead of adding to them.
        list.removeAllViews();
        String category = null;
        boolean exchanges = requireArguments().getInt("tab") == TAB_EXCHANGES;
        for (Object item : exchanges ? catalog.getConversionCatalogs() : catalog.getProductCatalogs()) {
            ProductCatalog product = (ProductCatalog) item;
            String productCategory = product.getProductCatalogCategory().getName();
            // A header is added whenever the category differs from the previous item's, so
            // categories A, A, B give headers A and B, while A, B, A would show A twice.
            if (!exchanges && !productCategory.equals(category)) {
                category = productCategory;
                addRow(productCategory, null);
            }
            // For example, value 50 with the plural coin name "coins" gives "50 coins"; an
            // exchange row then reads the title, a new line, and "date · -50 coins".
            String value = product.getValue() + " " + catalog.getCoin().getCoinNamePlural();
            addRow(product.getTitle() + "\n" + (exchanges ? product.getDate() + " · -" : "") + value,
                    v -> openProduct(catalog, product));
        }
    }

    @Override
    public void onError(HappyException error) {
        catalogActivity.finishLoading();
        catalogActivity.handleError(error);
    }

    private void addRow(String text, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(text);
        // Header rows have no listener and get 4 dp above and below with no left inset; item rows
        // get 12 dp on those sides.
        int padding = DeviceInfo.dpToPx(listener == null ? 4 : 12);
        row.setPadding(DeviceInfo.dpToPx(listener == null ? 0 : 12), padding, 0, padding);
        row.setOnClickListener(listener);
        list.addView(row);
    }

    /**
     * Opens the product's detail with the coin, the balance and the product as extras; the
     * activity cast requires the host to be a BaseActivity.
     */
    private void openProduct(ResponseCatalog catalog, ProductCatalog product) {
        Intent intent = new Intent(getContext(), DetailProductActivity.class);
        intent.putExtra("coin", catalog.getCoin());
        intent.putExtra("total_balance", catalog.getTotalBalance());
        intent.putExtra("product_catalog", product);
        ((BaseActivity) requireActivity()).launcher.launch(intent, result -> {
            // Only the exchange result switches the tab; any other result, including a plain back,
            // changes nothing.
            if (result.getResultCode() == EXCHANGED) {
                catalogActivity.selectCoinsTab();
            }
        });
    }
}
