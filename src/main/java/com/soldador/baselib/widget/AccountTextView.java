/*
 * Display counterpart of AccountEditText: any text set on it is regrouped into 3-4-4 form, like
 * 138 0013 8000, by the same rebuild rules but with no cursor handling. getPhone returns the text
 * without spaces.
 */
package com.soldador.baselib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AccountTextView extends AppCompatTextView {

    private final char CUT = ' ';

    public AccountTextView(Context context) {
        super(context);
    }

    public AccountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (TextUtils.isEmpty(text) || text.length() == 0) {
            return;
        } else {
            StringBuilder mAfterText = new StringBuilder();
            // Spaces survive only at indices 3 and 8, and a space is inserted whenever the rebuilt
            // text reaches length 4 or 9 without one, so 13800138000 becomes 138 0013 8000.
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
                if (start < mAfterText.length()) {
                    mAfterText.charAt(start);
                }
                // setText re-enters onTextChanged with the formatted text, which then matches its
                // own rebuild and is left alone.
                setText(mAfterText.toString());
            } else if ((text.subSequence(text.length() - 1, text.length()))
                                                 .toString().equals(String.valueOf(CUT))) {
                // Formatted text that ends in a space drops that trailing space.
                mAfterText.deleteCharAt(text.subSequence(0, text.length() - 1).length());
                setText(mAfterText.toString());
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
