// Stand-in for PickerView 4.1.x (com.bigkoo.pickerview.listener), not served by any registry here: only the members this app uses.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
