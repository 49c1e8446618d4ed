// Stand-in for PickerView 4.1.x (com.bigkoo.pickerview.listener), not served by any registry here: only the members this app uses.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called once with the inflated custom layout so the caller can wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
