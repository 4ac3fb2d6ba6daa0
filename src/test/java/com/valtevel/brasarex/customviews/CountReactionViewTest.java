/*
 * Feeds a CountReactionView reactions parsed from JSON and checks how it orders and lays them out.
 * The same view is then given an empty list to show that it becomes GONE.
 */
package com.valtevel.brasarex.customviews;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtevel.brasarex.beans.Reaction;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.LocalizedStrings;
import testsupport.TestKoin;

/** A post's reaction counts, the most given first. */
@RunWith(RobolectricTestRunner.class)
public class CountReactionViewTest {

    @After
    public void tearDown() throws InterruptedException {
        TestKoin.stop();
    }

    @Test
    public void countsAllReactionsAndHidesWhenThereAreNone() {
        CountReactionView view = new CountReactionView(RuntimeEnvironment.getApplication(), null);
        // Built through Gson as a server reply would be, with the smaller count listed first.
        ArrayList<Reaction> reactions = new Gson().fromJson(
                "[{\"id\":\"1\",\"image\":\"a.png\",\"count\":1},{\"id\":\"2\",\"image\":\"b.png\",\"count\":4}]",
                new TypeToken<ArrayList<Reaction>>() { }.getType());

        view.setReactions(reactions, false);

        assertEquals(View.VISIBLE, view.getVisibility());
        // setReactions sorts the list it was passed: reaction 2, with count 4, is now first.
        assertEquals("2", reactions.get(0).getId());
        // Three children in total, the first an ImageView and the third the text.
        assertEquals(3, view.getChildCount());
        assertEquals(ImageView.class, view.getChildAt(0).getClass());
        // The total is 1 + 4 = 5, framed by spaces and followed by the localized words.
        assertEquals(" 5 " + LocalizedStrings.get("REACTIONS") + " " + LocalizedStrings.get("SHOW_ALL_REACTIONS"),
                ((TextView) view.getChildAt(2)).getText().toString());

        // With an empty list the view turns GONE.
        view.setReactions(new ArrayList<>(), true);
        assertEquals(View.GONE, view.getVisibility());
    }
}
