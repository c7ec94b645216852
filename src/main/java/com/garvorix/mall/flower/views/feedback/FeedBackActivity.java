/*
 * Shows a feedback screen where the user picks a feedback type from a spinner, types a question
 * and attaches up to three images, then sends it all through FeedbackHelp. onCreate loads the type
 * list from the server, and that list fills the spinner. The selected entry is kept in sugType.
 * The image button opens the picker; its result is appended to imagePaths and drawn into the three
 * image views. The submit button checks the text and hands the text, type and images to
 * FeedbackHelp.upLoadImages, whose callback closes the loading dialog and reports the outcome.
 */
package com.garvorix.mall.flower.views.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.beans.feedback.FeedbackTypeRes;
import com.garvorix.mall.flower.views.HelperCallBack;
import com.garvorix.mall.flower.views.UIDetailActivity;
import com.garvorix.mall.flower.views.help.FeedbackHelp;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedBackActivity extends UIDetailActivity implements View.OnClickListener{

    private Spinner spinner;
    private EditText edit_text;
    /**
     * iamge_btn is both the picker button and the slot for the third image; see setImagePath.
     */
    private ImageView iamge_btn,iamge_btn1,iamge_btn2;
    private RelativeLayout dobtn;
    /**
     * Selected images in the order they were added, capped at three by imagePathProcess and passed
     * as they are to the upload.
     */
    private List<ImageItem> imagePaths = new ArrayList<>();
    /**
     * Slots are indexed in step with imagePaths: 0 and 1 are iamge_btn1 and iamge_btn2, and 2 is
     * iamge_btn, in the order initView adds them.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private FeedbackHelp feedbackHelp = new FeedbackHelp();
    /**
     * Option names from the server in the spinner's order, so a spinner position indexes straight
     * into this list; null until the type list arrives.
     */
    private List<String> feedbackType = null;
    /**
     * The chosen type name sent with the feedback; it stays null until the spinner reports a
     * selection, and is sent as null if submit runs before then.
     */
    private  String sugType = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewItem(R.layout.feedback_layout);
        initView();
        setPageName("意见反馈");
        // initView must run first, because the load callback puts the adapter on the spinner field
        // that initView sets.
        loadData();
    }

    private void initView() {
        spinner = (Spinner) findViewById(R.id.spinner);
       
            // setDropDownVerticalOffset exists only from API 16, so older devices skip the call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                //修改spinner 之间的偏移，降低
                spinner.setDropDownVerticalOffset(2);
            }
        edit_text = (EditText) findViewById(R.id.edit_text);
        edit_text.setOnClickListener(this);
        iamge_btn1 = (ImageView) findViewById(R.id.iamge_btn1);
        // The order of these adds fixes which slot each image index lands in.
        imageViews.add(iamge_btn1);
        iamge_btn2 = (ImageView) findViewById(R.id.iamge_btn2);
        imageViews.add(iamge_btn2);
        iamge_btn = (ImageView) findViewById(R.id.iamge_btn);
        imageViews.add(iamge_btn);
        iamge_btn.setOnClickListener(this);
        dobtn = (RelativeLayout) findViewById(R.id.dobtn);
        dobtn.setOnClickListener(this);
    }

    private void submit() {
        String edittext =  edit_text.getText().toString().trim();
        // Blank or whitespace-only text stops here with a prompt, before any loading dialog or
        // upload starts.
        if(TextUtils.isEmpty(edittext)){
            Toast.makeText(this,"请输入您的问题，以便我们能为您解答",Toast.LENGTH_SHORT).show();
            return;
        }

        showLoading("");
        // A failed upload or submit closes the loading dialog and shows its message.
        feedbackHelp.upLoadImages(this, new HelperCallBack() {
            @Override
            public void onResponse(Object object) {
                disMissLoading();
                Toast.makeText(FeedBackActivity.this,"您的意见以提交成功",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String msg) {
                disMissLoading();
                showmessage(msg);
            }
        },imagePaths,sugType,edit_text.getText().toString().trim() );
    }

    /**
     * Fetches the feedback type list for the spinner; on error the loading dialog closes and a
     * toast is shown.
     */
    private void loadData() {
        showLoading("");
        feedbackHelp.getFeedBackType(this, new HelperCallBack<List<FeedbackTypeRes>>() {
            @Override
            public void onResponse(List<FeedbackTypeRes> object) {
                // processData turns the response into option names and binds the spinner before
                // the dialog is closed.
                processData(object);
                disMissLoading();
            }

            @Override
            public void onError(String msg) {
            disMissLoading();
            showmessage("服务器繁忙，请稍后重试");
            }
        });
    }

    private  void showmessage(String message){
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }
    /**
     * Copies each option name in response order, so three options give a three-entry list whose
     * positions match the spinner's, then binds it.
     */
    private void processData(List<FeedbackTypeRes> ls) {
        feedbackType = new ArrayList<>();
        for (FeedbackTypeRes f:ls){
            feedbackType.add(f.getOptionName());
        }
        setFeedbackType();
    }


    private void setFeedbackType() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item
                , feedbackType);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //setDropDownViewResoutce方法用来设置下拉框的列表项目，
        spinner.setAdapter(adapter);
        // A position maps into feedbackType because the adapter was built from that same list.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                              @Override
                                              public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                                  sugType = feedbackType.get(pos);
                                              }

                                              @Override
                                              public void onNothingSelected(AdapterView<?> parent) {

                                              }
                                          }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dobtn:
                submit();
                break;
            case R.id.iamge_btn:
                // Once three images are held, the button does nothing.
                if (imagePaths.size() < 3) {
           /* 第一个参数指上下文，第二个参数指你想要启动的activity */

                    // 设置多选时的最大数
                    Intent intent = new Intent(this, ImageGridActivity.class);
                    // Limits the next pick to the free slots; with one image held, the picker
                    // allows two more.
                    ImagePicker.getInstance().setSelectLimit(3-imagePaths.size());
                    // Request code 1000 is the value onActivityResult checks for this picker.
                    startActivityForResult(intent, 1000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps only the first three images when the total passes three; five items keep indexes 0 to
     * 2 and drop the rest.
     */
    private void imagePathProcess(){
        if (imagePaths.size() > 3){
            List<ImageItem> imageItems = new ArrayList<>();
            for (int i= 0 ; i < 3;i++){
                imageItems.add(imagePaths.get(i));
            }
            imagePaths.clear();
            imagePaths = imageItems;
        }
    }
    private void setImagePath() {
        imagePathProcess();
        // Walks every held image, so images already shown are visited again on each new pick.
        for (int i=0;i<imagePaths.size();i++){
            ImageView view=imageViews.get(i);
            // Slots 0 and 1 are loaded only while hidden, so a visible slot keeps its picture;
            // adding one image to two shown ones leaves those two untouched.
            if (view.getVisibility()==View.GONE && i != 2)
            {
                view.setVisibility(View.VISIBLE);
                // Loads from the local file without reading or writing Picasso's memory cache,
                // showing persion_head while loading and on failure.
                Picasso.with(this).load(Uri.fromFile(new File(imagePaths.get(i).path)))
                        .placeholder(R.drawable.persion_head).error(R.drawable.persion_head).memoryPolicy
                        (MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(view);
            }
            // The third image goes into the picker button itself and its click listener is
            // removed, so no more images can be picked.
            if (i == 2){
                view.setOnClickListener(null);
                Picasso.with(this).load(Uri.fromFile(new File(imagePaths.get(i).path)))
                        .placeholder(R.drawable.persion_head).error(R.drawable.persion_head).memoryPolicy
                        (MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(view);
            }
        }
    }



   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only item results for request 1000 that carry data are taken; any other result leaves
        // imagePaths as it is.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1000) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker
                        .EXTRA_RESULT_ITEMS);
                // New picks are appended to earlier ones, then trimmed and drawn by setImagePath.
                imagePaths.addAll(images);
                setImagePath();
            }
        }
    }
}
