/*
 * Square dialog with a message text, a cancel button that dismisses it, and an action button whose
 * click handler the caller supplies. Both constructors inflate the same layout and size it from
 * the screen width. Touching outside does not close it.
 */
package com.garvorix.mall.flower.uicomponent;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garvorix.mall.flower.R;

public class CheckVersionDialog extends Dialog {
    private Button cancleBtn,doBtn;
    private TextView contentTxt;
    /**
     * Side length of the square content in pixels, fixed at construction.
     */
    private int width_height=0;
    public CheckVersionDialog(Context context) {
        super(context);
        // The plain constructor uses 65% of the screen width, for example 702 px on a 1080 px wide
        // screen; the themed one uses 80%, which gives 864 px.
        width_height= (int) (context.getResources().getDisplayMetrics().widthPixels*0.65);
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout=inflater.inflate(R.layout.checkversion_dialog_layout,null);
        initViews(layout);
        this.addContentView(layout,new ViewGroup.LayoutParams(width_height, width_height));
        setCanceledOnTouchOutside(false);
    }

    public CheckVersionDialog(Context context, int themeResId) {
        super(context, themeResId);
        width_height= (int) (context.getResources().getDisplayMetrics().widthPixels*0.8);
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout=inflater.inflate(R.layout.checkversion_dialog_layout,null);
        initViews(layout);
        this.addContentView(layout,new ViewGroup.LayoutParams(width_height, width_height));
        setCanceledOnTouchOutside(false);
    }

    private void initViews(View view){
        cancleBtn=(Button)view.findViewById(R.id.canclebtn);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        doBtn=(Button)view.findViewById(R.id.dobtn);
        this.contentTxt=(TextView)view.findViewById(R.id.contenttxt);
    }

    /**
     * Replaces any listener on the action button. It does not dismiss the dialog, so the handler
     * must call dismiss if the dialog should close.
     */
    public void setOnCLickListener(View.OnClickListener onClickListener){
        this.doBtn.setOnClickListener(onClickListener);
    }

    public void setContentTxt(String content){
        this.contentTxt.setText(content);
    }
}
