/*
 * Bridges calls from a web page into native Android features. Most @JSMethod methods take a JSON
 * string and a CallBackFunction, then pick or capture photos, log events, route to native screens,
 * open customer service, dial numbers, save or share base64 images, or manage the login token.
 * Picking an image is asynchronous: openPhotoLibraryWithparms stores the callback in mCallback and
 * checks permissions before launching a picker or camera. The answer returns through
 * onRequestPermissionsResult and onActivityResult, which turn the picture into a data URL for that
 * stored callback. Both share menus share the menu field, so only one shows at a time.
 */
package com.soldador.masterapp.utils.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.soldador.baselib.widget.shareBoard.TimoItemViewParameter;
import com.soldador.baselib.widget.shareBoard.TimoMenu;
import com.soldador.baselib.widget.shareBoard.animation.BombItemAnimation;
import com.soldador.baselib.widget.shareBoard.interfaces.TimoMenuListener;
import com.soldador.masterapp.R;
import com.soldador.masterapp.base.listener.ACallBack;
import com.soldador.masterapp.bean.RefreshInitInfoEvent;
import com.soldador.masterapp.mananger.GlobalConfig;
import com.soldador.masterapp.mananger.UpLoadManager;
import com.soldador.masterapp.mananger.UserManager;
import com.soldador.masterapp.ui.login.LoginActivity;
import com.soldador.masterapp.utils.NoDoubleClickListener;
import com.soldador.masterapp.utils.share.UMShareUtil;
import com.soldador.masterapp.utils.weex.util.JSMethod;
import com.soldador.masterapp.utils.weex.util.UriExtensionKt;
import com.soldador.masterapp.widgets.dialog.BottomDialog;
import com.soldador.schoolmaster.bean.PostEvent;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.LOGGER;
import com.dalnora.log.GSLogUtil;
import com.netease.nimlib.sdk.RequestCallback;
import com.orhanobut.logger.Logger;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;
import com.zhihu.matisse.internal.utils.SingleMediaScanner;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class WXGSTeacherModule extends GSWXModule {

    private boolean mRunning = true;
    /**
     * Most bridge methods have a parameter of this same name that hides this field. Only
     * openPhotoLibraryWithparms writes it, through this.mCallback, and each call overwrites it. A
     * late result therefore answers whichever page call came last.
     */
    private CallBackFunction mCallback;
    private static final int LOOP_START = 0xC;
    /**
     * Request codes 123, 124 and 125 (this one, REQUEST_CODE_CHOOSE and REQUEST_CODE_CAPTURE) must
     * stay distinct, because onActivityResult routes on the code alone.
     */
    private static final int REQUESTCODE_SHARE = 0x7B;
    /**
     * Camera capture needs camera and storage, since the capture strategy writes the photo to
     * public storage. The gallery needs storage only.
     */
    private String[] P_CAMERA_AND_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] P_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    /**
     * Codes 60 and 61 are matched in onRequestPermissionsResult to resume the flow that asked for
     * the permission.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 0x3c;
    private static final int PERMISSION_REQUEST_STORAGE = 0x3d;

    /**
     * Receives the results of the share, gallery and camera launches and answers the stored page
     * callback with the outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. A cancelled or failed result returns here, and the page gets
        // no reply in that case.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case REQUESTCODE_SHARE:
                if (mCallback != null) {
                    // This is only reached with resultCode -1, so the page receives the string
                    // "-1".
                    mCallback.onCallBack(resultCode + "");
                }
                break;

            case REQUEST_CODE_CHOOSE:
                if (mCallback != null) {
                    // openGallery allows one selection, so only index 0 is used. Both its Uri and
                    // its file path go to uriToBase64.
                    List<Uri> mSelected = Matisse.obtainResult(data);
                    List<String> pathResult = Matisse.obtainPathResult(data);
                    // An empty selection returns without calling back.
                    if (mSelected == null || mSelected.isEmpty()) return;

                    String base64 = UriExtensionKt.uriToBase64(getCurrentActivity(), mSelected.get(0), pathResult.get(0));
                    String mimeType = UriExtensionKt.getMimeType(getCurrentActivity(), mSelected.get(0));

                    // For example, a mimeType of png gives data:image/png;base64, followed by the
                    // encoded bytes.
                    String dataUrl = "data:image/" + mimeType + ";base64," + base64;
                    mCallback.onCallBack(dataUrl);
                }
                break;

            case REQUEST_CODE_CAPTURE:
                // Reads the Uri and path that dispatchCaptureIntent stored in mMediaStoreCompat.
                // openPhoto must have created that instance before this result arrives.
                Uri currentPhotoUri = mMediaStoreCompat.getCurrentPhotoUri();
                String currentPhotoPath = mMediaStoreCompat.getCurrentPhotoPath();
                // Before Lollipop, the read and write grant given to the camera app is taken back
                // once the photo exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    getCurrentActivity().revokeUriPermission(currentPhotoUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }


                if (currentPhotoUri != null) {

                    // Here the MIME part is fixed as jpg, unlike in the gallery branch.
                    String dataUrl = "data:image/jpg;base64," + UriExtensionKt.uriToBase64(getCurrentActivity(), currentPhotoUri, currentPhotoPath);
                    mCallback.onCallBack(dataUrl);

                    String path = currentPhotoPath;
                    // Asks the media scanner to index the new file so it appears in galleries. The
                    // completion callback only logs.
                    new SingleMediaScanner(Utils.getApp(), path, () -> {
                        Logger.t("lanxi").d("SingleMediaScanner scan finish!");
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * The codes come from the PermissionRequest built in checkCameraPermissions or
     * checkStoragePermission. On a full grant the same flow resumes; otherwise a dialog names the
     * missing permission. Other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA://相机
                if (isAllGrant(grantResults)) {
                    openPhoto();
                } else {
                    permissionDialog("爱学习需要获取相机权限,");
                }
                break;
            case PERMISSION_REQUEST_STORAGE://存储
                if (isAllGrant(grantResults)) {
                    openGallery();
                } else {
                    permissionDialog("爱学习需要开启读写文件存储权限,");
                }
                break;
        }
    }

    /**
     * Builds a one-element file-name list from the current millisecond count plus .png. It passes
     * that list and the authorization value to UpLoadManager, which receives the page callback and
     * answers it. A parse error is only logged, and the page gets no reply.
     */
    @JSMethod(uiThread = true)
    public void getQiniuUploadUrl(String params, CallBackFunction mCallback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String paramStr = jsonObject.optString("authorization");
            List<String> list = new ArrayList<>();
            list.add(System.currentTimeMillis() + ".png");
            UpLoadManager.Companion.get().signature(paramStr, list, mCallback);
        } catch (Exception e) {
            Logger.t("lanxi").d(e.getMessage());
        }
    }

    /**
     * Appends the fixed settings advice to content and shows a one-button dialog. The button
     * colour is set after show(), because AlertDialog.getButton returns a view only once the
     * dialog has been shown.
     */
    private void permissionDialog(String content) {
        //提示用户开启权限
        Activity activity = getCurrentActivity();
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle("温馨提示");
        dialog.setMessage(content + "\n" + "以保证您能正常使用应用。请到“设置→应用权限”中打开。");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (dialog1, which) -> {
            dialog.dismiss();
        });
        dialog.show();
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setTextColor(activity.getResources().getColor(R.color.colorAccent));
    }

    /**
     * Returns true unless some entry is PERMISSION_DENIED, and an empty array counts as granted.
     * Example: {GRANTED, DENIED} stops at index 1 and returns false.
     */
    private boolean isAllGrant(@NonNull int[] grantResults) {
        boolean hasPermission = true;
        for (int grant : grantResults) {
            if (grant == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
                break;
            }
        }
        return hasPermission;
    }

    /**
     * openType 1 opens the gallery and 2 opens the camera. Any other value, including the default
     * 0 for a missing key, does nothing. The callback is stored before parsing so onActivityResult
     * can answer after the picker returns.
     */
    @JSMethod(uiThread = true)
    public void openPhotoLibraryWithparms(String params, CallBackFunction mCallback) {
        this.mCallback = mCallback;

        try {
            JSONObject jsonObject = new JSONObject(params);
            int paramStr = jsonObject.optInt("openType", 0);
            if (paramStr == 1) {
                checkStoragePermission();
            } else if (paramStr == 2) {
                checkCameraPermissions();
            }
        } catch (Exception e) {
            Logger.t("lanxi").d(e.getMessage());
        }
    }

    //打开图库
    private void checkStoragePermission() {
        // With permission, the gallery opens at once. Otherwise EasyPermissions asks, and the
        // answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_STORAGE, which
        // calls openGallery on a full grant.
        if (EasyPermissions.hasPermissions(getCurrentActivity(), P_STORAGE)) {
            openGallery();
        } else {
            //未获取权限---》申请权限
            PermissionRequest request = new PermissionRequest
                    .Builder(getCurrentActivity(), PERMISSION_REQUEST_STORAGE, P_STORAGE)
                    .setRationale("爱学习需要获取相机权限")
                    .build();
            EasyPermissions.requestPermissions(request);
        }
    }

    /**
     * Created lazily in openPhoto and kept, because onActivityResult reads the capture Uri and
     * path from this same instance.
     */
    private MediaStoreCompat mMediaStoreCompat;


    private void checkCameraPermissions() {
        // Camera and storage must both be held. Otherwise the request is raised under
        // PERMISSION_REQUEST_CAMERA, and openPhoto runs from onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(getCurrentActivity(), P_CAMERA_AND_STORAGE)) {
            openPhoto();
        } else {
            PermissionRequest request = new PermissionRequest
                    .Builder(getCurrentActivity(), PERMISSION_REQUEST_CAMERA, P_CAMERA_AND_STORAGE)
                    .setRationale("爱学习需要获取相机权限")
                    .build();
            EasyPermissions.requestPermissions(request);
        }
    }

    private static final int REQUEST_CODE_CHOOSE = 124;


    private static final int REQUEST_CODE_CAPTURE = 125;

    private void openGallery() {
        // Allows a single image, images only, with no original-size option. The result is
        // delivered to onActivityResult under REQUEST_CODE_CHOOSE, and the selection listener only
        // logs the paths.
        Matisse.from(getCurrentActivity())
                .choose(MimeType.ofImage(), false)
                .showSingleMediaType(true)
                .isThumbnail(true)
                .theme(R.style.Matisse_AXX)
                .countable(true)
                .maxSelectable(1)
                .originalEnable(false)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnSelectedListener((uriList, pathList) -> {
                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                })
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private void openPhoto() {
        // 存储到公共文件夹
        if (mMediaStoreCompat == null) {
            // Built once with the current activity and reused on later captures. The
            // CaptureStrategy authority must match a FileProvider declared for the app, or no
            // content Uri can be made for the photo file.
            mMediaStoreCompat = new MediaStoreCompat(getCurrentActivity());
            mMediaStoreCompat.setCaptureStrategy(new CaptureStrategy(true, "com.soldador.masterapp.fileprovider", ""));
        }
        // Starts the camera with REQUEST_CODE_CAPTURE; the photo is read back in onActivityResult.
        mMediaStoreCompat.dispatchCaptureIntent(getCurrentActivity(), REQUEST_CODE_CAPTURE);
    }

    /**
     * A non-empty aad selects a click log with evt, pad, aad and pp1; otherwise a page log is
     * written with pad and rpad. Missing keys read as empty strings. The page gets success after
     * either log, or ERROR if the JSON cannot be parsed.
     */
    @JSMethod(uiThread = true)
    public void aliLogClickTracker(String content, CallBackFunction mCallback) {
        Logger.t("teacherModule").d("aliLogClickTracker params= " + content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            //埋点事件id
            String evt = jsonObject.optString("evt");
            String pad = jsonObject.optString("pad");
            String rpad = jsonObject.optString("rpad");
            String aad = jsonObject.optString("aad");
            String pp1 = jsonObject.optString("pp1");
            if (!TextUtils.isEmpty(aad)) {
                Logger.t("teacherModule").d("aliLogClickTracker collectClickLog type= " + evt + " pad= " + pad + " aad= " + aad + " value= " + pp1);
                GSLogUtil.collectClickLog(evt, pad, aad, pp1);

            } else {
                Logger.t("teacherModule").d("aliLogClickTracker collectPageLog pad= " + pad + " rpad= " + rpad);
                GSLogUtil.collectPageLog(pad, rpad);
            }

            if (mCallback != null) {
                mCallback.onCallBack("success");
            }
        } catch (JSONException e) {
            LOGGER.log(e);
            if (mCallback != null) {
                mCallback.onCallBack("ERROR");
            }
        }
    }

    /**
     * Routes to the native screen whose ARouter path is the url field. The whole params string is
     * always passed as value, and isActivity is passed as given. weburl is added only when
     * non-empty. activityId, contentType and parentId are added as ints only when non-empty.
     */
    @JSMethod(uiThread = true)
    public void h5pushNative(String params, CallBackFunction mCallback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String path = jsonObject.optString("url");
            Postcard postcard = ARouter.getInstance().build(path);
            String weburl = jsonObject.optString("weburl");
            String activityId = jsonObject.optString("activityId");
            String isActivity = jsonObject.optString("isActivity");
            String contentType = jsonObject.optString("contentType");
            String parentId = jsonObject.optString("parentId");
            postcard.withString("value", params);
            if (weburl != null && !weburl.isEmpty()) {
                postcard.withString("webUrl", weburl);
            }
            if (activityId != null && !activityId.isEmpty()) {
                // Integer.valueOf turns "12" into 12 but throws on text such as "abc". The catch
                // below then logs the error and skips navigation entirely.
                postcard.withInt("activityId", Integer.valueOf(activityId));
            }

            postcard.withString("isActivity", isActivity);

            if (contentType != null && !contentType.isEmpty()) {
                postcard.withInt("contentType", Integer.valueOf(contentType));
            }

            if (parentId != null && !parentId.isEmpty()) {
                postcard.withInt("parentId", Integer.valueOf(parentId));
            }
            // Navigation runs only after every extra is attached, so any parse failure above
            // prevents it.
            postcard.navigation(getCurrentActivity());
        } catch (Exception e) {
            Logger.t("lanxi").d(e.getMessage());
        }
    }

    /**
     * Ignores params and the callback, so the page gets no reply.
     */
    @JSMethod(uiThread = true)
    public void openServiceVC(String params, CallBackFunction mCallback) {
        goQiyuService();
    }

    /**
     * Opens the customer-service screen with a fixed ConsultSource and FAQ group. When a stored
     * sp_user string exists, it is attached first with the current user id. setUserInfo reports
     * its result asynchronously, and openServiceActivity is called without waiting for it, so a
     * failure is only logged.
     */
    private void goQiyuService() {
        ConsultSource source = new ConsultSource("master-helpReplyActivity", "h5", "");
        source.faqGroupId = 4486084;
        String userInfo = SPUtils.getInstance().getString("sp_user");
        if (userInfo != null && !userInfo.isEmpty()) {
            YSFUserInfo ysfUserInfo = new YSFUserInfo();
            ysfUserInfo.userId = UserManager.Companion.get().getUserId();
            ysfUserInfo.data = userInfo;
            Unicorn.setUserInfo(ysfUserInfo, new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }

                @Override
                public void onFailed(int i) {
                    Logger.t("helpReplyActivity").d("跳转客服失败onFailed==" + i);
                }

                @Override
                public void onException(Throwable throwable) {
                    Logger.t("helpReplyActivity").d("跳转客服失败onException==" + throwable);
                }
            });
        }
        Unicorn.openServiceActivity(getCurrentActivity(), "爱学习校长", source);
    }


    /**
     * Reads tel and passes it to the private overload. A parse error is only logged, and the
     * callback is never used.
     */
    @JSMethod(uiThread = true)
    public void makeCall(String params, CallBackFunction mCallback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            makeCall(jsonObject.optString("tel"));
        } catch (Exception e) {
            Logger.t("lanxi").d(e.getMessage());
        }

    }

    /**
     * Held in a field so the click listeners set up inside the dialog's own builder can dismiss
     * it. It is assigned before show(), so it is set by the time any click arrives.
     */
    private BottomDialog callDialog;

    /**
     * Shows a bottom sheet that displays the number and offers three actions: cancel, copy to the
     * clipboard, or call.
     */
    private void makeCall(String tel) {
        callDialog = new BottomDialog.Builder().setLayout(R.layout.dialog_call_phone)
                .setViewEvent(new ACallBack<AppCompatDelegate>() {
                    @Override
                    public void call(AppCompatDelegate dialog) {
                        dialog.findViewById(R.id.cancel_tv).setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                callDialog.dismiss();
                            }
                        });
                        dialog.findViewById(R.id.tv_copy).setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                ClipboardManager cmb = (ClipboardManager) getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("text", tel));
                                ToastUtils.showShort("复制成功");
                                callDialog.dismiss();
                            }
                        });
                        dialog.findViewById(R.id.tv_call).setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            protected void onNoDoubleClick(View v) {
                                // If CALL_PHONE is already granted, the call starts at once.
                                // Otherwise the phone group is requested and the call starts only
                                // in onGranted; a denial does nothing.
                                if (PermissionUtils.isGranted(Manifest.permission.CALL_PHONE)) {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    Uri data = Uri.parse("tel:" + tel);
                                    intent.setData(data);
                                    getCurrentActivity().startActivity(intent);
                                } else {
                                    PermissionUtils.permission(PermissionConstants.PHONE).callback(new PermissionUtils.FullCallback() {
                                        @Override
                                        public void onGranted(@NonNull List<String> permissionsGranted) {
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            Uri data = Uri.parse("tel:" + tel);
                                            intent.setData(data);
                                            getCurrentActivity().startActivity(intent);
                                        }

                                        @Override
                                        public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                                        }
                                    }).request();

                                }
                                // The sheet closes right after the tap, before any permission
                                // answer arrives, so the grant callback must not rely on the
                                // dialog.
                                callDialog.dismiss();
                            }
                        });
                        TextView textView = dialog.findViewById(R.id.text_call_phone);
                        textView.setText(tel);
                    }
                })
                .apply(getCurrentActivity());
        callDialog.show();
    }

    /**
     * Posts a PostEvent carrying isJoin (0 when the key is missing) to EventBus subscribers.
     * Nothing is sent back to the page.
     */
    @JSMethod(uiThread = true)
    public void refreshStarPlan(String params, CallBackFunction mCallback) {
        Logger.t("lanxi").d("refreshStarPlan");
        try {
            JSONObject jsonObject = new JSONObject(params);
            int isJoin = jsonObject.optInt("isJoin");
            EventBus.getDefault().post(new PostEvent(GlobalConfig.refreshStarPlan, isJoin));
        } catch (Exception e) {
            Logger.t("lanxi").d(e.getMessage());
        }

    }

    /**
     * Accepts either a data URL or plain base64 in base64Data, decodes it to a Bitmap and writes
     * it to the gallery. Errors are only logged.
     */
    @JSMethod(uiThread = true)
    public void saveTheImageLocally(String params, CallBackFunction mCallback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String base64 = jsonObject.optString("base64Data");
            int beginIndex = base64.indexOf("base64,");
            // For data:image/png;base64,AAAA the marker starts at index 15, so decoding starts at
            // 22 and reads AAAA. With no marker, indexOf gives -1 and the whole string is decoded.
            String imgString = beginIndex > 0 ? base64.substring(beginIndex + "base64,".length(), base64.length()) : base64;

            byte[] bytes = Base64.decode(imgString, Base64.DEFAULT);
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] < 0) {
//调整异常数据
                    bytes[i] += 256;
                }
            }
            Bitmap bitmap1 = ImageUtils.bytes2Bitmap(bytes);
            saveToGallary(bitmap1, getCurrentActivity());
        } catch (Exception e) {
            Logger.t("lanxi").d(e.getMessage());
        }

    }

    /**
     * Writes the bitmap as a PNG, named by the current millisecond count, under
     * GlobalConfig.imagePath. Only after a successful write does it toast, register the file with
     * MediaStore and broadcast a scan. A failed write ends silently.
     */
    private void saveToGallary(Bitmap bitmap, Context context) {
        String date = System.currentTimeMillis() + ".png";//图片名
        String imagePath = GlobalConfig.INSTANCE.imagePath + date;
        boolean save = ImageUtils.save(bitmap, imagePath, Bitmap.CompressFormat.PNG);
        if (save) {
            ToastUtils.getDefaultMaker().setGravity(-1, -1, -1);
            ToastUtils.showShort("保存成功");
            try {
                // A FileNotFoundException here is only logged; the scan broadcast below still
                // runs.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, date, null);
            } catch (FileNotFoundException e) {
                LOGGER.log(e);
            }
// 通知图库更新，发送广播更新相册里的图片
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(imagePath));
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Decodes base64Data as saveTheImageLocally does and opens the two-column share menu. Only a
     * JSONException answers ERROR. Other exceptions, such as IllegalArgumentException from
     * Base64.decode on malformed input, are not caught here.
     */
    @JSMethod(uiThread = true)
    public void shareQrCode(String params, CallBackFunction mCallback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String base64 = jsonObject.optString("base64Data");
            int beginIndex = base64.indexOf("base64,");
            String imgString = beginIndex > 0 ? base64.substring(beginIndex + "base64,".length(), base64.length()) : base64;

            byte[] bytes = Base64.decode(imgString, Base64.DEFAULT);
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] < 0) {
//调整异常数据
                    bytes[i] += 256;
                }
            }
            Bitmap bitmap1 = ImageUtils.bytes2Bitmap(bytes);
            showShareMenuQrCode(bitmap1);
        } catch (JSONException e) {
            LOGGER.log(e);
            if (mCallback != null) {
                mCallback.onCallBack("ERROR");
            }
        }
    }

    /**
     * Builds a bottom share menu for the given bitmap, with one row of platforms plus a save item,
     * and fixed header and footer texts.
     */
    private void showShareMenuQrCode(Bitmap bitmap) {
        // isEmpty also covers a null bitmap, for example when bytes2Bitmap could not decode the
        // data.
        if (ObjectUtils.isEmpty(bitmap)) return;

        Activity activity = getCurrentActivity();

        // Splits the screen width less 40 px into two columns: a 1080 px screen gives (1080 - 40)
        // / 2 = 520.
        int columnNumber = (ScreenUtils.getScreenWidth() - 40) / 2;

        TextView textView = new TextView(activity);
        textView.setText("取消");
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, ConvertUtils.dp2px(15), 0, ConvertUtils.dp2px(15));
        textView.setBackgroundColor(Color.parseColor("#ffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        TextView headerView = new TextView(activity);
        headerView.setText("保存分享到");
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, ConvertUtils.dp2px(15), 0, ConvertUtils.dp2px(15));
        headerView.setBackgroundColor(Color.parseColor("#ffffff"));
        headerView.setTextColor(Color.parseColor("#000000"));
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // The menu field is shared with showShareMenu, so no new menu opens while one is showing.
        // The header and footer built above are then dropped.
        if (menu != null && menu.isShowing()) return;

        menu = new TimoMenu.Builder(activity)
                .setGravity(Gravity.BOTTOM)
                .setTimoMenuListener(new TimoMenuListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                })
                .setTimoItemClickListener((row, column, view) -> {
                    // Items without a TimoItemViewParameter tag are ignored. The tag's text
                    // resource selects the platform through UMShareUtil.
                    if (view.getTag() == null) return;
                    TimoItemViewParameter viewParameter = (TimoItemViewParameter) view.getTag();
                    int textRes = viewParameter.getNormalTextRes();
                    UMShareUtil umShareUtil = new UMShareUtil(activity, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showShort("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtils.showShort("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtils.showShort("分享取消");
                        }
                    });
                    umShareUtil.setCompressStyle(UMImage.CompressStyle.QUALITY);
                    // 微博项改为保存到相册
                    if (umShareUtil.getSharePlatform(textRes) == SHARE_MEDIA.SINA) {
                        saveToGallary(bitmap, activity);
                    } else {
                        // Every other platform receives the original bitmap with an empty title
                        // and description.
                        umShareUtil.shareImage(umShareUtil.getSharePlatform(textRes), "", "", bitmap);
                    }
                })
                .setMenuMargin(new Rect(20, 20, 20, 20))
                .setMenuPadding(new Rect(0, 10, 0, 0))
                .addRow(BombItemAnimation.create(), TimoMenu.getWeChatAndSaveImageRow(columnNumber))
                .setFooterView(textView)
                .setHeaderView(headerView)
                .build();

        menu.show();

    }

    /**
     * Shares the link field as a web card straight to WEIXIN, with a fixed title, description and
     * bundled thumbnail and no menu. Only a JSON parse error answers ERROR.
     */
    @JSMethod(uiThread = true)
    public void shareDocLink(String params, CallBackFunction mCallback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String url = jsonObject.optString("link");
            UMShareUtil umShareUtil = new UMShareUtil(getCurrentActivity(), new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    ToastUtils.showShort("分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    ToastUtils.showShort("分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    ToastUtils.showShort("分享取消");
                }
            });
            umShareUtil.setCompressStyle(UMImage.CompressStyle.QUALITY);
            Bitmap bitmap = BitmapFactory.decodeResource(getCurrentActivity().getResources(), R.mipmap.ic_promise_doc_share);
            umShareUtil.shareWeb(SHARE_MEDIA.WEIXIN, "承诺函模板", "点击查看", bitmap, url);
        } catch (JSONException e) {
            LOGGER.log(e);
            if (mCallback != null) {
                mCallback.onCallBack("ERROR");
            }
        }
    }

    /**
     * Decodes the image as shareQrCode does, but opens the four-column menu that shows a rounded
     * preview.
     */
    @JSMethod(uiThread = true)
    public void screenshotsSharing(String params, CallBackFunction mCallback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            String base64 = jsonObject.optString("base64Data");
            int beginIndex = base64.indexOf("base64,");
            String imgString = beginIndex > 0 ? base64.substring(beginIndex + "base64,".length(), base64.length()) : base64;

            byte[] bytes = Base64.decode(imgString, Base64.DEFAULT);
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] < 0) {
//调整异常数据
                    bytes[i] += 256;
                }
            }
            Bitmap bitmap1 = ImageUtils.bytes2Bitmap(bytes);
            showShareMenu(bitmap1);
        } catch (JSONException e) {
            LOGGER.log(e);
            if (mCallback != null) {
                mCallback.onCallBack("ERROR");
            }
        }
    }

    /**
     * Runs off the UI thread and answers synchronously with the stored token.
     */
    @JSMethod(uiThread = false)
    public void getLoginToken(String params, CallBackFunction mCallback) {
        mCallback.onCallBack(UserManager.Companion.get().getToken());
    }

    /**
     * The last share menu built by either share method, kept so isShowing can be checked before
     * another is built.
     */
    private TimoMenu menu;

    private void showShareMenu(Bitmap bitmap) {
        if (ObjectUtils.isEmpty(bitmap)) return;
        // Uses a corner radius of 40. The true flag lets ImageUtils recycle the source bitmap, so
        // only bitmap_round may be used from here on.
        Bitmap bitmap_round = ImageUtils.toRoundCorner(bitmap, 40, true);
        Activity activity = getCurrentActivity();

        // Splits the screen into four columns: a 1080 px screen gives (1080 - 40) / 4 = 260.
        int columnNumber = (ScreenUtils.getScreenWidth() - 40) / 4;


        TextView textView = new TextView(activity);
        textView.setText("取消");
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, ConvertUtils.dp2px(15), 0, ConvertUtils.dp2px(15));
        textView.setBackgroundColor(Color.parseColor("#ffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        TextView headerView = new TextView(activity);
        headerView.setText("保存分享");
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, ConvertUtils.dp2px(15), 0, ConvertUtils.dp2px(15));
        headerView.setBackgroundColor(Color.parseColor("#ffffff"));
        headerView.setTextColor(Color.parseColor("#000000"));
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


        if (menu != null && menu.isShowing()) return;

        // Adds two rows, the platform list and then the save row, and shows the rounded bitmap as
        // the preview. Tapping the Sina item saves bitmap_round instead of sharing it.
        menu = new TimoMenu.Builder(activity)
                .setGravity(Gravity.BOTTOM)
                .setTimoMenuListener(new TimoMenuListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                })
                .setTimoItemClickListener((row, column, view) -> {
                    if (view.getTag() == null) return;
                    TimoItemViewParameter viewParameter = (TimoItemViewParameter) view.getTag();
                    int textRes = viewParameter.getNormalTextRes();
                    UMShareUtil umShareUtil = new UMShareUtil(activity, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            ToastUtils.showShort("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            ToastUtils.showShort("分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            ToastUtils.showShort("分享取消");
                        }
                    });
                    umShareUtil.setCompressStyle(UMImage.CompressStyle.QUALITY);
                    // 微博项改为保存到相册
                    if (umShareUtil.getSharePlatform(textRes) == SHARE_MEDIA.SINA) {
                        saveToGallary(bitmap_round, activity);
                    } else {
                        umShareUtil.shareImage(umShareUtil.getSharePlatform(textRes), "", "", bitmap_round);
                    }
                })
                .setMenuMargin(new Rect(20, 20, 20, 20))
                .setMenuPadding(new Rect(0, 10, 0, 0))
                .addRow(BombItemAnimation.create(), TimoMenu.getTopList(columnNumber))
                .addRow(BombItemAnimation.create(), TimoMenu.getSaveImageRow(columnNumber))
                .setFooterView(textView)
                .setHeaderView(headerView)
                .setBitmap(bitmap_round)
                .build();

        menu.show();
    }


    /**
     * 保存token到本地
     */
    @JSMethod(uiThread = false)
    public void sendTokenToNative(String params, CallBackFunction callback) {
        // Stores the raw params string itself as the token, without JSON parsing. The callback is
        // unused.
        LogUtil.i("sendTokenToNative");
        UserManager.Companion.get().saveToken(params);
    }

    /**
     * 登出账号
     */
    @JSMethod(uiThread = false)
    public void gotoLogout(String params, CallBackFunction callback) {
        // Finishing all activities comes first, and the login screen is then started from the
        // application context rather than an activity. The user state is cleared with loginOut
        // only after that, followed by the expiry toast.
        Logger.e("gotoLogout" + params);
        ActivityUtils.finishAllActivities();
        LoginActivity.Companion.start(Utils.getApp());
        UserManager.Companion.get().loginOut();
        ToastUtils.showShort("账号登录已失效，即将退出，请重新登录");
    }

    /**
     * Takes no arguments, unlike the other bridge methods, and posts a RefreshInitInfoEvent for
     * EventBus subscribers.
     */
    @JSMethod(uiThread = false)
    public void refreshInitInfo() {
        EventBus.getDefault().post(new RefreshInitInfoEvent());
    }
    @JSMethod(uiThread = false)
    public void newGsPush(String params, CallBackFunction callback){

    }
}
