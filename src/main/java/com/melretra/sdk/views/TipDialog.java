package com.melretra.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melretra.sdk.utils.Util;

public class TipDialog extends Dialog {
    private Context context;

    private ImageButton mCloseButton;
    private TextView mTipsContent;
    private View root;
    private int code;
    private String msg;
    private String exceptionTips;

    public TipDialog(Context context, int code, String msg, String exceptionTips) {
        super(context);
        this.context = context;
        this.code = code;
        this.msg = msg;
        this.exceptionTips = exceptionTips;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getContext().setTheme(Util.getIdByName("Mdialog", "style", context.getPackageName(), context));
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(Util.getIdByName("yx_dialog_tips", "layout", context.getPackageName(), context), null);
        root = view.findViewById(Util.getIdByName("yx_dialog_tips_root", "id", context.getPackageName(), context));
        mCloseButton = view.findViewById(Util.getIdByName("yx_dialog_tips_close", "id", context.getPackageName(), context));
        mTipsContent = view.findViewById(Util.getIdByName("yx_tv_tips_content", "id", context.getPackageName(), context));

        int resId = Util.getIdByName("yx_bg_kefu_dialog_simple", "drawable", context.getPackageName(), context);

        root.setBackgroundResource(resId);
        initContent();
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initContent() {
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //When the code is 408 , Set Tips Content view, Set On Click Listener
        if (code == 408) {
            //Set Tips Content
            mTipsContent.setText(msg);
            //Set On Click Listener
            mTipsContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(exceptionTips));
                    context.startActivity(intent);
                    dismiss();
                }
            });
        }
    }
}
