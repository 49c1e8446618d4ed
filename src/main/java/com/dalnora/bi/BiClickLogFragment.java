/*
 * Annotates a list of click logs with their matching click-tracking definitions and per-key
 * counts, then shows them in a list or shows an empty-state message. setData must run before
 * onActivityCreated, because the adapter is built there from whatever mLogs holds at that moment.
 * The logs are changed in place, so the caller's list also carries the attached track and count.
 */
package com.dalnora.bi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalnora.R;
import com.dalnora.builder.DataTrackList;
import com.dalnora.builder.GSConstants;
import com.dalnora.log.GSLog;

import java.util.Collection;
import java.util.List;

public class BiClickLogFragment extends Fragment {
    private List<GSLog> mLogs;
    private ListView lvItems;

    private TextView tvNoData;

    private BiLogAdapter mAdapter;

    public void setData(List<GSLog> mLogs) {
        this.mLogs = mLogs;
        if(GSConstants.Companion.getP() != null){
            if (mLogs != null && mLogs.size()>0) {
                for (int i = 0; i < mLogs.size(); i++) {
                    String key = mLogs.get(i).getContent().get("aad").toString();
                    // A log without "pad" keeps this default, so the equals check below still
                    // compares against a non-null page id.
                    String page = "";
                    if(mLogs.get(i).getContent().containsKey("pad")){
                        page = mLogs.get(i).getContent().get("pad").toString();
                    }
                    for (int j = 0; j < GSConstants.Companion.getP().getDataTrack().getClick().size(); j++){
                        DataTrackList list =  GSConstants.Companion.getP().getDataTrack().getClick().get(j);
                        // Both ids must match, and the first matching definition wins and ends the
                        // search.
                        if(key.equals(list.getKeyId()) && page.equals(list.getPageId())){
                            mLogs.get(i).setDataTrack(list);
                            break;
                        }
                    }
                    // Starts at 1 for the log itself, then adds every other log with the same
                    // "aad" key, whatever its page; for keys a, b, a the sizes become 2, 1, 2.
                    int num = 1;
                    for (int j = 0; j < mLogs.size(); j++){
                        if(i!=j){
                            if(key.equals(mLogs.get(j).getContent().get("aad").toString())){
                                num++;
                            }
                        }
                    }
                    mLogs.get(i).setLogSize(num);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gsbi_fragment_log, container, false);
        lvItems = view.findViewById(R.id.lv_items);
        tvNoData = view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter keeps the same list object given to setData, so a later change to that list
        // appears after notifyDataSetChanged.
        mAdapter = new BiLogAdapter(getActivity(), mLogs);
        lvItems.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The choice between the list and the empty-state text is made once, here; if the list
        // empties later, the list view stays visible.
        if (isEmpty(mLogs)) {
            tvNoData.setVisibility(View.VISIBLE);
            lvItems.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.GONE);
            lvItems.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Treats null the same as a collection with no items.
     */
    public <E> boolean isEmpty(Collection<E> c) {
        return c == null || c.size() == 0;
    }
}
