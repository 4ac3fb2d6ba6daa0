package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.beans.UserChat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import databinding.ChatBinding;
import testsupport.FakeAndroidKeyStore;
import testsupport.TestKoin;

/**
 * C1 (compiles in issue 6): the chat screen's layout inflates with its custom views (CommentView,
 * the video list with its player controls, the message detail view).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLayoutTest {
    @Before
    public void setUp() {
        FakeAndroidKeyStore.install();
    }

    @After
    public void tearDown() throws InterruptedException {
        TestKoin.stop();
    }

    @Test
    public void chatLayoutInflates() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        ChatBinding binding = ChatBinding.inflate(activity.getLayoutInflater());
        activity.setContentView(binding.getRoot());
        assertNotNull(binding.recyclerView);
        assertNotNull(binding.commentView);
        binding.messageDetailView.show(new MsgChat("g", "1", new UserChat("2", "Ana", ""), "hola", 0, "2024-01-01 10:00:00", false, 0));
        assertEquals(View.VISIBLE, binding.messageDetailView.getVisibility());
    }
}
