/*
 * Watches an EditText and replays each edit to DorvaZoGlobal.ms_c_GLView.onInputEvent as one "\b"
 * per replaced character, followed by the inserted text; the other two callbacks feed only the
 * debug log.
 */
package com.DorvaZo.sdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.DorvaZo.sdk.utils.DorvaZoLog;

class TextInputWraper implements TextWatcher {
    private String beforeStr;
    private EditText mEdit;
    private boolean beforeHasComposingText = false;


    public TextInputWraper(EditText et) {
        mEdit = et;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        // Keeps the text as it was before the edit; it is used only in the log line below.
        beforeStr = s.toString();
        DorvaZoLog.d(
                DorvaZoLog.Tag.INPUT, "beforeTextChanged: " + beforeStr + " 从: " + start
                        + " 开始, 有: " + count + " 个字符要被替换为" + after + " 个"
        );
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        DorvaZoLog.d(
                DorvaZoLog.Tag.INPUT, "    onTextChanged: " + s + " 从: " + start + " 开始, 有 "
                        + before + " 个字符被替换为了: " + count + " 个"
        );

        // Backspaces go first, then the inserted text. A pure insertion (before 0) sends no
        // backspace, and a pure deletion (count 0) sends before backspaces followed by an empty
        // string.
        int delCount = before;
        while (delCount > 0) {
            //这里可以调用删除键
            DorvaZoGlobal.ms_c_GLView.onInputEvent("\b");
            delCount--;
        }
        // Takes the count characters inserted at start. For example, "abc" becoming "abxy"
        // (start 2, before 1, count 2) sends one "\b", then "xy".
        String inputText = s.toString().substring(start, start + count);
        //这里可以拿到删除后新增的文字。其中表情符号占两个长度，也就是占了两个输入框的长度
        DorvaZoGlobal.ms_c_GLView.onInputEvent(inputText);

    }

    @Override
    public void afterTextChanged(Editable s) {
        DorvaZoLog.d(DorvaZoLog.Tag.INPUT, " afterTextChanged: " + s);
    }
}
