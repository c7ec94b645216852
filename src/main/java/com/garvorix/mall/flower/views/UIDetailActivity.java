/*
 * Base activity for detail screens, providing a shared title bar, a content container, a loading
 * dialog and a file chooser for web pages. Subclasses must call super.onCreate before
 * setContentViewItem, because that call creates the views and the dialog that the other helpers
 * use. onShowFileChooser stores the WebView's callbacks and opens a system picker.
 * onActivityResult then reports the chosen Uri, or none, through the matching callback and clears
 * it.
 */
package com.garvorix.mall.flower.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.core.WebviewSettings;

import me.leefeng.promptlibrary.PromptDialog;

public class UIDetailActivity extends Activity implements WebviewSettings.showFileChooserListener {
    /**
     * Root of the title bar; setTitleBarVisibility hides or shows it as a whole.
     */
    private ConstraintLayout constraintLayout = null;


    /**
     * These are protected so subclasses can replace their listeners, as SearchWebview does with
     * the back button.
     */
    protected ImageView backButton;
    protected Button closeButton;
    protected Button rightButton;
    private TextView page_title_name_txt;
    private RelativeLayout page_content_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uidetail_layout);
        initView();
        promptDialog = new PromptDialog(this);
    }

    private void initView() {
        backButton = (ImageView) findViewById(R.id.page_title_back_btn);
        closeButton = (Button) findViewById(R.id.page_title_close_btn);
        page_title_name_txt = (TextView) findViewById(R.id.page_title_name_txt);
        rightButton = (Button) findViewById(R.id.page_title_right_btn);
        page_content_layout = (RelativeLayout) findViewById(R.id.page_content_layout);
        constraintLayout = (ConstraintLayout) findViewById(R.id.title_bar_rel);
        // By default both the back and close buttons just finish the activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    protected void setTitleBarVisibility(int vis) {
        constraintLayout.setVisibility(vis);
    }

    /**
     * The dialog is created only in onCreate after initView, so showLoading needs onCreate to have
     * run, whereas disMissLoading checks for null.
     */
    private PromptDialog promptDialog;


    /**
     * A null or empty name leaves the current title unchanged.
     */
    public void setPageName(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            page_title_name_txt.setText(pageName);
        }
    }

    public void setContentViewItem(int id) {
        // With attachToRoot set to true, the inflated layout becomes a child of the content
        // container below the title bar, and the return value is not needed.
        LayoutInflater.from(this).inflate(id, page_content_layout, true);
    }

    public void showCloseButton(boolean isVisible) {
        closeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void showLoading(String msg) {
        // A null message is shown as an empty string.
        promptDialog.showLoading(msg == null ? "" : msg);
    }

    public void disMissLoading() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }

    //////////////////////////////选择文件////////////////////////////

    private ValueCallback<Uri> uploadMsg;
    /**
     * Each callback is held only until one picker result is delivered, then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;

    private int fileType = 0;


    @Override
    public void onShowFileChooser(int fileType, ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback) {
        this.fileType = fileType;
        this.uploadMsg = uploadMsg;
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        // The request code records which callback is waiting: 1001 when an array callback was
        // given, otherwise 1000.
        startActivityForResult(Intent.createChooser(intent, null), filePathCallback != null ? 1001 : 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
            switch (requestCode) {
                // single-Uri chooser callback
                case 1000:
                    if (null != uploadMsg) {
                        // A cancelled pick (resultCode not RESULT_OK) or a missing intent yields a
                        // null Uri.
                        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                        uploadMsg.onReceiveValue(result);
                        // Clearing the callback makes it fire at most once for each picker launch.
                        uploadMsg = null;
                    }
                    break;
                // Uri[] chooser callback
                case 1001:
                    if (null != filePathCallback) {
                        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                        if (result != null) {
                            filePathCallback.onReceiveValue(new Uri[]{result});
                        } else {
                            // For example, a cancel leaves result null, so an empty array is sent;
                            // calling the callback rather than skipping it completes the WebView's
                            // pending request.
                            filePathCallback.onReceiveValue(new Uri[]{});
                        }
                        filePathCallback = null;
                    }
                    break;
            }
    }
}
