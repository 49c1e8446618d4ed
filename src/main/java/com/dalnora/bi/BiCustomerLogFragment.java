/*
 * Inflates a fixed layout for the customer tab and holds no data or state, so the activity only
 * creates, shows and hides it.
 */
package com.dalnora.bi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalnora.R;

public class BiCustomerLogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gsbi_customer_fragment_log, container, false);
        return view;
    }
}
