/*
 * Square dialog showing a progress bar and a percentage label. Both constructors inflate the same
 * layout at 80% of the screen width, for example 864 px on a 1080 px screen, and turn off closing
 * by an outside touch.
 */
package com.garvorix.mall.flower.uicomponent;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvorix.mall.flower.R;

public class ProgressBarDialog extends Dialog {
    private ProgressBar progressBar=null;
    private TextView progressTxt=null;
    private int width_height=0;
    public ProgressBarDialog(Context context) {
        super(context);
        width_height= (int) (context.getResources().getDisplayMetrics().widthPixels*0.8);
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout=inflater.inflate(R.layout.dialog_layout,null);
        initViews(layout);
        this.addContentView(layout,new ViewGroup.LayoutParams(width_height, width_height));
        setCanceledOnTouchOutside(false);
    }

    public ProgressBarDialog(Context context, int themeResId) {
        super(context, themeResId);
        width_height= (int) (context.getResources().getDisplayMetrics().widthPixels*0.8);
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout=inflater.inflate(R.layout.dialog_layout,null);
        initViews(layout);
        this.addContentView(layout,new ViewGroup.LayoutParams(width_height, width_height));
        setCanceledOnTouchOutside(false);
    }

    private void initViews(View view){
        progressBar=(ProgressBar)view.findViewById(R.id.progressbar);
        progressTxt=(TextView)view.findViewById(R.id.progresstxt);
    }

    /**
     * Updates the bar and the label together. Each is skipped if the layout lacks its view, so a
     * missing id only loses that part.
     */
    public void setProgress(int progress){
        if(progressBar!=null){
            progressBar.setProgress(progress);
        }

        if(progressTxt!=null){
            // The label shows the raw argument, for example "42%". The bar clamps to its own
            // range, but the label does not, so a value of 150 still reads "150%".
            progressTxt.setText(progress+"%");
        }
    }
}
