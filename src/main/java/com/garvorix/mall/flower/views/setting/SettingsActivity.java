/*
 * Settings screen: each row in the layout is wired to this activity's single click handler. That
 * handler clears the app cache directory, opens feedback (or the login screen when the stored
 * login flag is false), opens the about page in a web view, shares a fixed text through the system
 * chooser, or logs out. Logging out clears the stored login values, broadcasts the logout action
 * and closes the screen. The cache size label is filled once when the view is built and set to
 * zero after clearing.
 */
package com.garvorix.mall.flower.views.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.core.Content;
import com.garvorix.mall.flower.core.MySharedPreference;
import com.garvorix.mall.flower.utils.FilecacheUtils;
import com.garvorix.mall.flower.utils.http.Urls;
import com.garvorix.mall.flower.views.CommonWebview;
import com.garvorix.mall.flower.views.UIDetailActivity;
import com.garvorix.mall.flower.views.feedback.FeedBackActivity;
import com.garvorix.mall.flower.views.login_register.LoginActivity;

public class SettingsActivity extends UIDetailActivity implements View.OnClickListener {
    private RelativeLayout cleancatch_btn,feedback_btn,about_btn,share_btn;
    private RelativeLayout loginout_btn;
    /**
     * Label for the cache size; written by initView with the measured size and by the clear action
     * in onClick.
     */
    private TextView cacherSizeText=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.settings_layout);
        setPageName("设置");
        initView();
    }

    /**
     * Must run after the content layout is set in onCreate, because every lookup here reads views
     * from that layout.
     */
    private void initView() {
        cleancatch_btn = (RelativeLayout) findViewById(R.id.cleancatch_btn);
        feedback_btn = (RelativeLayout) findViewById(R.id.feedback_btn);
        about_btn = (RelativeLayout) findViewById(R.id.about_btn);
        share_btn = (RelativeLayout) findViewById(R.id.share_btn);
        cacherSizeText=(TextView)findViewById(R.id.textsize);
        cleancatch_btn.setOnClickListener(this);
        feedback_btn.setOnClickListener(this);
        about_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);

        loginout_btn=(RelativeLayout)findViewById(R.id.loginout_btn);
        loginout_btn.setOnClickListener(this);

        System.out.println("应用存储   " + getCacheDir().getAbsolutePath());

        //显示cache大小
        try {
            // A failure while measuring is only logged, so the screen still opens and the label
            // keeps the text from its layout.
            cacherSizeText.setText( FilecacheUtils.getCacheSize(getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cleancatch_btn:
                //清除cache
                FilecacheUtils.deleteFolderFile(getCacheDir().getAbsolutePath(),false);
                // The label is set directly rather than by measuring the directory again after the
                // delete.
                cacherSizeText.setText("0 MB");
                break;
            case R.id.feedback_btn:
                // Feedback needs a logged-in user; with the flag false the login screen opens
                // instead.
                if (!MySharedPreference.getInstance(this).getBoolean(Content.ISLOGIN)) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent settingIntent = new Intent(this, FeedBackActivity.class);
                    startActivity(settingIntent);
                }

                break;
            case R.id.about_btn:
                Intent intent=new Intent(this, CommonWebview.class);
                intent.putExtra("url", Urls.webAddress+"/about.html");
                startActivity(intent);
                break;
            case R.id.share_btn:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send");
                sendIntent.setType("text/plain");
                // Wrapping the intent in a chooser shows the app picker each time rather than a
                // remembered default.
                startActivity(Intent.createChooser(sendIntent, "share"));
                break;
            case R.id.loginout_btn:
                unlogin();
                break;
            default:
                break;
        }
    }

    /**
     * The stored values are cleared before the broadcast is sent, so any receiver that reads the
     * preferences on UNLOGINBROADCAST already sees the logged-out state.
     */
    private void unlogin() {
        MySharedPreference.getInstance(SettingsActivity.this).putBoolean(Content.ISLOGIN,false);
        MySharedPreference.getInstance(SettingsActivity.this).putString(Content.LOGINNUMBER,"");
        MySharedPreference.getInstance(SettingsActivity.this).putString(Content.TOKEN,"");
        MySharedPreference.getInstance(SettingsActivity.this).putString(Content.ACCOUNT,"");
        Intent intent= new Intent(Content.UNLOGINBROADCAST);
        sendBroadcast(intent);
        Toast.makeText(SettingsActivity.this,"成功退出登录",Toast.LENGTH_LONG).show();
        // Closing the screen returns to whatever opened it.
        finish();
    }


}
