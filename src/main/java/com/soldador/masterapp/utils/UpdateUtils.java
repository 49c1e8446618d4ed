/*
 * Drives the app's self-update. After register supplies the identifiers, startCheckUpdate sends
 * the installed version to the update server. If the server reports a newer APK, it offers it in a
 * dialog; otherwise it downloads newer H5 and RN zip packages. checkWebResource separately copies
 * bundled packages out of assets when no local record exists. The volatile mUpdateStatus is shared
 * by all these paths: each check claims it by moving from 1 to 2, dialogs set 3 and downloads set
 * 4, and completion, failure or dismissal puts it back to 1. Results reach callers through
 * IResUpdateListener, via mHandler, and through EventBus.
 */
package com.soldador.masterapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.soldador.masterapp.R;
import com.solvadex.base.GSBaseConfigManager;
import com.solvadex.base.GSBaseConstants;
import com.solvadex.base.bean.WebResourceInfoBean;
import com.solvadex.base.log.LogUtil;
import com.solvadex.net.GSRequest;
import com.solvadex.net.callback.FileDownloadCallback;
import com.solvadex.net.callback.GSHttpResponse;
import com.solvadex.net.callback.GSJsonCallback;
import com.solvadex.utils.DateUtil;
import com.solvadex.utils.SharedPreferenceUtil;
import com.solvadex.utils.ToastUtil;
import com.solvadex.utils.dialog.AbsAdapter;
import com.solvadex.utils.dialog.DialogUtil;
import com.solvadex.utils.update.IOnlyCheckNAUpdate;
import com.solvadex.utils.update.IResUpdateListener;
import com.solvadex.utils.update.UpdateFileUtil;
import com.solvadex.utils.update.bean.UpdateBody;
import com.solvadex.utils.update.bean.UpdateEventBean;
import com.dalnora.log.GSLogUtil;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UpdateUtils {
	/**
	 * Shared instance created lazily by getInstance; release clears it, so the next getInstance
	 * builds a new one whose status starts again at -1.
	 */
	private static UpdateUtils mUpdateUtils;
	/**
	 * Receives onUpdating, onUpdateSuccess and onUpdateFail. When it also implements
	 * IOnlyCheckNAUpdate, the native update dialog skips the isShouldUpdate throttle, and
	 * onNoUpdate is reported when no newer APK is found.
	 */
	private IResUpdateListener mIUpdateListener;
	/*
	* -1：初始化状态（未注册）
	* 1：未处理
	* 2：检测更新中
	* 3：已发现更新，正在弹窗处理
	* 4：正在下载更新
	* */
	private volatile int mUpdateStatus = -1;
	private String mAppId = "";
	private String mSerialNumber = "";
	private String mApplicationId = "";  //native 应用标识
	private UpdateBody mUpdateBody;
	/**
	 * Set only when the server reports a newer app version, e.g. appId "7" and version "2.1.0"
	 * give "SoldaDor_appId_7_2.1.0.apk". downloadApk uses it both to look for an earlier download
	 * and as the save name.
	 */
	private String fileName = "";
	/**
	 * Incremented before each H5 or RN download starts and decremented in every success or error
	 * callback; only the callback that brings it to 0 releases the status and reports.
	 */
	private int downloadCount = 0; //需要下载的资源个数
	/**
	 * Combined outcome of the copy or unzip steps; any failing step clears it, and the final
	 * listener callback reads it.
	 */
	private boolean isZipSuccess = true;
	/**
	 * Time the user last closed an optional update prompt, cached from the SHOW_TIME preference;
	 * isShouldUpdate compares it with the current time.
	 */
	private String lastShowTime;
	private static final String SHOW_TIME = "showTime";
	private static final String UPDATE = "Update";
	/**
	 * Preference flag cleared before an APK download starts and set when it finishes, so a partly
	 * written file is not handed to the installer.
	 */
	private static final String IS_DOWNLOAD_SUCCESS = "apkIsDownLoadSuccess";
	private ProgressDialog mProgressDialog;
	/**
	 * Bound to the looper of the thread that loads this class; listener results and the retry
	 * prompt are posted through it.
	 */
	private static final Handler mHandler = new Handler(Looper.myLooper());
	/**
	 * Copied from the server's isForceUpdate == 1. It hides the dialog's close icon and leaves out
	 * the retry prompt's cancel button.
	 */
	private boolean isForceUpdate;//是否强制更新
	/**
	 * Request code passed to startActivityForResult when the system installer is opened, for the
	 * top activity's onActivityResult.
	 */
	public static final int INSTALL_PAGE_CODE = 171;// 跳转到安装app的页面

	public UpdateUtils() {

	}

	public static UpdateUtils getInstance() {
		if (mUpdateUtils == null) {
			mUpdateUtils = new UpdateUtils();
		}
		return mUpdateUtils;

	}

	public void release() {
		if (mUpdateUtils != null) {
			mUpdateUtils = null;
		}
	}

	/**
	 * Drops any listener set earlier, so one must be attached again with setListener.
	 */
	public UpdateUtils inject(Context activityContext) {
		mIUpdateListener = null;
		return mUpdateUtils;
	}

	/**
	 * Stores the identifiers sent with each version check and moves the status from -1 to 1, which
	 * startCheckUpdate requires before it does anything.
	 */
	public UpdateUtils register(String appId, String serialNumber, String networkManagerId) {
		this.mAppId = appId;
		this.mSerialNumber = serialNumber;
		this.mApplicationId = networkManagerId;
		mUpdateStatus = 1;
		return mUpdateUtils;
	}

	public UpdateUtils startCheckWebResource() {
		checkWebResource();
		return mUpdateUtils;
	}

	public UpdateUtils setListener(IResUpdateListener mIUpdateListener) {
		this.mIUpdateListener = mIUpdateListener;
		return mUpdateUtils;
	}

	/**
	 * 正常启动是检测h5资源是否存在
	 */
	public void checkWebResource() {
		if (mIUpdateListener != null) {
			mIUpdateListener.onUpdating();
		}
		new Thread() {
			@Override
			public void run() {
				isZipSuccess = true;
				// Remembering whether the status was idle lets the restore below touch only a
				// status this run claimed itself, so a version check already in progress is not
				// reset.
				final boolean wasIdle = mUpdateStatus == 1;
				try {
					if (wasIdle) {
						mUpdateStatus = 2;
					}
					LogUtil.i("开始检查------");
					// A null info bean means no H5 package has been recorded yet, so the bundled
					// one is copied from assets; an existing record skips the copy.
					if (GSBaseConstants.h5InfoBean == null) {
						LogUtil.i("开始检查-->未能存在h5更新记录");
						if (!UpdateFileUtil.copyH5ResourceFromAssets(null)) {
							isZipSuccess = false;
						}
					}

					if (GSBaseConstants.rnInfoBean == null) {
						LogUtil.i("开始检查-->未能存在rn更新记录");
						if (!UpdateFileUtil.copyRnResourceFromAssets(null)) {
							isZipSuccess = false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					isZipSuccess = false;
				}
				if (wasIdle) {
					mUpdateStatus = 1;
				}
				// Posted from the worker thread on every run, whether the copy succeeded or not.
				EventBus.getDefault().post(new UpdateEventBean(3));
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mIUpdateListener != null) {
							if (isZipSuccess) {
								mIUpdateListener.onUpdateSuccess(getCurrentActivity());
							} else {
								mIUpdateListener.onUpdateFail();
							}
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Topmost activity from ActivityUtils, possibly null; callers check for null and a destroyed
	 * activity before casting it to Activity.
	 */
	private Context getCurrentActivity() {
		return ActivityUtils.getTopActivity();
	}

	/**
	 * 检测版本更新
	 */
	public void startCheckUpdate() {
		// Only one check runs at a time. Status -1 means register was never called, and any value
		// other than 1 means a check, dialog or download is under way; both cases return silently.
		if (mUpdateStatus == -1) {
			LogUtil.i("未能设置appid与业务标识");
			return;
		}
		if (mUpdateStatus != 1) {
			LogUtil.i("更新检查正在进行中");
			return;
		}
		mUpdateStatus = 2;
		Map<String, String> params = new HashMap<>();
		params.put("platformId", "1");
		params.put("appId", mAppId);
		params.put("version", GSBaseConstants.deviceInfoBean.getAppVersionNoHasTime());
		params.put("serialNumber", mSerialNumber);
		// Sent as an empty string when no user id is set.
		params.put("userId", TextUtils.isEmpty(GSBaseConstants.userId) ? "" : GSBaseConstants.userId);
		GSRequest.startRequest(GSBaseConfigManager.BASE_UPDATE_SERVER + "fatestone/version/app/checkVersion.do", params, new GSJsonCallback<UpdateBody>() {
			@Override
			public void onResponseSuccess(Response response, int code, GSHttpResponse<UpdateBody> GSHttpResponse) {
				// A null wrapper only releases the status, with no listener call. A null body is
				// treated as "nothing to update".
				if (GSHttpResponse == null) {
					mUpdateStatus = 1;
					return;
				}
				mUpdateBody = GSHttpResponse.body;
				if (mUpdateBody == null) {
					mUpdateStatus = 1;
					if (mIUpdateListener != null && mIUpdateListener instanceof IOnlyCheckNAUpdate) {
						((IOnlyCheckNAUpdate) mIUpdateListener).onNoUpdate();
					}
					return;
				}
				// A newer APK takes priority: when the server's app version is larger than the
				// installed one, the H5 and RN entries in the same response are not examined on
				// this pass.
				if (mUpdateBody.app != null && GSBaseConstants.deviceInfoBean.isLargeVersion(mUpdateBody.app.version)) {
					fileName = "SoldaDor_appId_" + mAppId + "_" + mUpdateBody.app.version + ".apk";
					LogUtil.i("开始检查-->原生更新");
					startUpdateNA(mUpdateBody.app);
				} else {
					if (mIUpdateListener != null && mIUpdateListener instanceof IOnlyCheckNAUpdate) {
						((IOnlyCheckNAUpdate) mIUpdateListener).onNoUpdate();
					}
					// Resources are still compared after onNoUpdate, because that callback
					// concerns only the native APK.
					updateResource(mUpdateBody.h5, mUpdateBody.rn);
				}
			}

			@Override
			public void onResponseError(Response response, int code, String errMsg) {
				// A network error releases the status and reports failure.
				mUpdateStatus = 1;
				if (mIUpdateListener != null) {
					mIUpdateListener.onUpdateFail();
				}
			}
		});
	}

	/**
	 * 开始更新检测原生程序
	 */
	private void startUpdateNA(WebResourceInfoBean app) {
		// Forced updates always show the dialog. Optional ones pass through isShouldUpdate unless
		// the listener is an IOnlyCheckNAUpdate. A skipped prompt returns the status to 1.
		isForceUpdate = app.isForceUpdate == 1;
		if (mIUpdateListener != null && mIUpdateListener instanceof IOnlyCheckNAUpdate) {
			//程序初始化界面检测更新，需要弹框告知用户
			mUpdateStatus = 3;
			createDialog(isForceUpdate, app);
			return;
		}
		if (!isShouldUpdate(isForceUpdate)) {
			mUpdateStatus = 1;
			return;
		}

		mUpdateStatus = 3;
		createDialog(isForceUpdate, app);
	}

	/**
	 * 更新h5、rn资源
	 */
	private void updateResource(WebResourceInfoBean h5Bean, WebResourceInfoBean rnBean) {
		if (mIUpdateListener != null) {
			mIUpdateListener.onUpdating();
		}
		// If neither package is newer, the count stays 0 and the status returns to 1 at once. In
		// that case the listener has received onUpdating but gets neither success nor fail.
		downloadCount = 0;
		if (h5Bean != null && shouldUpdateWebResource(h5Bean, GSBaseConstants.h5InfoBean)) {
			downloadCount++;
			LogUtil.i("开始检查-->h5更新");
			isZipSuccess = true;
			updateResource(h5Bean, "prod.zip");
		}
		if (rnBean != null && shouldUpdateWebResource(rnBean, GSBaseConstants.rnInfoBean)) {
			downloadCount++;
			LogUtil.i("开始检查-->rn更新");
			isZipSuccess = true;
			updateResource(rnBean, "react.zip");
		}
		//未发现有更新
		if (downloadCount <= 0) {
			mUpdateStatus = 1;
			LogUtil.i("开始检查-->资源未发现更新");
		}
	}

	/**
	 * 更新网络资源（H5、RN）
	 */
	private void updateResource(final WebResourceInfoBean rnResourceInfo, final String fileName) {
		// The file name picks the installer: "prod.zip" is unpacked as the H5 package and any
		// other name as the RN package. The last callback decides the report. For example, with
		// both packages pending, an H5 failure followed by an RN success still ends in
		// onUpdateFail, because isZipSuccess stays false.
		String url = rnResourceInfo.url;
		mUpdateStatus = 4;
		LogUtil.i("download url = " + url);
		GSRequest.download(url, fileName, new FileDownloadCallback() {
			@Override
			public void onDownloadProcess(float v) {
				LogUtil.i("updateResource download " + v);
			}

			@Override
			public void onResponseSuccess(Response<File> response, int code, File file) {
				downloadCount--;
				if (TextUtils.equals(fileName, "prod.zip")) {
					if (!UpdateFileUtil.updateLocalH5Resource(file.getAbsolutePath(), rnResourceInfo)) {
						isZipSuccess = false;
					}
				} else {
					if (!UpdateFileUtil.updateLocalRnResource(file.getAbsolutePath(), rnResourceInfo)) {
						isZipSuccess = false;
					}
				}
				if (downloadCount <= 0) {
					mUpdateStatus = 1;
					LogUtil.i("开始检查-->资源更新完成");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mIUpdateListener != null) {
								if (isZipSuccess) {
									mIUpdateListener.onUpdateSuccess(getCurrentActivity());
								} else {
									mIUpdateListener.onUpdateFail();
								}
							}
						}
					});
				}
			}

			@Override
			public void onResponseError(Response<File> response, int code, String errMsg) {
				downloadCount--;
				isZipSuccess = false;
				if (downloadCount <= 0) {
					mUpdateStatus = 1;
					LogUtil.i("开始检查-->资源更新完成");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mIUpdateListener != null) {
								mIUpdateListener.onUpdateFail();
							}
						}
					});
				}
			}

		});
	}

	/**
	 * 创建弹出框
	 */
	private void createDialog(final boolean forceUpdate, final WebResourceInfoBean app) {
		// Records a page view, then shows the dialog over the top activity. With no live activity,
		// the status drops to 1 and nothing is shown.
		GSStatisticUtil.collectPageLog("XZD_291");
		Context context = getCurrentActivity();
		if (context == null || ((Activity) context).isDestroyed()) {
			mUpdateStatus = 1;
			return;
		}
		DialogUtil.getInstance().create(context, R.layout.ui_gs_update_dialog).show(new AbsAdapter() {
			@Override
			public void bindListener(View.OnClickListener listener) {
				ImageView close = (ImageView) findViewById(R.id.iv_close);
				TextView describe = (TextView) findViewById(R.id.tv_describe);

				bindListener(listener, R.id.iv_close);
				bindListener(listener, R.id.btn_update);

				// For a forced update the close icon is made invisible, so only the update button
				// is offered.
				close.setVisibility(forceUpdate ? View.INVISIBLE : View.VISIBLE);
				bindListener(listener, R.id.btn_update);
				if (!TextUtils.isEmpty(app.describe)) {
					describe.setText(app.describe);
				}
			}

			@Override
			public void onDismiss() {
				super.onDismiss();
				LogUtil.i("检查更新-->弹框消失");
				// Any dismissal while still in state 3 releases the status. After tapping update,
				// downloadApk has already moved the status to 4 or back to 1, so this check leaves
				// it alone.
				if (mUpdateStatus == 3) {
					mUpdateStatus = 1;
				}
			}


			@Override
			public void onClick(View v, DialogUtil dialog) {
				super.onClick(v, dialog);
				int id = v.getId();
				if (id == R.id.iv_close) {
					// Closing stores the current time for isShouldUpdate and reports the update as
					// not applied through onUpdateFail.
					mUpdateStatus = 1;
					Date date = new Date();
					lastShowTime = DateUtil.dateToString(date, "yyyy-MM-dd HH:mm:ss");
					SharedPreferenceUtil.setStringDataIntoSP(UPDATE, SHOW_TIME, lastShowTime);
					GSLogUtil.collectClickLog("XZD_291", "XZD_287", "");
					dialog.dismiss();
					if (mIUpdateListener != null) {
						mIUpdateListener.onUpdateFail();
					}
				} else if (id == R.id.btn_update) {
					// An empty URL leaves nothing to fetch, so the status is released and a toast
					// is shown instead.
					if (!TextUtils.isEmpty(app.url)) {
						downloadApk(app);
					} else {
						mUpdateStatus = 1;
						ToastUtil.show(context, "下载地址无效");
					}
					try {
						// Analytics errors are swallowed so that the dialog is still dismissed.
						GSLogUtil.collectClickLog("XZD_291", forceUpdate ? "XZD_288" : "XZD_286", String.format("{\"url\":\"%s\"}", app.url));
					} catch (Exception e) {
					}
					dialog.dismiss();
				}
			}

		});
	}

	/**
	 * 下载apk
	 */
	private void downloadApk(final WebResourceInfoBean app) {
		final Context context = getCurrentActivity();
		if (context == null || ((Activity) context).isDestroyed()) {
			return;
		}
		try {
			File downloadFile = new File(Environment.getExternalStorageDirectory(),
					FileDownloadCallback.getSavePath() + fileName);

			boolean isDownLoadSuccess = SharedPreferenceUtil.getBooleanValueFromSP(UPDATE, IS_DOWNLOAD_SUCCESS, false);
			// A file with the same versioned name plus the success flag means an earlier download
			// completed, so it goes straight to the installer.
			if (downloadFile.exists() && isDownLoadSuccess) {
				LogUtil.i("开始检查-->已经下载过，直接去安装");
				mUpdateStatus = 1;
				installApk(downloadFile);
				return;
			}
			SharedPreferenceUtil.setBooleanDataIntoSP(UPDATE, IS_DOWNLOAD_SUCCESS, false);

			// The progress dialog cannot be cancelled, so the user waits until the download
			// succeeds or fails.
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setMessage("正在下载最新版应用,请稍后...");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			mProgressDialog.setCanceledOnTouchOutside(false);
			mUpdateStatus = 4;
			GSRequest.download(app.url, fileName, new FileDownloadCallback() {
				@Override
				public void onDownloadProcess(float v) {
					LogUtil.i("下载中...." + v);
					mUpdateStatus = 4;
					// The progress value is multiplied by 100 to fit the dialog's default 0–100
					// range, e.g. 0.42 shows 42.
					mProgressDialog.setProgress((int) (v * 100));
				}

				@Override
				public void onResponseSuccess(Response<File> response, int code, File file) {
					LogUtil.i(file.getAbsolutePath() + "====");
					// The flag is saved before the activity check, so a download that finishes
					// while the activity is gone is reused on the next attempt.
					SharedPreferenceUtil.setBooleanDataIntoSP(UPDATE, IS_DOWNLOAD_SUCCESS, true);
					mUpdateStatus = 1;
					if (context == null || ((Activity) context).isDestroyed()) {
						return;
					}
					mProgressDialog.dismiss();
					Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					// Vibrates for 1000 ms to signal that the download has finished.
					vibrator.vibrate(1000);
					installApk(file);
				}

				@Override
				public void onResponseError(Response<File> response, int code, String errMsg) {
					mUpdateStatus = 1;
					if (context == null || ((Activity) context).isDestroyed()) {
						return;
					}
					mProgressDialog.dismiss();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Posted through mHandler so that the retry prompt is built on that
							// looper's thread.
							reDownLoadApk(app);
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 重新下载
	 */
	private void reDownLoadApk(final WebResourceInfoBean app) {
		// Retrying calls downloadApk again; the success flag is still false, so the file is
		// downloaded anew. For forced updates there is no cancel button and the dialog is not
		// cancelable, which leaves retrying as the only choice.
		final Context context = getCurrentActivity();
		if (context == null || ((Activity) context).isDestroyed()) {
			return;
		}

		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setMessage("下载失败,是否重新下载?");
		dialog.setCancelable(false);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "重新下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadApk(app);
			}
		});
		if (!isForceUpdate) {
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		dialog.show();
		// The buttons are styled after show(), because AlertDialog.getButton returns them only
		// once the dialog has been created.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#b4b4b4"));
		// 强制更新时没有取消按钮
		if (!isForceUpdate) {
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#b4b4b4"));
		}
	}

	/**
	 * 启动安装应用
	 */
	private void installApk(File file) {
		// Opens the system installer for the file with INSTALL_PAGE_CODE. It does nothing when the
		// top activity is gone or the file is missing.
		Context context = getCurrentActivity();
		if (context == null || ((Activity) context).isDestroyed()) {
			return;
		}
		if (file != null && file.exists()) {
			((Activity) context).startActivityForResult(IntentUtils.getInstallAppIntent(file), INSTALL_PAGE_CODE);
		}
	}

	/**
	 * 是否应该更新
	 */
	private boolean isShouldUpdate(boolean isForceUpdate) {
		// A forced update always returns true. An optional one returns true when no close time was
		// ever stored, or when now is after the date DateUtil.getNextDate(last, 1) gives. An
		// unparsable stored time falls through and returns false.
		if (!isForceUpdate) {
			if (TextUtils.isEmpty(lastShowTime)) {
				lastShowTime = SharedPreferenceUtil.getStringValueFromSP(UPDATE, SHOW_TIME, "");
			}
			if (!TextUtils.isEmpty(lastShowTime)) {
				Date lastDate;
				try {
					lastDate = DateUtil.stringToDate(lastShowTime, "yyyy-MM-dd HH:mm:ss");
					Date nextDate = DateUtil.getNextDate(lastDate, 1);
					Date currentDate = new Date();
					if (currentDate.after(nextDate)) {
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				return true;
			}
		}
		return isForceUpdate;
	}

	/**
	 * 网页资源是否应当更新
	 * @param remote - 期望更新的资源信息
	 * @param local - 本地存在的资源信息
	 */
	private boolean shouldUpdateWebResource(WebResourceInfoBean remote, WebResourceInfoBean local) {
		// A remote entry without a version is never applied, and a missing local entry or one
		// without a version always loses. Otherwise the numeric resource versions are compared, so
		// equal versions cause no update.
		if (remote == null || TextUtils.isEmpty(remote.version)) {
			return false;
		}
		if (local == null || TextUtils.isEmpty(local.version)) {
			return true;
		}
		return remote.getResourceVersion() > local.getResourceVersion();
	}
}
