/*
 * Checks that AddCommentActivity rejects empty text, posts a trimmed comment on a wish and returns
 * RESULT_OK, shows a reply hint for a named user, and stays usable after a failed request.
 */
package com.welretra.hjqs.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.AddCommentActivity;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.ProgressDialogOperate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** AddCommentActivity: a comment on a wish. */
public class AddCommentActivityTest extends WishTestBase {

    /**
     * The wish id goes through String.valueOf, so an id held as a number or as text arrives as the
     * same string. A touserid of "0" with an empty name gives a plain comment.
     */
    AddCommentActivity open(Object wishId, String toUserId, String toUserName) {
        return Robolectric.buildActivity(AddCommentActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddCommentActivity.class)
                .putExtra("wallId", String.valueOf(wishId)).putExtra("replayInfo", "")
                .putExtra("touserid", toUserId).putExtra("tousername", toUserName)).setup().get();
    }

    @Test
    public void aCommentIsStoredAndReturnsOk() throws Exception {
        loginSeedUser(1);
        JSONObject wish = wish(2, "想去旅行");
        AddCommentActivity screen = open(wish.get("id"), "0", "");
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("评论内容不能为空", latestToast());

        ((EditText) screen.findViewById(R.id.et_content)).setText(" 祝你成功 ");
        screen.findViewById(R.id.tv_send).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("评论成功", latestToast());
        JSONObject comment = server.db().table("wishComments").all().get(0);
        assertEquals(wish.getString("id"), comment.getString("wishId"));
        // The spaces typed before and after the content are gone from the stored comment.
        assertEquals("祝你成功", comment.getString("content"));

        AddCommentActivity reply = open(wish.get("id"), "2", "王老板");
        // A non-zero touserid together with a name turns the hint into 回复 followed by that name.
        assertEquals("回复王老板：", ((EditText) reply.findViewById(R.id.et_content)).getHint().toString());
    }

    @Test
    public void withoutAReplyTheSpinnerClosesAndASecondSendWorks() throws Exception {
        loginSeedUser(1);
        JSONObject wish = wish(2, "想去旅行");
        AddCommentActivity screen = open(wish.get("id"), "0", "");
        ((EditText) screen.findViewById(R.id.et_content)).setText("加油");
        // Port 1 on localhost refuses the connection, so the send fails. The toast, the spinner
        // closing and the screen staying open show that the failure path recovers.
        Contents.URL_HTTP = "http://127.0.0.1:1";
        screen.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> "数据解析失败".equals(latestToast()));
        waitUntil(() -> !ProgressDialogOperate.isShowing());
        assertFalse(screen.isFinishing());

        // With the base URL restored, the same screen sends again, and exactly one comment ends up
        // stored.
        Contents.URL_HTTP = server.baseUrl();
        screen.findViewById(R.id.tv_send).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(1, server.db().table("wishComments").size());
    }
}
