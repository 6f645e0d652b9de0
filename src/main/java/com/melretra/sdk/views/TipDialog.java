/*
 * Dialog that shows a tip and, for the certification error code, opens a link when the tip is
 * tapped. Every layout, view, style and drawable id comes from MirageUtils.getIdByName with a
 * resource type and name instead of generated R constants. The constructor only stores the code,
 * message and link. onCreate builds the view and calls initContent to wire up the close button and
 * the tap action.
 */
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

import com.DorvaZo.sdk.utils.MirageUtils;
import com.melretra.sdk.core.IError;

public class TipDialog extends Dialog {
    private Context context;

    private ImageButton mCloseButton;
    private TextView mTipsContent;
    private View root;
    private int code;
    private String msg;
    /**
     * Parsed as a URI and opened with ACTION_VIEW when the tip text is tapped.
     */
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
        // Has to run before any content view is set, or the framework rejects the window feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getContext().setTheme(MirageUtils.getIdByName(context, "style", "Mdialog"));
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(MirageUtils.getIdByName(context, "layout", "yx_dialog_tips"), null);
        root = view.findViewById(MirageUtils.getIdByName(context, "id", "yx_dialog_tips_root"));
        mCloseButton = view.findViewById(MirageUtils.getIdByName(context, "id", "yx_dialog_tips_close"));
        mTipsContent = view.findViewById(MirageUtils.getIdByName(context, "id", "yx_tv_tips_content"));

        int resId = MirageUtils.getIdByName(context, "drawable", "yx_bg_kefu_dialog_simple");

        // The root background is replaced at runtime with a drawable also looked up by name.
        root.setBackgroundResource(resId);
        // Wired before setContentView; the views already exist from inflation, so their order does
        // not matter here.
        initContent();
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The close button always dismisses the dialog. For any code other than
     * ERROR_NEED_CERTIFICATION, neither msg nor the link is used, so the tip keeps the text from
     * the layout.
     */
    private void initContent() {
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //When the code is 408 , Set Tips Content view, Set On Click Listener
        if (code == IError.ERROR_NEED_CERTIFICATION) {
            //Set Tips Content
            mTipsContent.setText(msg);
            //Set On Click Listener
            mTipsContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started from the context given to the constructor, and the dialog is
                    // dismissed right after the link is opened.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(exceptionTips));
                    context.startActivity(intent);
                    dismiss();
                }
            });
        }
    }
}
