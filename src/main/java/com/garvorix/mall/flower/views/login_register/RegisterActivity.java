/*
 * Registration screen whose only wired control, the button with id loginbt, opens PayWaysActivity;
 * no input is read or sent.
 */
package com.garvorix.mall.flower.views.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.views.PayWaysActivity;
import com.garvorix.mall.flower.views.UIDetailActivity;

public class RegisterActivity extends UIDetailActivity implements View.OnClickListener {
    //登录按钮
    private RelativeLayout loginBt = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.register_layout);
        initViews();
        setPageName("注册");
    }

    private void initViews() {
        // register_layout reuses the loginbt id, and onClick dispatches on that id.
        loginBt = (RelativeLayout) findViewById(R.id.loginbt);
        loginBt.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginbt:
                Intent intent = new Intent(v.getContext(), PayWaysActivity.class);
                v.getContext().startActivity(intent);
                break;
        }
    }
}
