/*
 * Profile editor that shows the login number and the cached user info from MySharedPreference, and
 * lets the user change nickname, sex, birthday and avatar. Saving goes through PersionInfoHelp
 * with this activity as the callback. A newly picked image goes to uploadImage together with the
 * form values; otherwise sendInfo is called with the existing image URL. The callback treats "2"
 * as a finished save and any other string as an uploaded image's URL. The uploaded flag and
 * imageUrl decide which path the next save takes.
 */
package com.garvorix.mall.flower.views.persion;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.beans.userinfo.UserinfoRes;
import com.garvorix.mall.flower.core.Content;
import com.garvorix.mall.flower.core.MySharedPreference;
import com.garvorix.mall.flower.uicomponent.CircleImageView;
import com.garvorix.mall.flower.views.HelperCallBack;
import com.garvorix.mall.flower.views.UIDetailActivity;
import com.garvorix.mall.flower.views.help.PersionInfoHelp;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class PersionActivity extends UIDetailActivity implements View.OnClickListener, HelperCallBack<String> {
    private CircleImageView profile_image;
    //    电话号码
    private TextView number, numbertext;
    //昵称
    private TextView name;
    private EditText nametext;
    //性别
    private TextView sex;
    private RadioGroup sexgroup;
    //    生日
    private TextView birthday;
    private TextView birthdaytext;
    //    生日布局
    private RelativeLayout birthdaylayout = null;
    //    时间选择器
    private int mYear;
    private int mMonth;
    private int mDay;
    private RelativeLayout savebt;
    /**
     * Local file path of the last picked image; it is only read while uploaded is false.
     */
    private String imagePath = null;
    /**
     * True means no picked image is waiting to be uploaded. It starts true, turns false after
     * picking, and turns true again when an upload returns a URL.
     */
    private boolean uploaded = true;
    private PersionInfoHelp persionInfoHelp = null;
    /**
     * Remote avatar URL, taken from the cached user info or from an upload; null means none is
     * known, which blocks saving without a new image.
     */
    private String imageUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.persion_layout);
        setPageName("个人中心");
        persionInfoHelp = new PersionInfoHelp();
        initView();
        initData();
    }

    private void initView() {
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        profile_image.setOnClickListener(this);
        number = (TextView) findViewById(R.id.number);
        numbertext = (TextView) findViewById(R.id.numbertext);
        name = (TextView) findViewById(R.id.name);
        nametext = (EditText) findViewById(R.id.nametext);
        sex = (TextView) findViewById(R.id.sex);
        sexgroup = (RadioGroup) findViewById(R.id.sexgroup);
        birthday = (TextView) findViewById(R.id.birthday);
        birthdaytext = (TextView) findViewById(R.id.birthdaytext);
        birthdaylayout = (RelativeLayout) findViewById(R.id.birthdaylayout);
        birthdaylayout.setOnClickListener(this);
        savebt= (RelativeLayout) findViewById(R.id.savebt);
        savebt.setOnClickListener(this);
    }

    private void initData() {
        String loginNumber = MySharedPreference.getInstance(this).getString(Content.LOGINNUMBER);
        numbertext.setText(loginNumber);
        String userinfoStr = MySharedPreference.getInstance(this).getString(Content.USERINFO);
        if (!TextUtils.isEmpty(userinfoStr)) {
            // Cached JSON stored under USERINFO is rebuilt by fastjson, and the null check covers
            // a parse that yields nothing.
            UserinfoRes userinfoRes = JSON.parseObject(userinfoStr, UserinfoRes.class);
            if (userinfoRes != null) {
                nametext.setText(userinfoRes.getNickName() == null ? "" : userinfoRes.getNickName());
                if (userinfoRes.getSex() != null) {
                    // Only "男" checks men; any other non-null value checks women, and null leaves
                    // neither button checked.
                    if (userinfoRes.getSex().equals("男")) {
                        sexgroup.check(R.id.men);
                    } else {
                        sexgroup.check(R.id.women);
                    }
                }
                if (!TextUtils.isEmpty(userinfoRes.getBirthday())) {
                    birthdaytext.setText(userinfoRes.getBirthday());
                }
                if (!TextUtils.isEmpty(userinfoRes.getHeadImg())) {
                    imageUrl = userinfoRes.getHeadImg();
                    // The memory cache is neither read nor written, so a changed avatar behind the
                    // same URL is fetched fresh; the default head image shows while loading and on
                    // failure.
                    Picasso.with(this).load(userinfoRes.getHeadImg())
                            .placeholder(R.drawable.persion_head)
                            .error(R.drawable.persion_head)
                            .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                            .into(profile_image);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.birthdaylayout:
                showdialog();
                break;
            case R.id.profile_image:
                Intent intent = new Intent(this, ImageGridActivity.class);
                // Limits the shared picker singleton to one image, which matches onActivityResult
                // reading only the first item.
                ImagePicker.getInstance().setSelectLimit(1);
                // 1000 identifies this request in onActivityResult.
                startActivityForResult(intent, 1000);
                break;
            case R.id.savebt:
                submit();
                break;
        }
    }

    private void showdialog() {
        final Calendar ca = Calendar.getInstance();
        // The dialog opens on today's date, not on a birthday chosen earlier.
        mYear = ca.get(Calendar.YEAR);
        mMonth = ca.get(Calendar.MONTH);
        mDay = ca.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mYear = year;
                        mMonth = month;
                        mDay = dayOfMonth;
                        display();
                    }
                },
                mYear, mMonth, mDay).show();
    }

    public void display() {
        // The month is stored from 0, so 1 is added, and there is no zero padding; for example,
        // month 2 and day 7 end in "-3-7".
        birthdaytext.setText(new StringBuffer()
                .append(mYear).append("-")
                .append((mMonth + 1)).append("-").append(mDay));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result that carries items for request 1000 is handled; a cancelled pick
        // leaves the current avatar and flags as they are.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 1000) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Takes the first item; with the select limit of 1 there is at most one.
            imagePath = images.get(0).path;
            // Marks the new image as pending, so the next save uploads it instead of reusing
            // imageUrl.
            uploaded = false;
            Picasso.with(this)
                    .load(Uri.fromFile(new File(imagePath)))
                    .placeholder(R.drawable.persion_head)
                    .error(R.drawable.persion_head)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(profile_image);
        }
    }

    private void submit() {
        String nametextString = nametext.getText().toString().trim();
        // The nickname is the only field checked here; birthday and sex are sent as they are.
        if (TextUtils.isEmpty(nametextString)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // Closed in onResponse on "2", in onError, or right away below when no image is known.
            showLoading(null);
            if (!uploaded) {
                // A pending image is sent as a file together with the form values. Sex is sent as
                // the checked RadioButton's view id, which RadioGroup reports as -1 when neither
                // is checked.
                persionInfoHelp.uploadImage(this,
                        new File(imagePath),
                        birthdaytext.getText().toString().trim(),
                        nametext.getText().toString().trim(),
                        sexgroup.getCheckedRadioButtonId(),
                        this
                );
            } else {
                // With no new image and no known URL, the save stops and the loading view is
                // closed.
                if (imageUrl == null) {
                    showmessage("请选择图像");
                    disMissLoading();
                } else {
                    persionInfoHelp.sendInfo(imageUrl,
                            birthdaytext.getText().toString().trim(),
                            nametext.getText().toString().trim(),
                            sexgroup.getCheckedRadioButtonId(), this, this);
                }
            }
        }

    }


    private void showmessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onResponse(String t) {
        // A result of "2" means the profile was saved; only then is the loading view closed and
        // the change broadcast.
        if (t.equals("2")) {
            disMissLoading();
            showmessage("个人信息保存成功");
            if (!TextUtils.isEmpty(imageUrl)) {
                // Receivers of IMAGECHANGEBROADCAST get the current avatar URL in the "imageurl"
                // extra; the broadcast is skipped when no URL is known.
                Intent intent = new Intent(Content.IMAGECHANGEBROADCAST);
                intent.putExtra("imageurl", imageUrl);
                sendBroadcast(intent);
            }
        } else {
            // Any other result is taken as the uploaded image's URL, so later saves reuse it
            // instead of uploading the file again; the loading view stays open here.
            uploaded = true;
            imageUrl = t;
        }
    }

    @Override
    public void onError(String msg) {
        // The loading dialog is closed and the error shown; uploaded keeps its value, so the next
        // save retries the upload.
        disMissLoading();
        showmessage(msg);
    }

}
