/*
 * Drives the chat screen against the stub server. message() writes rows straight into the chats
 * table, open() builds the activity from an intent, and each check waits for the unwrapped list
 * adapter to reach a count before it reads rows. One test covers the first page on open and the
 * older page on a pull. The other covers the timed poll and sending a message.
 */
package com.welretra.hjqs.wish2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ChatActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChatActivityTest extends Wish2TestBase {

    /** The chat with the seed shop 2, as the wish detail's chat button opens it. */
    private static ChatActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("storeid", "2");
        intent.putExtra("name", "王老板的小店");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /**
     * Writes one chat row directly, without going through the app; createTime decides where the
     * row lands in the list.
     */
    private void message(int fromStore, int toStore, String content, String time) {
        JSONObject row = new JSONObject();
        row.put("fromStore", fromStore);
        row.put("toStore", toStore);
        row.put("content", content);
        row.put("createTime", time);
        server.db().table("chats").insert(row);
    }

    private static String content(ListView list, int position) {
        return text(rows(list).getView(position, null, list), R.id.tv_chat_content);
    }

    @Test
    public void historyShowsTheLastTwentyAndAPullTheOlderOnes() throws Exception {
        // Alternates senders: an even i goes from shop 2 to store 1 and an odd i the other way, a
        // minute apart each, so i = 21 gives 消息21 at 10:21 from 1 to 2.
        for (int i = 0; i < 22; i++) {
            message(i % 2 == 0 ? 2 : 1, i % 2 == 0 ? 1 : 2, "消息" + i, String.format("2024-06-02 10:%02d:00", i));
        }
        loginSeedUser(1);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ChatActivity activity = open();
        assertEquals("王老板的小店", text(activity.getWindow().getDecorView(), R.id.tv_top_title));
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.pull_detailchat_list);
        ListView list = pull.getRefreshableView();
        // Twenty of the twenty-two rows arrive, from 消息2 to 消息21 and oldest first, so 消息0 and 消息1
        // wait for the pull.
        waitUntil(() -> rows(list).getCount() == 20);
        assertEquals("消息2", content(list, 0));
        assertEquals("消息21", content(list, 19));

        // The pull adds five older rows on top, making 25: rows 0 to 2 are three earlier messages,
        // then 消息0 and 消息1.
        pull(pull, false);
        waitUntil(() -> rows(list).getCount() == 25);
        assertEquals("您好，欢迎光临小店", content(list, 0));
        assertEquals("消息1", content(list, 4));
        View mine = rows(list).getView(1, null, list).findViewById(R.id.tv_chat_content);
        assertEquals("坚果礼盒还有货吗", ((android.widget.TextView) mine).getText().toString());
        // Row 1 is expected to be aligned right through its layout params' gravity.
        assertEquals(Gravity.RIGHT, ((LinearLayout.LayoutParams) mine.getLayoutParams()).gravity);
    }

    @Test
    public void sentAndReceivedMessagesComeWithThePoll() throws Exception {
        loginSeedUser(1);
        ChatActivity activity = open();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_detailchat_list)).getRefreshableView();
        waitUntil(() -> rows(list).getCount() == 3);

        message(2, 1, "明天发货", "2024-06-03 08:00:00");
        // Moves the main looper's clock on two seconds so delayed tasks posted on it, the poll
        // among them, get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> rows(list).getCount() == 4);
        assertEquals("明天发货", content(list, 3));

        ((EditText) activity.findViewById(R.id.etNewComment)).setText("好的\"谢谢\"[微笑]");
        activity.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> rows(list).getCount() == 5);
        assertEquals("好的\"谢谢\"[微笑]", content(list, 4));
        assertEquals("", ((EditText) activity.findViewById(R.id.etNewComment)).getText().toString());
        List<JSONObject> sent = server.db().table("chats").where("fromStore", 1);
        // The double quotes reach the server as %22 while the brackets and the Chinese text are
        // kept, yet the row shows the text as typed.
        assertEquals("好的%22谢谢%22[微笑]", sent.get(sent.size() - 1).getString("content"));
        assertEquals("2", sent.get(sent.size() - 1).getString("toStore"));
    }
}
