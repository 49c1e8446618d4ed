package com.fenmezo.mocktools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenmezo.mocktools.database.DBManager;
import com.fenmezo.mocktools.database.H5IpDao;
import com.fenmezo.mocktools.database.H5IpEntity;
import com.fenmezo.mocktools.databinding.UiMockDialogBinding;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Debug dialog over ui_mock_dialog, bound to {@link MockViewModel}: the mock server switch and
 * address, the H5 address switch and address, the release-pack and proxy switches. It also shows
 * the H5 addresses used before (kept in Room): a tap puts one in the address field, a long press
 * deletes it. On close the H5 address, when switched on, is added to that list. The BI button opens
 * the tracking-log viewer. While the dialog shows, MockViewModel.isShow is true.
 */
public class MockDialog extends Dialog implements H5IpsAdapter.OnH5IpClickListener {

    /**
     * Room refuses the main thread, so every query runs here, one at a time.
     */
    private static final Executor DB_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final String BI_LOG_ACTIVITY = "com.dalnora.bi.BiLogActivity";

    private final Activity activity;
    private final UiMockDialogBinding binding;
    private final H5IpsAdapter h5IpsAdapter = new H5IpsAdapter(this);
    private final H5IpDao h5IpDao;

    public MockDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        h5IpDao = DBManager.INSTANCE.getDBManager(activity).h5IpDao();
        binding = UiMockDialogBinding.inflate(activity.getLayoutInflater());
        binding.setViewModel(MockViewModel.INSTANCE);
        if (activity instanceof LifecycleOwner) {
            // The two-way bound LiveData are observed only with a lifecycle owner.
            binding.setLifecycleOwner((LifecycleOwner) activity);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(binding.getRoot());

        binding.rvH5Ips.setLayoutManager(new LinearLayoutManager(activity));
        binding.rvH5Ips.setAdapter(h5IpsAdapter);
        binding.btnFinish.setOnClickListener(v -> dismiss());
        binding.btnBi.setOnClickListener(v ->
                activity.startActivity(new Intent().setClassName(activity, BI_LOG_ACTIVITY)));

        setOnShowListener(dialog -> MockViewModel.INSTANCE.isShow().setValue(true));
        setOnDismissListener(dialog -> {
            MockViewModel.INSTANCE.isShow().setValue(false);
            saveH5Ip();
        });
        loadH5Ips();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void loadH5Ips() {
        DB_EXECUTOR.execute(() -> {
            List<H5IpEntity> all = h5IpDao.getAll();
            activity.runOnUiThread(() -> h5IpsAdapter.refreshData(all));
        });
    }

    /**
     * Adds the H5 address to the list when it is switched on, not empty and not listed yet.
     */
    private void saveH5Ip() {
        String ip = MockViewModel.INSTANCE.getH5ServerIp().getValue();
        if (!Boolean.TRUE.equals(MockViewModel.INSTANCE.getIsh5ServerIp().getValue()) || TextUtils.isEmpty(ip)) {
            return;
        }
        DB_EXECUTOR.execute(() -> {
            if (h5IpDao.queryByIp(ip) != null) {
                return;
            }
            int uid = 0;
            for (H5IpEntity entity : h5IpDao.getAll()) {
                uid = Math.max(uid, entity.getUid());
            }
            h5IpDao.insertAll(new H5IpEntity(uid + 1, ip));
        });
    }

    @Override
    public void onH5IpClick(@NonNull H5IpEntity data) {
        MockViewModel.INSTANCE.getH5ServerIp().setValue(data.getIp());
    }

    @Override
    public void onH5IpLongClick(@NonNull H5IpEntity data) {
        DB_EXECUTOR.execute(() -> {
            h5IpDao.delete(data);
            List<H5IpEntity> all = h5IpDao.getAll();
            activity.runOnUiThread(() -> h5IpsAdapter.refreshData(all));
        });
    }
}
