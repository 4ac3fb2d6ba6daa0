/*
 * Exercises the points catalog as user 7, who starts with 150, through TabsCatalogActivity and
 * DetailProductActivity. rowSaying finds a row by its text, and clicking a product starts the
 * detail screen with the catalog's balance as total_balance. The detail screen shows or hides the
 * exchange button according to that number. An accepted exchange finishes the detail screen with
 * result code 148, which the test passes back to the catalog with receiveResult before checking
 * the updated exchanges and coins. The second test hands the detail screen a higher balance than
 * the real one to show that the refusal comes from StandIn's data.
 */
package com.valtevel.brasarex.ui.profile.awards.catalog_tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.profile.awards.detail_product.DetailProductActivity;
import com.valtevel.brasarex.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.LocalizedStrings;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The catalog by category, a product exchanged for points, the exchanges; an exchange the points don't cover. */
@RunWith(RobolectricTestRunner.class)
public class TabsCatalogActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // Ana (user 7) has 150 points.
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Read again on each call, so balances and exchanges reflect the latest action.
     */
    private JsonObject awards() {
        return standIn.data().section("awards");
    }

    /**
     * Builds the exchange confirmation text from the localized template, for example with "Taza de
     * la empresa" and "100 puntos".
     */
    private static String confirmation(String product, String points) {
        return AppUtils.fillTwoPlaceholders(LocalizedStrings.get("PERFORM_EXCHANGE"), product, points);
    }

    /**
     * Waits for the text anywhere in content, then searches only the children two levels down from
     * content's first child, each cast to TextView. The first row containing the text is returned;
     * if none matches, an AssertionError names the text.
     */
    private static TextView rowSaying(TabsCatalogActivity catalog, String text) throws InterruptedException {
        assertTrue(StandIn.waitUntil(() -> StandIn.textOf(catalog.findViewById(R.id.content)).contains(text)));
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) catalog.findViewById(R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getText().toString().contains(text)) {
                return row;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void aProductIsExchangedForPointsAndShowsAmongTheExchanges() throws InterruptedException {
        TabsCatalogActivity catalog = Robolectric.buildActivity(TabsCatalogActivity.class).setup().get();
        // The Hogar row's root view also shows "Tiempo", so both labels are on screen at once.
        assertTrue(StandIn.textOf(rowSaying(catalog, "Hogar").getRootView()).contains("Tiempo"));
        // tvCoins fills in after loading, so the test waits for 150 to appear.
        assertTrue(StandIn.waitUntil(() -> "150".equals(((TextView) catalog.findViewById(R.id.tvCoins)).getText().toString())));

        rowSaying(catalog, "Taza de la empresa").performClick();
        Intent productIntent = shadowOf(catalog).getNextStartedActivity();
        // The catalog's balance of 150 is handed to the detail screen as total_balance.
        assertEquals(150, productIntent.getIntExtra("total_balance", 0));
        DetailProductActivity product = Robolectric.buildActivity(DetailProductActivity.class, productIntent).setup().get();
        View exchange = product.findViewById(R.id.exchangeButton);
        assertEquals(View.VISIBLE, exchange.getVisibility());
        exchange.performClick();
        // The confirmation names 100 points for the mug; accepting it and then the success dialog
        // finishes the screen.
        StandIn.dialogSaying(confirmation("Taza de la empresa", "100 puntos")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.dialogSaying(LocalizedStrings.get("EXCHANGE_SUCCESSFUL_INFO")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.waitUntil(product::isFinishing));
        // The stored balance drops from 150 to 50, 150 minus 100.
        assertEquals(148, shadowOf(product).getResultCode());
        assertEquals(50, awards().getAsJsonObject("balances").get("7").getAsInt());

        // Passes the same code 148 to the catalog, as the finished detail screen would; after
        // that, one exchange is recorded for user 7 and tvCoins shows 50.
        shadowOf(catalog).receiveResult(productIntent, 148, new Intent());
        rowSaying(catalog, "Taza de la empresa");
        assertEquals(1, awards().getAsJsonObject("exchanges").getAsJsonArray("7").size());
        assertTrue(StandIn.waitUntil(() -> "50".equals(((TextView) catalog.findViewById(R.id.tvCoins)).getText().toString())));
    }

    @Test
    public void aProductThePointsDoNotCoverIsNotExchanged() throws InterruptedException {
        TabsCatalogActivity catalog = Robolectric.buildActivity(TabsCatalogActivity.class).setup().get();
        rowSaying(catalog, "Día libre").performClick();
        Intent productIntent = shadowOf(catalog).getNextStartedActivity();
        DetailProductActivity product = Robolectric.buildActivity(DetailProductActivity.class, productIntent).setup().get();
        // Día libre costs 500 points, more than the 150 held, so the exchange button is hidden.
        assertEquals(View.GONE, product.findViewById(R.id.exchangeButton).getVisibility());

        // A balance the screen was handed before the points were spent elsewhere: the server refuses.
        productIntent.putExtra("total_balance", 600);
        // The same intent, now carrying 600, builds a second screen on which the button shows.
        DetailProductActivity stale = Robolectric.buildActivity(DetailProductActivity.class, productIntent).setup().get();
        stale.findViewById(R.id.exchangeButton).performClick();
        // The confirmation still names 500 points; after it a refusal dialog appears, and user 7's
        // stored balance stays at 150.
        StandIn.dialogSaying(confirmation("Día libre", "500 puntos")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.dialogSaying("No tienes puntos suficientes");
        assertEquals(150, awards().getAsJsonObject("balances").get("7").getAsInt());
    }
}
