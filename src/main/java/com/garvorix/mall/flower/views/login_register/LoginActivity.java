/*
 * Phone-number and SMS-code login screen. Tapping send checks the number and asks
 * LoginActivityHelp for a code. A countdown from the shared TimerUtils then drives the send
 * button's label, and that label also decides whether another send is allowed. Tapping login
 * checks both fields, shows a loading view and calls LoginActivityHelp.login. On success the
 * number, login flag, token and account go into MySharedPreference, a login broadcast is sent and
 * the screen closes.
 */
package com.garvorix.mall.flower.views.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.beans.login.LoginRes;
import com.garvorix.mall.flower.core.Content;
import com.garvorix.mall.flower.core.MySharedPreference;
import com.garvorix.mall.flower.utils.NumberUtils;
import com.garvorix.mall.flower.utils.TimerUtils;
import com.garvorix.mall.flower.utils.http.HttpUtils;
import com.garvorix.mall.flower.views.HelperCallBack;
import com.garvorix.mall.flower.views.UIDetailActivity;

public class LoginActivity extends UIDetailActivity implements View.OnClickListener {
    //登录按钮
    private RelativeLayout loginBt = null;
    //发送短信
    private Button sendBtn = null;
    //清除
    private ImageView cleanBtn = null;
    //电话号码
    private EditText numberEdit = null;
    //验证码
    private EditText smsCodeEdit = null;
    /**
     * Created in onCreate and created again in login if null; the helper has no fields, so a new
     * instance loses nothing.
     */
    private LoginActivityHelp loginActivityHelp = null;
    /**
     * The number as it was when login was submitted; onloginSucceed saves this copy instead of
     * reading the field again, so edits made while the request runs don't change what is stored.
     */
    private String loginNumber = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.login_layout);
        initViews();
        setPageName("登录");
        loginActivityHelp = new LoginActivityHelp();
        rightButton.setText("注册");
        // The register entry gets a label and a listener but stays hidden, so it does nothing
        // until made visible.
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), RegisterActivity.class);
                v.getContext().startActivity(intent);
            }
        });
        // Resource id 0 removes any background from the button.
        rightButton.setBackgroundResource(0);
    }

    private void initViews() {
        loginBt = (RelativeLayout) findViewById(R.id.loginbt);
        loginBt.setOnClickListener(this);
        sendBtn = (Button) findViewById(R.id.sendbt);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same phone check as login(); the number is trimmed first, so spaces around it
                // don't make it fail.
                if (!NumberUtils.isChinaPhoneLegal(numberEdit.getText().toString().trim())) {
                    Toast.makeText(v.getContext(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
                } else {
                    sendSms();
                }
            }
        });
        numberEdit = (EditText) findViewById(R.id.numberedt);
        smsCodeEdit = (EditText) findViewById(R.id.smscode);
        cleanBtn = (ImageView) findViewById(R.id.cleanbt);
        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the number; a typed SMS code stays.
                numberEdit.setText("");
            }
        });
    }

    private void sendSms() {
        // The button label doubles as the send state: only the idle labels "发送验证码" and "重新发送" let
        // a request through, so taps during "正在发送" or the "剩余NS" countdown are ignored.
        if (sendBtn.getText().toString().trim().equals("重新发送") || sendBtn.getText().toString().trim().equals("发送验证码")) {
            // Set before the request, so a second tap while it runs fails the check above.
            sendBtn.setText("正在发送");
            loginActivityHelp.querySmsCode(LoginActivity.this, numberEdit.getText().toString().trim(), new HttpUtils.MyCallback() {
                @Override
                public void onResponse(String object) {
                    Toast.makeText(LoginActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                    startTimer();
                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(LoginActivity.this, "发送失败", Toast.LENGTH_LONG).show();
                    // Restores an idle label so the user can try again.
                    sendBtn.setText("重新发送");
                }
            });
        }
    }

    private void startTimer() {
        TimerUtils.getInstance().startTimer(new TimerUtils.TimerCallBack() {
            @Override
            public void timeCallback(int time) {
                // Shows the seconds the timer reports; for example, time 42 gives "剩余42S".
                sendBtn.setText("剩余" + time + "S");
            }

            @Override
            public void timerComplete() {
                // Back to an idle label, which lets sendSms send again.
                sendBtn.setText("重新发送");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            登录
            case R.id.loginbt:
                login();
                break;
        }
    }

    private void login() {
        if (!NumberUtils.isChinaPhoneLegal(numberEdit.getText().toString().trim())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
        } else if (smsCodeEdit.getText().toString().trim().length() < 6) {
            Toast.makeText(this, "请输入六位验证码", Toast.LENGTH_LONG).show();
        } else {
//            登录
            if (loginActivityHelp == null) {
                loginActivityHelp = new LoginActivityHelp();
            }
            // Closed again in onError; on success the screen finishes instead.
            showLoading("正在登录");
            loginNumber = numberEdit.getText().toString().trim();
            loginActivityHelp.login(this, numberEdit.getText().toString().trim(), smsCodeEdit.getText().toString().trim()
                    , new HelperCallBack<LoginRes>() {
                        @Override
                        public void onResponse(LoginRes loginRes) {
                            onloginSucceed(loginRes);
                        }

                        @Override
                        public void onError(String msg) {
                            disMissLoading();
                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    private void onloginSucceed(LoginRes loginRes) {
        //保存电话号码
        MySharedPreference.getInstance(LoginActivity.this).putString(Content.LOGINNUMBER, loginNumber);
//        登录状态
        MySharedPreference.getInstance(LoginActivity.this).putBoolean(Content.ISLOGIN, true);
        //保存token
        MySharedPreference.getInstance(LoginActivity.this).putString(Content.TOKEN, loginRes.getToken());
        //保存账户
        MySharedPreference.getInstance(LoginActivity.this).putString(Content.ACCOUNT, loginRes.getAccount());
        // Tells receivers registered for LOGINBROADCAST that login succeeded, just before the
        // screen closes.
        Intent intent = new Intent(Content.LOGINBROADCAST);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer is a shared singleton, so cancelling it here stops its callbacks from updating
        // sendBtn after this screen is gone.
        TimerUtils.getInstance().cancle();
        // Sent every time the screen is destroyed, whether or not login succeeded.
        Intent intent = new Intent(Content.LOGINACTIVITYDESTORY);
        sendBroadcast(intent);
        super.onDestroy();
    }
}
