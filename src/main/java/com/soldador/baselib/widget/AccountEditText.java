/*
 * Edit field that regroups typed digits as a 3-4-4 phone number, like 138 0013 8000, on every text
 * change and moves the cursor around the inserted spaces; getPhone returns the text with all
 * spaces removed.
 */
package com.soldador.baselib.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AccountEditText extends AppCompatEditText {

    private final char CUT = ' ';

    public AccountEditText(Context context) {
        super(context);
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (TextUtils.isEmpty(text) || text.length() == 0) {
            return;
        } else {
            StringBuilder mAfterText = new StringBuilder();
            // Rebuilds the text, dropping every space except those at indices 3 and 8, and inserts
            // a space whenever the rebuilt text reaches length 4 or 9 without one: typing 1380
            // yields 138 0.
            for (int i = 0; i < text.length(); i++) {
                if ((i != 3) && (i != 8) && (text.charAt(i) == CUT)) {
                    continue;
                }
                mAfterText.append(text.charAt(i));
                if ((mAfterText.length() == 4) || (mAfterText.length() == 9)) {
                    if (mAfterText.charAt(mAfterText.length() - 1) != CUT)
                        mAfterText.insert(mAfterText.length() - 1, CUT);
                }
            }

            // 当文字不相等时
            if (!mAfterText.toString().equals(text.toString())) {
                // Cursor example: typing 0 at start 3 into 138 gives 138 0, with a space at index
                // 3 and lengthBefore 0, so index goes from 4 to 5, just after the new digit. A
                // deletion that lands on a space moves the cursor back instead.
                int index = start + 1;
                if (mAfterText.charAt(start) == CUT) {
                    if (lengthBefore == 0) {
                        index++;
                    } else {
                        index--;
                    }
                } else {
                    if (lengthBefore == 1) {
                        index--;
                    }
                }
                // setText calls onTextChanged again, but that text is already formatted, so the
                // nested call changes nothing.
                setText(mAfterText.toString());

                Editable etable = getText();
                Selection.setSelection(etable, index);
            } else if ((text.subSequence(text.length() - 1, text.length())).toString()
                                                                           .equals(String.valueOf(CUT))) {
                // Formatted text that ends in a space, such as 138 followed by a space after
                // deleting the digit from 138 0, loses that trailing space, and the cursor goes to
                // the end.
                mAfterText.deleteCharAt(text.subSequence(0, text.length() - 1).length());
                setText(mAfterText.toString());

                Editable etable = getText();
                Selection.setSelection(etable, mAfterText.length());
            }
        }
    }

    public String getPhone() {
        String phone = getText().toString();
        if (phone == null || phone.isEmpty()) {
            return "";
        }
        return phone.replace(String.valueOf(CUT), "");
    }

}
