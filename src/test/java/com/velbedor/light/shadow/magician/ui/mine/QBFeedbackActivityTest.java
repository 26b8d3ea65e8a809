/*
 * Holds two tests of the feedback activity. sendFeedback checks both validation toasts, then
 * submits a unique text and polls with real sleeps until the activity finishes, because the answer
 * does not arrive on the virtual looper clock alone. When the system property standin.pid is set,
 * it also reads back the recorded request. phoneNumberRule calls isMobileNO directly on an
 * activity that is built but never set up.
 */
package com.velbedor.light.shadow.magician.ui.mine;

import android.os.Looper;
import android.widget.EditText;

import com.velbedor.light.shadow.magician.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback: the form is checked, sent to the app API and the answer shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QBFeedbackActivityTest {
    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContextKt.stopKoin();
    }

    @Test
    public void sendFeedback() throws Exception {
        // StandIn.start() is called before the activity is built, so it runs before any request
        // the activity makes.
        StandIn.start();
        QBFeedbackActivity feedback = Robolectric.buildActivity(QBFeedbackActivity.class).setup().get();
        EditText phone = feedback.findViewById(R.id.et_phone), idea = feedback.findViewById(R.id.et_idea);
        // A second digit of 2 fails the phone rule even though the feedback text is filled in.
        phone.setText("12812345678");
        idea.setText("x");
        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入正确的手机号码", ShownToast.text());
        phone.setText("13812345678");
        // A whitespace-only text gets the empty-content message, so the content is judged after
        // trimming, not by its raw length.
        idea.setText("   ");
        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals("反馈内容或者联系人不能为空", ShownToast.text());

        // nanoTime makes the content unique, so the matching line in the feedback file belongs to
        // this run and not to an earlier one.
        String content = "app feedback " + System.nanoTime();
        idea.setText(content);
        // Choosing rb_gz is what yields feedbackType 3 in the recorded request.
        feedback.findViewById(R.id.rb_gz).performClick();
        feedback.findViewById(R.id.tv_commit).performClick();
        // Polls up to 200 rounds of 50 ms, about 10 s of real time; each round runs the
        // main-looper tasks now due, and the loop stops early once the activity finishes.
        for (int i = 0; i < 200 && !feedback.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("提交成功，感谢您的反馈", ShownToast.text());
        assertTrue(feedback.isFinishing());
        // When this JVM started the stand-in, its feedback file holds what was sent, and to which host.
        File kept = new File("target/stand-in/feedback.jsonl");
        if (System.getProperty("standin.pid") != null) {
            // Takes the first line that contains this run's content, or "" if none does; it then
            // serves as the failure message of both asserts.
            String last = Files.readAllLines(kept.toPath()).stream().filter(l -> l.contains(content)).findFirst().orElse("");
            assertTrue(last, last.contains("\"contactInformation\":\"13812345678\"") && last.contains("\"feedbackType\":3"));
            assertTrue(last, last.contains("\"host\":\"app-api.appapi.example\""));
        }
    }

    @Test
    public void phoneNumberRule() {
        // Without setup() onCreate never runs, so isMobileNO must work without any views.
        QBFeedbackActivity feedback = Robolectric.buildActivity(QBFeedbackActivity.class).get();
        assertTrue(feedback.isMobileNO("13812345678"));
        assertTrue(feedback.isMobileNO("19912345678"));
        // The accepted form is exactly 11 digits, a leading 1 and a second digit from 3 to 9;
        // every case here breaks one of these, and the empty string fails too.
        assertFalse(feedback.isMobileNO("12812345678"));   // second digit 3-9
        assertFalse(feedback.isMobileNO("23812345678"));   // starts with 1
        assertFalse(feedback.isMobileNO("1381234567"));    // 10 digits
        assertFalse(feedback.isMobileNO("138123456789"));  // 12 digits
        assertFalse(feedback.isMobileNO("1381234567a"));
        assertFalse(feedback.isMobileNO(""));
    }
}
