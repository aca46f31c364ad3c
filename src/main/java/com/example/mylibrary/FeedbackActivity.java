/*
 * Collects a line of feedback text and posts it, with a device identifier, to a feedback endpoint.
 * Sending starts from the keyboard's send action, an Enter key release or the toolbar's OK item.
 * Each of these calls send(), which checks the length, builds form parameters and issues a POST
 * tagged with this activity. The request callback shows a progress dialog while the request runs
 * and an info dialog for the outcome. onDestroy cancels any pending request by the same tag.
 */
package com.example.mylibrary;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;
import com.yarolegovich.lovelydialog.LovelyProgressDialog;

import java.util.Map;

public class FeedbackActivity extends AppCompatActivity {
    private static final String TAG = "FeedbackActivity";
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initActionBar();
        input = findViewById(R.id.edit);
        // A hardware Enter press arrives here twice, once as ACTION_DOWN and once as ACTION_UP.
        // Sending only on the up event, or when no event is attached as with the IME send action,
        // avoids two uploads, while both events return true so neither falls through to default
        // handling.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        send();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        // The boolean extra keyed by Unique.STATUSBAR_COLOR defaults to false, so the status bar
        // is tinted and given dark text only when the launching intent opts in.
        if (getIntent().getBooleanExtra(Unique.STATUSBAR_COLOR, false)) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.unique_color_statusbarcolor), 0);
            StatusbarColor.setStatusTextColor(this, true);
        }
        // The title goes into the layout's own TextView and the built-in action bar title is
        // hidden, so the text is not shown twice; home-as-up adds the back arrow that
        // onOptionsItemSelected maps to finish().
        textView.setText(R.string.unique_feedback_toolbar_title);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu holding the item whose id menu_ok triggers send(); returning true
        // makes the menu visible.
        getMenuInflater().inflate(R.menu.unqiue_menu_toolbar_ok, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_ok) {
            send();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An upload still in progress is cancelled, so its callback never reaches this screen.
        OkGo.getInstance().cancelTag(this);
    }

    private void send() {
        // The length test counts the raw text, while the trimmed text is what gets sent: "abcd"
        // passes, "abc" shows the too-short toast, and "  ab" passes with length 4 and uploads
        // "ab".
        if (input.getText().toString().length() <= 3) {
            Toast.makeText(this,
                    getResources().getString(R.string.unique_string_feedback_lesschar),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            HttpParams params = new HttpParams();
            // The device identifier joins Build.DEVICE and Build.ID with a bar, e.g. DEVICE
            // "generic" and ID "ABC1" give "generic|ABC1".
            String id = Build.DEVICE + "|" + Build.ID;
            String msg = input.getText().toString().trim();
            params.put("device_no", id);
            params.put("feedback", msg);
            // The progress dialog is created here but only shown from onStart and dismissed from
            // onFinish, so its visibility follows the request's lifetime.
            final LovelyProgressDialog progressDialog = new LovelyProgressDialog(this);
            progressDialog.setTopColorRes(R.color.colorPrimary);
            progressDialog.setTitle("反馈信息上传中……");
            // Tagging the request with this activity is what lets onDestroy's cancelTag(this) find
            // and cancel it.
            OkGo.<String>post("http://api.example/property/feedback")
                    .tag(this)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String s = response.body();
                            // Parses the response body as JSON into a Map and logs its "msg" field
                            // before confirming success.
                            Log.e(TAG, "onSuccess: ===========" + new Gson().fromJson(s, Map.class).get("msg").toString());
                            new LovelyInfoDialog(FeedbackActivity.this)
                                    .setTitle("反馈成功")
                                    .setMessage("感谢您的反馈")
                                    .setTopColorRes(R.color.colorPrimary)
                                    .show();
                            // Clearing the field after a successful upload keeps the same text
                            // from being resent by a second tap.
                            input.setText("");
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            new LovelyInfoDialog(FeedbackActivity.this)
                                    .setTitle("反馈失败")
                                    .setMessage("有可能是网络不稳定，请稍后再试")
                                    .setTopColorRes(R.color.colorPrimary)
                                    .show();
                        }

                        @Override
                        public void onStart(Request<String, ? extends Request> request) {
                            super.onStart(request);
                            progressDialog.show();
                        }

                        @Override
                        public void onFinish() {
                            // OkGo calls onFinish after either onSuccess or onError, so the
                            // progress dialog is dismissed on both outcomes.
                            super.onFinish();
                            progressDialog.dismiss();
                        }
                    });
        }

    }
}
