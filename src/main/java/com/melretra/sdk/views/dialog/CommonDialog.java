/*
 * Builds a title-less Android Dialog around the view passed to setContentView. The two create
 * methods differ only in window width; the height always wraps the content. setContentView must be
 * called before either create method.
 */
package com.melretra.sdk.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialogs of the SDK built around a content view.
 */
public class CommonDialog {

    public static class Builder {
        private Context context;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * A dialog with no title and no buttons, sized to its content (landscape screens).
         */
        public Dialog creatEmptyBtnDialog() {
            return create(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * A dialog with no title and no buttons, as wide as the screen (portrait screens).
         */
        public Dialog creatEmptyBtnPortraitDialog() {
            return create(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        /**
         * Each call makes a new Dialog from the stored context and view, with width WRAP_CONTENT
         * or MATCH_PARENT as passed.
         */
        private Dialog create(int width) {
            Dialog dialog = new Dialog(context);
            // The no-title feature has to be requested before content is set, or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
