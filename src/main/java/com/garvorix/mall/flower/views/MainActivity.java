/*
 * Hosts the app's four bottom tabs: home, a classify web page, the cart web page and the personal
 * page. The selected tab changes through tab clicks, through new intents and through setPosition.
 * The cart fragment is kept in a field so it can be reloaded whenever it is chosen. A broadcast
 * receiver registered in onCreate and unregistered in onDestroy forwards login state changes to
 * the tab fragments. The class also holds an update flow: a version dialog whose button starts an
 * APK download, a single notification that shows progress, and the installer, which opens when the
 * download is done.
 */
package com.garvorix.mall.flower.views;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.NotificationCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.core.Content;
import com.garvorix.mall.flower.uicomponent.CheckVersionDialog;
import com.garvorix.mall.flower.uicomponent.tabview.TabView;
import com.garvorix.mall.flower.uicomponent.tabview.TabViewChild;
import com.garvorix.mall.flower.utils.AppUtils;
import com.garvorix.mall.flower.utils.http.Urls;
import com.garvorix.mall.flower.views.tab.BaseFragment;
import com.garvorix.mall.flower.views.tab.FragmentCommon;
import com.garvorix.mall.flower.views.tab.FragmentHome;
import com.garvorix.mall.flower.views.tab.FragmentPerson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity{


    private TabView tabView = null;
    private CheckVersionDialog checkVersionDialog = null;
    private NotificationManager notificationManager = null;
    /**
     * Shared by initNotification and updateNotification so each progress update rebuilds the same
     * notification; updateNotification depends on createNotification having run first.
     */
    private NotificationCompat.Builder builder = null;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * only shows the toast.
     */
    private long lastbackTime;
    private FragmentPerson fragmentPerson = null;
    /**
     * Kept so the cart page can be reloaded when tab 2 is clicked or when an intent asks for it.
     */
    private FragmentCommon cartFragment = null;
    /**
     * A child's index in this list is the tab position used by setPosition and the click listener,
     * and it is also the list walked by the broadcast receiver.
     */
    private List<TabViewChild> tabViewChildList = null;
    private LoginBroadcastReceiver loginBroadcastReceiver = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        resisterBroadcast();
    }



    private void initViews(){

        tabView = (TabView)findViewById(R.id.tabView);
        tabViewChildList = new ArrayList<>();

         fragmentPerson = FragmentPerson.newInstance("");
         cartFragment = FragmentCommon.newInstance(Urls.webAddress+"/cart.html",2);

        TabViewChild tabViewChild01 = new TabViewChild(R.drawable.icon_home_press,R.drawable.icon_home_normal,"首页",new FragmentHome());
        TabViewChild tabViewChild02 = new TabViewChild(R.drawable.icon_classify_press,R.drawable.icon_classify_normal,"分类", FragmentCommon.newInstance(Urls.webAddress+"/class.html",1));
        TabViewChild tabViewChild04 = new TabViewChild(R.drawable.icon_shpping_press,R.drawable.icon_shpping_normal,"购物车",cartFragment);
        TabViewChild tabViewChild05 = new TabViewChild(R.drawable.icon_personal_press,R.drawable.icon_personal_normal,"我的",fragmentPerson);

        // The order of adding sets tab positions 0 to 3, and the cart must stay third for the
        // position 2 checks in the listener and in onNewIntent.
        tabViewChildList.add(tabViewChild01);
        tabViewChildList.add(tabViewChild02);
        tabViewChildList.add(tabViewChild04);
        tabViewChildList.add(tabViewChild05);

        tabView.setTabViewDefaultPosition(0);
        tabView.setTabViewChild(tabViewChildList,getSupportFragmentManager());
        tabView.setOnTabChildClickListener(new TabView.OnTabChildClickListener() {
            @Override
            public void onTabChildClick(int position, ImageView currentImageIcon, TextView currentTextView) {
                // Each click on position 2 reloads the cart page; clicks on other positions
                // trigger nothing here.
                if(position == 2){
                    if(cartFragment != null){
                        cartFragment.reload();
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing type extra defaults to 0, the home tab; type 2, as sent by
        // CommonWebview.goCart, also reloads the cart.
        int type = intent.getIntExtra("type",0);
        tabView.setPosition(type);
        if(type == 2){
            cartFragment.reload();
        }
    }

    public void setPosition(int position){
        tabView.setPosition(position);
    }


    @Override
    public void onBackPressed() {

        // Example: presses at 10,000 ms and 11,500 ms are 1,500 ms apart, so the second one exits;
        // a gap over 2,000 ms only shows the toast again and starts a new window.
        if (System.currentTimeMillis() - lastbackTime > 2000) {
            lastbackTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
        } else {
            super.onBackPressed();
        }
    }



    /**
     * Progress starts at 0 of 100 with the matching text, and both the manager and the builder are
     * stored in fields for later updates.
     */
    private NotificationCompat.Builder initNotification(Activity activity){

// 端Context上下文获取Notification管理类对象
        notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);

        builder = new NotificationCompat.Builder(activity);

// 设置消息通知栏标题
        builder.setContentTitle("正在更新...")
// 设置消息通知栏小ICON图标
                .setSmallIcon(R.drawable.ic_launcher)
// 设置默认指示灯
                .setDefaults(Notification.DEFAULT_LIGHTS)
// 设置高优先级
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentText("下载进度:0%")
                .setProgress(100, 0, false);

        return builder;
    }

    private void createNotification(){

        Notification notification = initNotification(this).build();
        //点击图标后，图标消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Notification id 1 is reused by updateNotification, so each progress update replaces this
        // notification instead of adding a new one.
        notificationManager.notify(1, notification);
    }

    private void updateNotification(int num){

        // num is a percentage from 0 to 100, used both for the bar and for the text.
        builder.setProgress(100,num,false);
        builder.setContentText("下载进度:"+num+"%");
        Notification upnotification = builder.build();
        notificationManager.notify(1,upnotification);
    }

    private void down(){

        String url = "";

        final String path = AppUtils.getApkDownloadPath(url);

        createNotification();

        FileDownloader.getImpl().
                create(url).
                setPath(path)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("下载进度为  "+soFarBytes);
                        // The percentage uses long arithmetic so the multiply cannot overflow; for
                        // example, 5,000,000 of 20,000,000 bytes gives 500,000,000 / 20,000,000 =
                        // 25, and an unknown total of 0 or less shows 0.
                        updateNotification(totalBytes > 0 ? (int) (soFarBytes * 100L / totalBytes) : 0);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {

                        System.out.println("下载存储地址为  "+task.getPath());

                          Intent intent = new Intent(Intent.ACTION_VIEW);
                          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                          // The downloaded file is handed to the system installer as a file Uri
                          // typed as an APK package.
                          intent.setDataAndType(Uri.fromFile(new File(task.getPath())), "application/vnd.android.package-archive");
                          startActivity(intent);
                    }
                });
    }

    private void createCheckVersionDialog(String message){

        checkVersionDialog = new CheckVersionDialog(this, R.style.progressbarDialog);

        checkVersionDialog.setContentTxt(message);


        // Confirming dismisses the dialog first and then starts the download through down().
        checkVersionDialog.setOnCLickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkVersionDialog.dismiss();
                //下载完成后立即跳转到安装页面并执行安装
                down();
            }
        });

        checkVersionDialog.show();
    }



    @Override
    protected void onDestroy() {
        // A dialog that is still showing is dismissed before the activity is destroyed so its
        // window does not outlive it.
        if(checkVersionDialog != null){
            checkVersionDialog.dismiss();
        }

        if(loginBroadcastReceiver != null){
            unregisterReceiver(loginBroadcastReceiver);
        }

        super.onDestroy();
    }

    private void resisterBroadcast(){

        // An existing receiver is reused, and one instance handles both the login and the logout
        // action.
        if(loginBroadcastReceiver == null)loginBroadcastReceiver = new LoginBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Content.LOGINBROADCAST);
        filter.addAction(Content.UNLOGINBROADCAST);
        registerReceiver(loginBroadcastReceiver,filter);
    }

    public class LoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // On login, every tab fragment that is a BaseFragment gets onLogin; on logout, only
            // FragmentPerson tabs get unLogin.
            if(intent.getAction().equals(Content.LOGINBROADCAST)){

                for(TabViewChild tabViewChild : tabViewChildList){
                    Fragment fragment = tabViewChild.getmFragment();
                    if(fragment instanceof BaseFragment && fragment != null){
                        ((BaseFragment)fragment).onLogin();
                    }
                }

            }else if(intent.getAction().equals(Content.UNLOGINBROADCAST)){

                for(TabViewChild tabViewChild : tabViewChildList){
                    Fragment fragment = tabViewChild.getmFragment();
                    if(fragment instanceof FragmentPerson && fragment != null){
                        ((FragmentPerson)fragment).unLogin();
                    }
                }
            }
        }
    }

}
