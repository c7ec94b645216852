/*
 * Pull-to-refresh header for SmartRefreshLayout that shows an animated GIF and a message line. The
 * constructors inflate the layout into the view itself and keep the image and text views. The
 * layout then drives it through onStateChanged, which reloads the GIF when the header goes idle or
 * a pull starts and clears the message for each handled state. Most other callbacks only pass text
 * to printMsg, whose body is empty.
 */
package com.garvorix.mall.flower.uicomponent;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garvorix.mall.flower.R;
import com.garvorix.mall.flower.utils.DipUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class CmccRefreshHeadView extends LinearLayout implements RefreshHeader {
    private String LOGTAG="CmccRefreshHeadView";
    private ImageView headImg=null;
    private TextView msgTxt=null;
    public CmccRefreshHeadView(Context context) {
        super(context);
        addhheadVeiw(context);
    }

    public CmccRefreshHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addhheadVeiw(context);
    }

    public CmccRefreshHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addhheadVeiw(context);
    }

    /**
     * Called by every constructor after super, so headImg and msgTxt are set before any callback
     * arrives.
     */
    private void addhheadVeiw(Context context){
        LayoutInflater.from(context).inflate(R.layout.cmcc_refresh_head_view_layout,this);
        headImg=(ImageView)findViewById(R.id.refresh_head_img);
        msgTxt=(TextView)findViewById(R.id.msg);
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        printMsg("onPullingDown ");
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        printMsg("onreleasing ");
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        printMsg("onStartAnimator "+height+" extendHeight "+maxDragHeight);
    }

    /**
     * The return value is the delay in milliseconds before the layout hides the header; 0 means it
     * closes at once.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        printMsg("onfinish  "+success);
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    /**
     * Returning false declares that horizontal drag is not supported; onHorizontalDrag does
     * nothing either way.
     */
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    private void printMsg(String msg){

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        printMsg("onStateChanged  oldstate"+oldState+"  newstate  "+newState);
        // Stops before Glide or the text view is used if there is no context.
        if(getContext()==null){
            return;
        }
        switch (newState){
            // None and PullDownToRefresh fall through to the same branch, so the GIF reloads both
            // when the header goes idle and when a new pull begins.
            case None:
            case PullDownToRefresh:
                msgTxt.setText("");
                // Loads through the application context, so the request is tied to the app rather
                // than the host screen. It decodes the drawable as a GIF scaled to 65 by 120 dp
                // and caches the source bytes on disk.
                Glide.with(getContext().getApplicationContext()).load(R.drawable.refresh_head_img).asGif().override(DipUtil.Dp2px(getContext(),65f),DipUtil.Dp2px(getContext(),120f)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(headImg);
                break;
            case Refreshing:
                msgTxt.setText("");
                break;
            case ReleaseToRefresh:
                msgTxt.setText("");
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }
}
