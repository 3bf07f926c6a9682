/*
 * Downloads an image with RemoteApiClient.getFile and decodes the bytes into a Bitmap. It then
 * saves it as a JPEG in a VIMI8 folder under DCIM, asks the media scanner to index it and shows a
 * toast. Arguments and the decoded bitmap are kept in static fields, so a download started before
 * an earlier one finishes overwrites them. saveFile relies on the context stored by donwloadImg
 * for its broadcast.
 */
package com.jallerex.attendance.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.jallerex.attendance.R;
import com.jallerex.attendance.api.RemoteApiClient;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ImageDownloadUtils {
    /**
     * Set by donwloadImg and used by saveFile to send the scan broadcast, so saveFile needs
     * donwloadImg to have run first.
     */
    private static Context context;
    private static Bitmap mBitmap;
    private static String filePath;
    private static String mFileName;
    private static final String[] allowedContentTypes = new String[]{"image/(.*)"};

    public static void donwloadImg(final Context ctx, String filePath, String mFileName){
        context = ctx;
        ImageDownloadUtils.filePath = filePath;
        ImageDownloadUtils.mFileName = mFileName;
        // BinaryHttpResponseHandler matches the response content type against these regex
        // patterns, so only image types reach onSuccess.
        RemoteApiClient.getFile(filePath, new BinaryHttpResponseHandler(allowedContentTypes) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                // R.string.app_com_AddressBook_Employee_002 is shown on every failure path: no
                // body, undecodable bytes, IOException or HTTP failure. _0020 is shown only after
                // saveFile returns normally.
                if(binaryData != null){
                    try {
                        mBitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                        if (mBitmap == null) {
                            ToastUtils.showShortToast(ctx.getString(R.string.app_com_AddressBook_Employee_002));
                            return;
                        }
                        saveFile(mBitmap, ImageDownloadUtils.mFileName);
                        ToastUtils.showShortToast(ctx.getString(R.string.app_com_AddressBook_Employee_0020));
                    } catch (IOException e) {
                        ToastUtils.showShortToast(ctx.getString(R.string.app_com_AddressBook_Employee_002));
                        e.printStackTrace();
                    }
                }else {
                    ToastUtils.showShortToast(ctx.getString(R.string.app_com_AddressBook_Employee_002));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                ToastUtils.showShortToast(ctx.getString(R.string.app_com_AddressBook_Employee_002));
            }


        });
    }

    // jpg格式保存
    public static void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(Environment.getExternalStorageDirectory().getPath());
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }

        // A fresh UUID name for each save, so saves never overwrite one another.
        String filename = UUID.randomUUID().toString() + ".jpg";

        String rootPath = "";
        // With the storage permission group granted the image goes to the shared DCIM directory,
        // otherwise to the app's own DCIM directory.
        if(XXPermissions.isHasPermission(Utils.getApp(), Permission.Group.STORAGE)) {
            rootPath = PathUtils.getExternalDcimPath();
        }else {
            rootPath = PathUtils.getExternalAppDcimPath();
        }
        File appDir = new File(rootPath+"/VIMI8");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        File file = new File(appDir + "/" + filename);
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        // JPEG at quality 80; flush and close finish the file before the scanner is told about it.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.flush();
        out.close();
        // 通知图库更新
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast goes through the static context set by donwloadImg.
        scannerIntent.setData(UriUtils.file2Uri(file));
        context.sendBroadcast(scannerIntent);

    }
}
