/*
 * Exposes image capture and selection to Weex JavaScript pages. The album method opens a
 * multi-select picker and answers its callback directly with base64 data URIs. The camera and edit
 * methods first check runtime permissions, request any that are missing, and resume in
 * onRequestPermissionsResult, which routes by request code to openCamera or openGallery. Those
 * launches use startActivityForResult on the hosting activity, so their results arrive there under
 * the request codes held in the fields. Every entry method stores its callback in the shared
 * callback field, and openCamera records the capture target in pic_pathname.
 */
package com.soldador.masterapp.utils.weex.module;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.soldador.masterapp.R;
import com.soldador.masterapp.base.BaseActivity;
import com.soldador.masterapp.utils.weex.FileUtilsWrapper;
import com.solvadex.utils.BitmapUtil;
import com.solvadex.utils.CameraUtil;
import com.solvadex.utils.LOGGER;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoldadorPictureModule extends WXModule {

    /**
     * Target of the latest camera capture. It is empty until openCamera runs, holds a path with a
     * "file:" prefix on API 24 and above, and a plain path below that.
     */
    private String pic_pathname = "";
    /**
     * These request codes let the activity result tell a plain camera capture (34), an edit
     * capture (234) and a gallery pick (432) apart.
     */
    private  int REQUEST_SELECT_CARMER = 34;
    private  int REQUEST_SELECT_CARMER_EDIT = 234;
    private  int REQUEST_SELECT_PIC = 432;
    /**
     * Each entry method overwrites this, so only the callback of the most recent JS call is kept.
     */
    private JSCallback callback;


    @JSMethod (uiThread = true)
    public void gsOpenAlbum(String params, final JSCallback callback){
        JSONObject object = JSONObject.parseObject(params);
        String radio = object.getString("radio");//截图的等分宽和长
        String cWidth = object.getString("cWidth");//截图的压缩率
        // max must hold a decimal integer such as "9". A missing or non-numeric value makes
        // Integer.parseInt in the builder chain below throw before the picker opens.
        String max =  object.getString("max");
        final BaseActivity mContext = (BaseActivity) mWXSDKInstance.getContext();

        this.callback = callback;
        // Two-column multi-select picker with the camera tile off and at most max images. The
        // callback is invoked only from onResult, so a cancel leaves it unanswered.
        Album.image(mContext) // Image selection.
                .multipleChoice()
                .columnCount(2)
                .selectCount(Integer.parseInt(max))
                .camera(false)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        JSONObject resultJson = new JSONObject();
                        List<JSONObject> list =new ArrayList<>();
                        // Adds one entry per decodable file, in the order the picker returns them.
                        for (int i = 0; i < result.size(); i++) {
                            Bitmap bitmap = null;
                            // A failed decode is logged and the file gets no entry.
                            try {
                                Uri uri = Uri.fromFile(new File(result.get(i).getPath()));
                                bitmap = BitmapUtil.getBitmapFormUri(mContext, uri);
                            } catch (Exception e) {
                                LOGGER.log(this.getClass().getSimpleName(),e);

                            }
                            if (bitmap == null) {
                                continue;
                            }
                            String str = BitmapUtil.bitmapToBase64(bitmap);
                            JSONObject pic = new JSONObject();
                            // The data URI prefix lets the page bind the value directly as an
                            // image source, and name carries the picked file's path.
                            pic.put("data", "data:image/jpeg;base64," + str);
                            pic.put("name", result.get(i).getPath());
                            list.add(pic);
                        }
                        // The result has the shape {"files":[{"data":...,"name":...}]}. If every
                        // decode failed, the list is empty but the callback still fires.
                        resultJson.put("files", JSONObject.toJSON(list));
                        callback.invoke(resultJson);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                    }
                })
                .start();
    }

    @JSMethod (uiThread = true)
    public void gsOpenCamera(String params, JSCallback callback){
        JSONObject object = JSONObject.parseObject(params);
        String radio = object.getString("radio");
        String cWidth = object.getString("cWidth");
        this.callback =  callback;
        BaseActivity mContext = (BaseActivity)mWXSDKInstance.getContext();

        // Runtime permissions exist only from API 23. Below that they are granted at install, so
        // the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //验证是否许可权限
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The request returns at once. The camera is launched later from
                // onRequestPermissionsResult under PERMISSION_REQUEST_CAMERA.
                ActivityCompat.requestPermissions(mContext, perms, PERMISSION_REQUEST_CAMERA);
            }else {
                openCamera(REQUEST_SELECT_CARMER);
            }
        }
        else{
            openCamera(REQUEST_SELECT_CARMER);
        }
    }


    /**
     * These codes tell onRequestPermissionsResult which flow to resume: plain camera, gallery for
     * editing, or camera for editing.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 60;
    private static final int PERMISSION_REQUEST_GALLERY = 61;
    private static final int PERMISSION_REQUEST_CAMERA_EDIT = 62;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA:
                // Both CAMERA and WRITE_EXTERNAL_STORAGE must be granted, in the order they were
                // requested. A shorter array, as from an interrupted request, counts as denied and
                // only shows the dialog, leaving the JS callback uncalled.
                if (grantResults.length < 2
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED
                        || grantResults[1] != PackageManager.PERMISSION_GRANTED){
                    permissionDialog("爱学习需要获取相机权限,");
                }else{
                    openCamera(REQUEST_SELECT_CARMER);
                }
                break;
            case PERMISSION_REQUEST_GALLERY:
                // The gallery flow requested a single permission, so only the first result is
                // checked.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else{
                    permissionDialog("爱学习需要开启读写文件存储权限,");
                }
                break;
            case PERMISSION_REQUEST_CAMERA_EDIT:
                if (grantResults.length < 2
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED
                        || grantResults[1] != PackageManager.PERMISSION_GRANTED){
                    permissionDialog("爱学习需要获取相机权限,");
                }else{
                    openCamera(REQUEST_SELECT_CARMER_EDIT);
                }
                break;
        }
    }


    private void permissionDialog(String content) {
        BaseActivity mContext = (BaseActivity)mWXSDKInstance.getContext();
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage(content+"\n以保证您能正常使用应用。请到“设置→应用权限”中打开。");
        final AlertDialog finalAlertDialog = alertDialog;
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finalAlertDialog.dismiss();
            }
        });
        alertDialog.show();
        // getButton returns null until the dialog is shown, so the positive button's colour can
        // only be set after show().
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(mContext.getResources().getColor(R.color.colorAccent));
    }

    //打开相册
    private void openGallery() {
        // ACTION_PICK over the external image collection lets the user choose one image. The
        // result goes to the hosting activity under REQUEST_SELECT_PIC.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_SELECT_PIC);
    }

    //打开相机
    private void openCamera(int requstCode) {
        // From API 24, putting a raw file Uri in an intent throws FileUriExposedException, so this
        // branch hands the launch to CameraUtil. For example, /x/IMG.jpg is stored as
        // file:/x/IMG.jpg.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {//如果 API level 是大于等于 24
            try {
            File tempFile = CameraUtil.createTempFile();
            pic_pathname = "file:"+tempFile.getAbsolutePath();

            CameraUtil.openCamera((Activity)mWXSDKInstance.getContext(),requstCode,tempFile);
             return;
            } catch (Exception e) {
                LOGGER.log(this.getClass().getSimpleName(),e);
            }
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Below API 24 the same temp.png in the save directory is reused, so each capture
        // overwrites the last one. Here the path has no "file:" prefix.
        pic_pathname = FileUtilsWrapper.getSaveFileDir(mWXSDKInstance.getContext())+"/temp.png";
        Uri uri = Uri.fromFile(new File(pic_pathname));
        // EXTRA_OUTPUT makes the camera app write the full-size image to this file instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        ((Activity)mWXSDKInstance.getContext()).startActivityForResult(intent,requstCode);
    }



    /**
     * Picks one image from the system gallery for editing. On API 23 and above it first needs
     * READ_EXTERNAL_STORAGE, and when that is missing it resumes in onRequestPermissionsResult
     * under PERMISSION_REQUEST_GALLERY.
     */
    @JSMethod (uiThread = true)
    public void gsEditAlbum(String params, final JSCallback callback){
        JSONObject object = JSONObject.parseObject(params);
        String radio = object.getString("radio");
        String cWidth = object.getString("cWidth");
        String max =  object.getString("max");
        BaseActivity mContext = (BaseActivity)mWXSDKInstance.getContext();

        this.callback = callback;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
            {  String[] perms={Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(mContext,perms,PERMISSION_REQUEST_GALLERY);
                return; }
            else
                openGallery();
        }
        else{
            openGallery();
        }
    }

    /**
     * Follows the same permission steps as gsOpenCamera but launches with
     * REQUEST_SELECT_CARMER_EDIT, so the activity result can tell an edit capture apart.
     */
    @JSMethod (uiThread = true)
    public void gsEditCamera(String params,JSCallback callback)
    {
        JSONObject object = JSONObject.parseObject(params);
        BaseActivity mContext = (BaseActivity)mWXSDKInstance.getContext();

        this.callback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(mContext, perms, PERMISSION_REQUEST_CAMERA_EDIT);
            }
            else
            {
                openCamera(REQUEST_SELECT_CARMER_EDIT);
            }
        }
        else
        {
            openCamera(REQUEST_SELECT_CARMER_EDIT);
        }
    }


    /**
     * Draws the view at its laid-out size into a new ARGB_8888 bitmap at 4 bytes per pixel, so
     * 1080x1920 takes about 8.3 MB. A view not yet laid out has zero size, which
     * Bitmap.createBitmap rejects with IllegalArgumentException.
     */
    public static Bitmap getViewBitmap(View view)
    {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * capturePicture records the whole page content, not just the visible part, so the bitmap can
     * be far taller than the screen.
     */
    public static Bitmap captureWebView1(WebView webView){
        Picture snapShot = webView.capturePicture();

        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    private Bitmap captureWebViewVisibleSize(View webView) {
        // Android builds the drawing cache here only when caching is enabled on the view, so this
        // may return null.
        Bitmap bmp = webView.getDrawingCache();
        return bmp;
    }

}
