/*
 * Hosts three tabs of tracking logs (page, click and customer) in one container and switches
 * between them by hiding and showing fragments that are created on first use and then kept in
 * fields. Each show method starts a fresh transaction in mTransaction and queues hides of the
 * other two fragments through hideFragment. It then relies on showFragment to add and commit, so
 * the hides must be queued before that call. The page and click fragments receive their sorted log
 * lists before they are added. The title's right action clears both log caches and refreshes any
 * list already on screen.
 */
package com.dalnora.bi;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalnora.R;
import com.dalnora.builder.GSConstants;
import com.dalnora.log.GSLog;
import com.dalnora.log.GSLogUtil;
import com.dalnora.util.SortComparator;

import java.util.Collections;
import java.util.List;

public class BiLogActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnPage;
    private Button btnClick;
    private Button btnCustomer;
    private LinearLayout llTitleLeft;
    private TextView ivTitleRight;
    private TextView tvBiExplain;

    private Fragment pageFragment;
    private Fragment clickFragment;
    private Fragment customerFragment;

    /**
     * Shared between one show method and the helpers it calls; it is only meaningful for the
     * switch that began it.
     */
    private FragmentTransaction mTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment fields start as null, so fragments the system restored
        // into the container are removed first; otherwise the new ones created below would sit on
        // top of them.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.fl_container) {
                    restored.remove(f);
                }
            }
            // commitNow applies the removal before the layout is set and the first tab is shown.
            restored.commitNow();
        }
        setContentView(R.layout.gsbi_activity_log);
        init();
        showPageFragment();
    }

    private void init() {
        btnPage = findViewById(R.id.btn_page);
        btnClick = findViewById(R.id.btn_click);
        btnCustomer = findViewById(R.id.btn_customer);
        llTitleLeft = findViewById(R.id.llTitleLeft);
        ivTitleRight = findViewById(R.id.ivTitleRight);
        tvBiExplain = findViewById(R.id.tvBiExplain);

        btnPage.setOnClickListener(this);
        btnClick.setOnClickListener(this);
        btnCustomer.setOnClickListener(this);
        llTitleLeft.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);

        // Matches the page tab being the one shown from onCreate.
        btnPage.setSelected(true);

        // The summary is skipped when no config or data-track section is loaded; it shows the
        // project id, the tracking version, and the counts of page and click definitions.
        if(GSConstants.Companion.getP() != null && GSConstants.Companion.getP().getDataTrack() != null){
            tvBiExplain.setText("项目ID：" + GSConstants.Companion.getP().getDataTrack().getPd() + "  埋点版本：" + GSConstants.Companion.getP().getDataTrack().getVersionCode()
                    + "\n\r页面埋点：" + GSConstants.Companion.getP().getDataTrack().getPage().size() + "  点击埋点：" + GSConstants.Companion.getP().getDataTrack().getClick().size());
        }
    }


    private void showPageFragment() {
        mTransaction = getSupportFragmentManager().beginTransaction();
        // The list is fetched, sorted and bound only when the fragment is first created; later
        // visits reuse the fragment as it is.
        if (pageFragment == null) {
            pageFragment = new BiPageLogFragment();
            List<GSLog> mList = GSLogUtil.getPageLogs();
            // Sorting is skipped for null lists or lists with one item; otherwise mList is sorted
            // in place by SortComparator.
            if(GSLogUtil.getPageLogs() !=null && GSLogUtil.getPageLogs().size() >= 2){
                Collections.sort(mList, new SortComparator());
            }
            ((BiPageLogFragment) pageFragment).setData(mList);
        }
        hideFragment(clickFragment);
        hideFragment(customerFragment);
        showFragment(pageFragment);
    }

    private void showClickFragment() {
        mTransaction = getSupportFragmentManager().beginTransaction();
        if (clickFragment == null) {
            clickFragment = new BiClickLogFragment();
            List<GSLog> mList = GSLogUtil.getClickLogs();
            if(GSLogUtil.getClickLogs() !=null && GSLogUtil.getClickLogs().size() >= 2){
                Collections.sort(mList, new SortComparator());
            }
            ((BiClickLogFragment) clickFragment).setData(mList);
        }
        hideFragment(pageFragment);
        hideFragment(customerFragment);
        showFragment(clickFragment);
    }

    private void showCusomerFragment() {
        mTransaction = getSupportFragmentManager().beginTransaction();
        if (customerFragment == null) {
            customerFragment = new BiCustomerLogFragment();
        }
        hideFragment(pageFragment);
        hideFragment(clickFragment);
        showFragment(customerFragment);
    }


    @Override
    public void onClick(View v) {
        // Each tab button marks itself selected and the other two not selected, so exactly one tab
        // shows as active.
        if (v == btnPage) {
            btnPage.setSelected(true);
            btnClick.setSelected(false);
            btnCustomer.setSelected(false);
            showPageFragment();
        } else if (v == btnClick) {
            btnPage.setSelected(false);
            btnClick.setSelected(true);
            btnCustomer.setSelected(false);
            showClickFragment();
        } else if (v == btnCustomer) {
            btnPage.setSelected(false);
            btnClick.setSelected(false);
            btnCustomer.setSelected(true);
            showCusomerFragment();
        } else if (v.getId() == R.id.llTitleLeft) {
            finish();
        } else if (v.getId() == R.id.ivTitleRight) {
            //清空日志缓存
            GSLogUtil.getClickLogs().clear();
            GSLogUtil.getPageLogs().clear();
            // The lists show these same logs, so their adapters are told that they are empty now.
            for (Fragment fragment : new Fragment[]{pageFragment, clickFragment}) {
                // Skips tabs that were never opened and fragments without a view; the customer tab
                // has no list and is not included.
                if (fragment != null && fragment.getView() != null) {
                    ((BaseAdapter) ((ListView) fragment.getView().findViewById(R.id.lv_items)).getAdapter()).notifyDataSetChanged();
                }
            }
            Toast.makeText(this, "清除成功", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns early for null. Adds the fragment to the container on first show, and commits only
     * if it is not yet visible; commitAllowingStateLoss lets the switch go through even after
     * state has been saved.
     */
    private void showFragment(Fragment fragment) {
        if (null == fragment) {
            return;
        }
        if (!fragment.isAdded()) {
            mTransaction.add(R.id.fl_container, fragment);
        }
        if (!fragment.isVisible()) {
            mTransaction.show(fragment).commitAllowingStateLoss();
        }
    }


    /**
     * Queues a hide on the current transaction for a fragment that exists and is not already
     * hidden; it commits nothing itself.
     */
    private void hideFragment(Fragment fragment) {
        if (null != fragment && !fragment.isHidden()) {
            mTransaction.hide(fragment);
        }
    }

}
