/*
 * Robolectric tests that drive the ask and answer screens and check their toasts, the JSON records
 * the backend stores, and the question list after an answer. Before each test setUp calls
 * Net.startBackend and signs in as user 1, and tearDown calls closeAll. addPicture goes through
 * the picture sheet, then the camera or gallery result, then the crop result. assertUploaded then
 * checks that the bytes the screen saved match the file the backend holds under the returned url.
 */
package com.dm.mijia.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dm.mijia.Net;
import com.dm.mijia.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.Backend;
import backend.QuestionApi;

import static com.dm.mijia.ui.activity.QuestionDetailActivityTest.list;
import static com.dm.mijia.ui.activity.QuestionDetailActivityTest.open;
import static com.dm.mijia.ui.activity.QuestionDetailActivityTest.pull;
import static com.dm.mijia.ui.activity.QuestionDetailActivityTest.repeat;
import static com.dm.mijia.ui.activity.QuestionDetailActivityTest.row;
import static com.dm.mijia.ui.activity.QuestionDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AskAndAnswerTest {

    @Before
    public void setUp() {
        Net.startBackend();
        QuestionDetailActivityTest.signIn("1");
    }

    @After
    public void tearDown() {
        QuestionDetailActivityTest.closeAll();
    }

    /** Taps the add-picture view and the sheet row, then answers the camera or gallery and the crop. */
    static void addPicture(Activity activity, boolean camera) {
        // Tapping the add-picture view opens a dialog sheet, which is then the latest dialog.
        activity.findViewById(R.id.iv_add_img).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet row is found by its visible text, since the search starts from the dialog's
        // decor view rather than an id.
        findText(sheet.getWindow().getDecorView(), camera ? "拍照" : "从手机相册选择").performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, pick.getAction());
        // The camera result has no data intent and the gallery result has a content Uri. Either
        // one must make the screen start a crop next.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Each getNextStartedActivityForResult call takes the next started intent, so the crop
        // request must come after the pick request.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // The crop answer is a 30x30 red bitmap under "data", the image the screen then saves to
        // img.jpg.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given text.
     * It returns null if no view matches.
     */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The uploaded file is kept by the backend and equals the picture the screen saved. */
    static void assertUploaded(Activity activity, String url) throws Exception {
        // Example: FILE_HOST + "/Uploads/a.jpg" passes, and the substring on the next line gives
        // "/Uploads/a.jpg", the key for backend.Files.get.
        assertTrue(url, url.startsWith(Backend.FILE_HOST + "/Uploads/"));
        byte[] saved = Files.readAllBytes(new File(activity.getFilesDir(), "img.jpg").toPath());
        assertTrue(Arrays.equals(saved, backend.Files.get(url.substring(Backend.FILE_HOST.length()))));
    }

    @Test
    public void answersWithACameraPictureAndShowsOnTheQuestion() throws Exception {
        final QuestionDetailActivity detail = open("1", 10);
        pull((PullToRefreshScrollView) detail.findViewById(R.id.scrollView), false);
        // Waits for 12 rows before answering, so the later drop to 10 rows shows that the list
        // reloaded its first page.
        Net.idleUntil(() -> list(detail).getAdapter().getCount() == 12);
        detail.findViewById(R.id.bt_answer).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), intent.getComponent().getClassName());
        final ActivityController<AnswerActivity> answer = Robolectric.buildActivity(AnswerActivity.class, intent).setup();
        assertEquals("问题详情", text(answer.get().getWindow().getDecorView(), R.id.tv_select_car_read));

        EditText content = (EditText) answer.get().findViewById(R.id.et_ask_content);
        // Exactly 200 characters is rejected because the rule is strictly more than 200; 201 is
        // accepted further down.
        content.setText(repeat("答", 200));
        answer.get().findViewById(R.id.bt_ok).performClick();
        assertEquals("回答必须大于200字", ShadowToast.getTextOfLatestToast());

        // The camera picture is added before the second submit, so the stored answer must carry an
        // uploaded img.
        addPicture(answer.get(), true);
        content.setText(repeat("答", 201));
        answer.get().findViewById(R.id.bt_ok).performClick();
        // The submit is asynchronous; the screen finishing marks that the backend answered.
        Net.idleUntil(() -> answer.get().isFinishing());
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
        JSONArray answers = QuestionApi.question("1").optJSONArray("answers");
        // The new answer is the 13th and last entry, at index 12.
        assertEquals(13, answers.length());
        JSONObject stored = answers.optJSONObject(12);
        assertEquals("0", stored.optString("pid"));
        assertEquals("1", stored.optString("user_id"));
        assertEquals(repeat("答", 201), stored.optString("content"));
        assertUploaded(answer.get(), stored.optString("img"));

        // the "refersh" event reloads the first page, the new answer on top
        Net.idleUntil(() -> list(detail).getAdapter().getCount() == 10);
        // After the reload the new answer's text and picture appear in row 0.
        assertEquals(repeat("答", 201), text(row(detail, 0), R.id.tv_question_content));
        assertEquals(View.VISIBLE, row(detail, 0).findViewById(R.id.iv_question_img).getVisibility());
    }

    /** Fills and submits the ask screen; returns it. */
    static ToAskActivity ask(String title, int length, boolean picture) {
        // Each call builds a new ToAskActivity, so one ask leaves no state behind for the next.
        ToAskActivity ask = Robolectric.buildActivity(ToAskActivity.class).setup().get();
        ((EditText) ask.findViewById(R.id.et_ask_title)).setText(title);
        if (picture) {
            // The gallery path is used here, while the answer test uses the camera.
            addPicture(ask, false);
        }
        ((EditText) ask.findViewById(R.id.et_ask_content)).setText(repeat("问", length));
        ask.findViewById(R.id.bt_ok).performClick();
        return ask;
    }

    @Test
    public void asksWithAndWithoutAPicture() throws Exception {
        // 100 characters is rejected because the rule is strictly more than 100, so this question
        // must not be stored.
        ask("太短", 100, false);
        assertEquals("问题必须大于100字", ShadowToast.getTextOfLatestToast());

        final ToAskActivity plain = ask("油耗多少？", 101, false);
        Net.idleUntil(() -> plain.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        final ToAskActivity withPicture = ask("思域值得买吗？", 101, true);
        Net.idleUntil(() -> withPicture.isFinishing());

        // After the two accepted asks there are 5 questions, with the plain one at index 3 and the
        // one with a picture at index 4.
        assertEquals(5, QuestionApi.QUESTIONS.size());
        JSONObject first = QuestionApi.QUESTIONS.get(3);
        assertEquals("1", first.optString("user_id"));
        assertEquals("油耗多少？", first.optString("title"));
        assertEquals(repeat("问", 101), first.optString("content"));
        // A question asked without a picture is stored with an empty img.
        assertEquals("", first.optString("img"));
        assertEquals("思域值得买吗？", QuestionApi.QUESTIONS.get(4).optString("title"));
        assertUploaded(withPicture, QuestionApi.QUESTIONS.get(4).optString("img"));
    }
}
