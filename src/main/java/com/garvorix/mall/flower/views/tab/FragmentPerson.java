/*
 * Profile tab: when its view is created it binds the avatar, name, order-status buttons and menu
 * rows to one click handler. It then asks FragmentPersonHelp for the user info and registers a
 * receiver for the image-change broadcast on the host activity. Most rows check the stored login
 * flag first and show a login prompt toast when it is false; the avatar opens the login screen
 * instead. A successful user info response fills the avatar and phone and saves the whole object
 * as JSON in the preferences. The receiver re-runs the same query, and onDestroy unregisters it.
 */
package com.garvorix.mall.flower.views.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.beans.userinfo.UserinfoRes;
import com.garvorix.mall.flower.core.Content;
import com.garvorix.mall.flower.core.MySharedPreference;
import com.garvorix.mall.flower.uicomponent.CircleImageView;
import com.garvorix.mall.flower.utils.http.Urls;
import com.garvorix.mall.flower.views.CommonWebview;
import com.garvorix.mall.flower.views.HelperCallBack;
import com.garvorix.mall.flower.views.help.FragmentPersonHelp;
import com.garvorix.mall.flower.views.login_register.LoginActivity;
import com.garvorix.mall.flower.views.order.OrderActivity;
import com.garvorix.mall.flower.views.persion.PersionActivity;
import com.garvorix.mall.flower.views.setting.SettingsActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import me.leefeng.promptlibrary.PromptDialog;

public class FragmentPerson extends BaseFragment implements View.OnClickListener{
    private CircleImageView circleImageView=null;
    /**
     * The three order-status shortcuts; each opens the order list with its own position extra.
     */
    private LinearLayout daifukuan,daishouhuo,daipingjia;
    private RelativeLayout settings =null;
    private  FragmentPersonHelp fragmentPersonHelp=null;
    private TextView phoneTextView=null;
    private RelativeLayout myorderLayout=null;
    private RelativeLayout shippingaddressLayout=null;
    private RelativeLayout helpLayout=null;
    private RelativeLayout persioninfolayout=null;
    private RelativeLayout tuihuanhuo=null;

    private TextView vipView=null;


    private PromptDialog promptDialog;
    /**
     * Created once and kept so the same instance can be unregistered in onDestroy.
     */
    private ImageChangeBroadcastReceiver imageChangeBroadcastReceiver=null;

    /**
     * Stores the given string under the key url in the argument bundle; setArguments must be
     * called before the fragment is attached, which creating it here guarantees.
     */
    public static FragmentPerson newInstance(String url) {

        FragmentPerson fragmentPerson = new FragmentPerson();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragmentPerson.setArguments(bundle);
        return fragmentPerson;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_person, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vipView=(TextView) view.findViewById(R.id.vip_view);
        circleImageView = (CircleImageView) view.findViewById(R.id.profile_image);
        circleImageView.setOnClickListener(this);
        phoneTextView = (TextView) view.findViewById(R.id.nametxt);
        settings =(RelativeLayout)view.findViewById(R.id.settings);
        settings.setOnClickListener(this);
        myorderLayout=(RelativeLayout)view.findViewById(R.id.my_order_layout);
        myorderLayout.setOnClickListener(this);
        daifukuan=(LinearLayout)view.findViewById(R.id.daifukuan);
        daifukuan.setOnClickListener(this);
        daishouhuo=(LinearLayout)view.findViewById(R.id.daishouhuo);
        daishouhuo.setOnClickListener(this);
        daipingjia=(LinearLayout)view.findViewById(R.id.daipingjia);
        daipingjia.setOnClickListener(this);
        shippingaddressLayout=(RelativeLayout)view.findViewById(R.id.shippingaddress);
        shippingaddressLayout.setOnClickListener(this);
        helpLayout=(RelativeLayout)view.findViewById(R.id.help);
        helpLayout.setOnClickListener(this);
        // The user info query starts before the remaining rows are looked up; its result only
        // touches the avatar, phone label and vip label, which are already bound above.
        querLoginInfo();
        persioninfolayout=(RelativeLayout)view.findViewById(R.id.persioninfo);
        persioninfolayout.setOnClickListener(this);
        tuihuanhuo=(RelativeLayout)view.findViewById(R.id.tuihuanhuo);
        tuihuanhuo.setOnClickListener(this);
        // Registering last ties the receiver to this view's setup; it is undone in onDestroy.
        resisterBroadcast();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.persioninfo:
                // Personal info needs login; without it only a toast is shown and nothing opens.
                if(!MySharedPreference.getInstance(getContext()).getBoolean(Content.ISLOGIN)) {
                    Toast.makeText(getContext(),"请先进行登录",Toast.LENGTH_LONG).show();
                }else{
                    Intent persioninfoIntent=new Intent(getContext(), PersionActivity.class);
                    getActivity().startActivity(persioninfoIntent);
                }
                break;
            case R.id.settings:
                Intent settingIntent=new Intent(getContext(), SettingsActivity.class);
                getActivity().startActivity(settingIntent);
                break;
            // When the login flag is true, tapping the avatar does nothing.
            case R.id.profile_image:
                if(!MySharedPreference.getInstance(getContext()).getBoolean(Content.ISLOGIN)) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.my_order_layout:

                if(!MySharedPreference.getInstance(getContext()).getBoolean(Content.ISLOGIN)) {
                    Toast.makeText(getContext(),"请先进行登录",Toast.LENGTH_LONG).show();
                }else{
                    Intent myorderIntent=new Intent(getContext(), OrderActivity.class);
                    getActivity().startActivity(myorderIntent);
                }
                break;
            // The three status buttons open the same OrderActivity and differ only in the position
            // string: 01 here, 02 and 03 below.
            case R.id.daifukuan:
                if(!MySharedPreference.getInstance(getContext()).getBoolean(Content.ISLOGIN)) {
                    Toast.makeText(getContext(),"请先进行登录",Toast.LENGTH_LONG).show();
                }else{
                    Intent daifukuanintent =new Intent(getContext(), OrderActivity.class);
                    daifukuanintent.putExtra("position","01");
                    getActivity().startActivity(daifukuanintent);
                }
                break;
            case R.id.daishouhuo:
                if(!MySharedPreference.getInstance(getContext()).getBoolean(Content.ISLOGIN)) {
                    Toast.makeText(getContext(),"请先进行登录",Toast.LENGTH_LONG).show();
                }else{
                    Intent daishouhuointent =new Intent(getContext(), OrderActivity.class);
                    daishouhuointent.putExtra("position","02");
                    getActivity().startActivity(daishouhuointent);
                }
                break;
            case R.id.daipingjia:
                if(!MySharedPreference.getInstance(getContext()).getBoolean(Content.ISLOGIN)) {
                    Toast.makeText(getContext(),"请先进行登录",Toast.LENGTH_LONG).show();
                }else{
                    Intent daipingjiaintent =new Intent(getContext(), OrderActivity.class);
                    daipingjiaintent.putExtra("position","03");
                    getActivity().startActivity(daipingjiaintent);
                }
                break;
            // The address list is a web page opened through CommonWebview with its full URL in the
            // url extra.
            case R.id.shippingaddress:
                if(!MySharedPreference.getInstance(getContext()).getBoolean(Content.ISLOGIN)) {
                    Toast.makeText(getContext(),"请先进行登录",Toast.LENGTH_LONG).show();
                }else{
                    Intent shappingintent =new Intent(getContext(), CommonWebview.class);
                    shappingintent.putExtra("url", Urls.webAddress+"/myAddressList.html");
                    getActivity().startActivity(shappingintent);
                }
                break;
            // Help is the only web page row here that opens without a login check.
            case R.id.help:
                Intent helpintent =new Intent(getContext(), CommonWebview.class);
                helpintent.putExtra("url", Urls.webAddress+"/help.html");
                getActivity().startActivity(helpintent);
                break;
            case R.id.tuihuanhuo:
                // Same login check as the other rows, written with the branches swapped.
                if(MySharedPreference.getInstance(getContext()).getBoolean(Content.ISLOGIN)) {
                    Intent intent=new Intent(getContext(), CommonWebview.class);
                    intent.putExtra("url", Urls.webAddress+"/return.html");
                    getActivity().startActivity(intent);
                }else{
                    Toast.makeText(getContext(),"请先进行登录",Toast.LENGTH_LONG).show();
                }


                break;
            default:
                break;
        }

    }

    /**
     * The helper is created on first use and reused after that; without a context the query is
     * skipped, and an error leaves the views as they are.
     */
    private void querLoginInfo() {
        if(fragmentPersonHelp==null)
            fragmentPersonHelp=new FragmentPersonHelp();
        if(getContext()!=null) {
            fragmentPersonHelp.querUserinfo(getContext(), new HelperCallBack<UserinfoRes>() {
                @Override
                public void onResponse(UserinfoRes userinfoRes) {
                    setUserInfo(userinfoRes);
                }

                @Override
                public void onError(String msg) {

                }
            });
        }
    }

    /**
     * A null result is reported with a long toast and nothing else changes; no user info is saved
     * in that case.
     */
    public void setUserInfo(UserinfoRes userInfo){
        if(userInfo==null){
            Toast.makeText(getContext(), "获取用户信息接口成功，但是未返回data信息", Toast.LENGTH_LONG).show();
        }else{
            // Picasso shows the default head drawable while loading and on failure; both memory
            // policies keep it from reading or writing its memory cache, so a changed avatar is
            // not served from an old in-memory copy.
            if(!TextUtils.isEmpty(userInfo.getHeadImg())){
                Picasso.with(getActivity()).load(userInfo.getHeadImg()).placeholder(R.drawable.persion_head).error(R.drawable.persion_head)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(circleImageView);
            }
            // The vip label becomes visible only together with a non-empty phone number.
            if(!TextUtils.isEmpty(userInfo.getPhone())) {

                phoneTextView.setText(userInfo.getPhone());
                vipView.setVisibility(View.VISIBLE);
            }
            // The full object is saved as JSON whether or not the image or phone was empty.
            MySharedPreference.getInstance(getContext()).putString(Content.USERINFO,JSON.toJSONString(userInfo));
        }
    }

    /**
     * Runs a new user info query; the avatar is then reloaded from the head image in the response.
     */
    public void changeImage(String imageUrl){
        querLoginInfo();

    }

    @Override
    public void onLogin() {
        querLoginInfo();
    }

    /**
     * Static, so it holds the fragment only through the explicit reference passed to its
     * constructor.
     */
    public static class ImageChangeBroadcastReceiver extends BroadcastReceiver{
        private FragmentPerson fragmentPerson=null;

        public ImageChangeBroadcastReceiver(FragmentPerson fragmentPerson) {
            this.fragmentPerson = fragmentPerson;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            // Only the image-change action is handled; its imageurl extra is handed on to
            // changeImage.
            if(action.equals(Content.IMAGECHANGEBROADCAST)){
                fragmentPerson.changeImage(intent.getStringExtra("imageurl"));
            }
        }
    }


    /**
     * Resets the avatar and label to the logged-out look; the null checks make it a no-op before
     * the view is created. vipView is bound together with phoneTextView, so checking one covers
     * both.
     */
    public void unLogin() {
        if(circleImageView!=null) {
            circleImageView.setImageResource(R.drawable.persion_head);
        }

        if(phoneTextView!=null) {
            phoneTextView.setText("未登录");
            vipView.setVisibility(View.GONE);
        }
    }

    /**
     * The receiver is created once, but it is registered with the host activity on every call, so
     * calls must stay paired with the unregister in onDestroy.
     */
    private void resisterBroadcast(){
       if(imageChangeBroadcastReceiver==null){
           imageChangeBroadcastReceiver=new ImageChangeBroadcastReceiver(this);
       }
        IntentFilter filter=new IntentFilter();
        filter.addAction(Content.IMAGECHANGEBROADCAST);
        getActivity().registerReceiver(imageChangeBroadcastReceiver,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
       // Unregisters from the same activity it was registered with, using the kept instance.
       if(imageChangeBroadcastReceiver!=null)
           getActivity().unregisterReceiver(imageChangeBroadcastReceiver);
    }
}
