/*
 * Tests the feedback screen of the shared library against a local FeedbackServer. openFeedback
 * starts the server, points the http.proxyHost and http.proxyPort properties at it so the
 * activity's post reaches it, and opens FeedbackActivity from the Mine tab. The result arrives
 * outside the main looper, so awaitDialog polls by idling and sleeping until a dialog with the
 * expected title appears. stopServer clears both properties after each test so that later tests do
 * not send through a dead proxy. The last test checks the status bar tint and the light-status-bar
 * flag per manufacturer.
 */
package com.example.unique.carddiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.example.mylibrary.FeedbackActivity;
import com.example.mylibrary.R;
import com.example.mylibrary.StatusbarColor;
import com.example.mylibrary.Unique;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import feedback.FeedbackServer;

/** Feedback posted to the stand-in server through the proxy settings, and the status bar. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTest {
    private FeedbackServer server;

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop();
        }
    }

    FeedbackActivity openFeedback() throws Exception {
        // server.port() gives the port the server listens on, which becomes the proxy port.
        server = FeedbackServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        MainActivity main = startMain();
        click(main.findViewById(com.example.unique.carddiary.R.id.navigation), com.example.unique.carddiary.R.id.nav_mine);
        click(main.findViewById(com.example.unique.carddiary.R.id.content_fl), com.example.unique.carddiary.R.id.feedback_tv);
        return next(main, FeedbackActivity.class);
    }

    /** Idles the main looper until a dialog titled so is the latest one. */
    static AlertDialog awaitDialog(String title) throws InterruptedException {
        // Gives up after 500 rounds of idling and a 10 ms sleep, about five seconds.
        for (int i = 0; i < 500; i++) {
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The title is a custom view, so its TextView text is compared instead of a dialog
            // title.
            if (dialog != null && title.equals(((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString())) {
                return dialog;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog " + title);
    }

    @Test
    public void feedbackIsPostedAndTheFieldEmptied() throws Exception {
        FeedbackActivity activity = openFeedback();
        EditText edit = activity.findViewById(R.id.edit);
        edit.setText("  Please add a dark theme  ");
        shadowOf(activity).clickMenuItem(R.id.menu_ok);
        AlertDialog progress = awaitDialog("反馈信息上传中……");
        awaitDialog("反馈成功");
        // The progress dialog must be dismissed once the success dialog shows.
        assertTrue(shadowOf(progress).hasBeenDismissed());
        assertEquals("", edit.getText().toString());

        // One Enter press, down and up, posts once.
        edit.setText("Export to PDF");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        awaitDialog("反馈成功");
        List<String[]> received = server.received();
        // The down and up events together gave a single post, so the server holds two in all.
        assertEquals(2, received.size());
        // Each received entry holds Build.DEVICE and Build.ID joined by "|", followed by the
        // trimmed text.
        assertEquals(Build.DEVICE + "|" + Build.ID, received.get(0)[0]);
        assertEquals("Please add a dark theme", received.get(0)[1]);
        assertEquals("Export to PDF", received.get(1)[1]);
    }

    @Test
    public void tooShortPostsNothingAndAFailureKeepsTheText() throws Exception {
        FeedbackActivity activity = openFeedback();
        EditText edit = activity.findViewById(R.id.edit);
        // "abc" is below the minimum length: the lesschar toast shows and nothing is posted.
        edit.setText("abc");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        assertEquals(activity.getString(R.string.unique_string_feedback_lesschar), ShadowToast.getTextOfLatestToast());

        // With the server stopped the post fails, and the failure dialog leaves the typed text in
        // place.
        server.stop();
        edit.setText("The server is down");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        awaitDialog("反馈失败");
        assertEquals("The server is down", edit.getText().toString());
        assertEquals(0, server.received().size());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingDuringTheUploadCancelsIt() throws Exception {
        // This socket accepts the upload but never answers, which keeps the request open while the
        // activity is torn down.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + silent.getLocalPort());
            ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
            ((EditText) controller.get().findViewById(R.id.edit)).setText("Sent while leaving");
            shadowOf(controller.get()).clickMenuItem(R.id.menu_ok);
            AlertDialog progress = awaitDialog("反馈信息上传中……");
            try (Socket upload = silent.accept()) {
                upload.setSoTimeout(5000);
                // Destroying the activity must close the connection. The read loop ends at -1 when
                // that happens; otherwise the five-second timeout throws and fails the test.
                controller.pause().stop().destroy();
                // The app closes the connection without waiting for an answer, and shows nothing.
                InputStream in = upload.getInputStream();
                while (in.read() != -1) {
                }
            }
            // Twenty idle rounds give any late callback time to show a dialog. The latest dialog
            // must still be the progress dialog.
            for (int i = 0; i < 20; i++) {
                idle();
                Thread.sleep(10);
            }
            assertEquals(progress, ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    static boolean darkText(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR set means dark status bar text.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    @Test
    public void statusBarTintAndTextColourPerManufacturer() {
        int tint = context().getResources().getColor(R.color.unique_color_statusbarcolor);
        // With the STATUSBAR_COLOR extra set to true the bar takes the tint with dark text.
        // Without the extra it gets neither.
        Intent tinted = new Intent(context(), FeedbackActivity.class).putExtra(Unique.STATUSBAR_COLOR, true);
        Activity activity = Robolectric.buildActivity(FeedbackActivity.class, tinted).setup().get();
        assertEquals(tint, activity.getWindow().getStatusBarColor());
        assertTrue(darkText(activity));
        Activity plain = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertNotEquals(tint, plain.getWindow().getStatusBarColor());
        assertTrue(!darkText(plain));

        // For each manufacturer value, setStatusTextColor on the same activity must set the flag
        // with true and clear it again with false.
        for (String maker : new String[]{"Xiaomi", "Flyme", "Google"}) {
            ShadowBuild.setManufacturer(maker);
            StatusbarColor.setStatusTextColor(plain, true);
            assertTrue(maker, darkText(plain));
            StatusbarColor.setStatusTextColor(plain, false);
            assertTrue(maker, !darkText(plain));
        }
    }
}
