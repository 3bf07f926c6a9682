/*
 * Lets the user share an invitation link by WeChat chat or QQ. onCreate gets the WeChat and QQ API
 * handles. init shows a blocking progress dialog and requests ShareInfo from the server, and on
 * success it reveals the container and lists every ShareTypeEnum. A row click reads the enum from
 * the row's view holder and builds a platform message from shareInfo. A completed QQ share is
 * reported to the server through sharesSuccess, and QQ results come back via onActivityResult into
 * qqShareListener. handleMessage puts a QR code bitmap into the face-to-face dialog when one
 * exists.
 */
package com.jallerex.attendance.activity.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.ShareTypeAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.ShareInfo;
import com.jallerex.attendance.bean.contracts.Department;
import com.jallerex.attendance.cons.ShareTypeEnum;
import com.jallerex.attendance.util.ProgressDialogBuilder;
import com.jallerex.attendance.util.ShareUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 分享面对面邀请员工
 */
public class ShareActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String QRCODE_JPG_FILE_NAME = "qrcode.jpg";
    private static final int QR_CODE_FINISH = 0;

    /**
     * 用于标记分享的平台
     */
    public static final String SHARE_PLATFORM_QQ = "qq";

    /**
     * 微信包名
     */
    public static final String WEIXIN_PACKAGE_NAME = "com.tencent.mm";

    /**
     * QQ包名
     */
    public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    /**
     * qq分享时cflag的标志位，标志扩展功能。
     */
    private int mExtarFlag = 0;

    /**
     * 邀请view
     */
    ListView shareTypeListView;

    View inviteEmpContainerView;

    /**
     * QQ相关定义
     */
    private Tencent tencent;

    private IWXAPI wxapi;

    private ProgressDialog progressDialog;

    private Department department;

    /**
     * 分享的数据
     */
    private ShareInfo shareInfo;

    /**
     * 分享到QQ的监听
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            shareSuccess(SHARE_PLATFORM_QQ);
        }

        @Override
        public void onError(UiError e) {
            new android.support.v7.app.AlertDialog.Builder(ShareActivity.this)
                    .setMessage(getString(R.string.error_qq_share))
                    .show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API is built from the application context, while the QQ handle takes the
        // activity.
        wxapi = ShareUtils.getIWXAPI(AppContext.getInstance());
        tencent = ShareUtils.getTencent(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        shareTypeListView.setOnItemClickListener(this);
        // The dialog is shown before the request and dismissed in both callbacks, and an outside
        // touch cannot cancel it.
        progressDialog = ProgressDialogBuilder.getProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.app_com_home_syncData));
        progressDialog.show();
        department = (Department) getIntent().getSerializableExtra("department");

        RemoteApiClient.shares(new RemoteApiClient.ResponseHandler<ShareInfo>() {
            @Override
            public void onSuccess(ShareInfo shareInfo) {
                // Dismissing comes before the isDestory check so that the dialog is closed even
                // when the screen is finishing.
                progressDialog.dismiss();
                if (!isDestory) {
                    inviteEmpContainerView.setVisibility(View.VISIBLE);
                    // shareInfo is set together with the adapter, so list rows, and with them the
                    // share methods that read shareInfo, exist only after it is non-null.
                    ShareActivity.this.shareInfo = shareInfo;
                    shareTypeListView.setAdapter(new ShareTypeAdapter(
                            ShareActivity.this, Arrays.asList(ShareTypeEnum.values())));
                }
            }

            @Override
            public void onFailure(String error) {
                progressDialog.dismiss();
                showToast(error);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected int getHeaderTitle() {
        return R.string.header_title_share;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This relies on the adapter storing a ViewHolder in each row's tag, with a ShareTypeEnum
        // as its data; any other enum value falls through and does nothing.
        AbstractBaseAdapter.ViewHolder holder = (AbstractBaseAdapter.ViewHolder) view.getTag();
        ShareTypeEnum shareTypeEnum = (ShareTypeEnum) holder.getData();
        switch (shareTypeEnum) {
            case WEIXIN:
                shareToWeixin();
                break;
            case QQ:
                shareToQQ();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception while unregistering the WeChat API is swallowed so it cannot affect the
        // rest of destruction.
        try {
            ShareUtils.unRegisterApp(wxapi);
            wxapi = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after destroy are dropped without touching views.
        if (isDestory) return;
        switch (msg.what) {
            case QR_CODE_FINISH:
                // The bitmap is shown only when both the dialog and its qrcode view exist;
                // otherwise the message has no effect.
                if (shareWithFaceToFaceDialog != null) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    ImageView imageView = (ImageView) shareWithFaceToFaceDialog.findViewById(R.id.qrcode);
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
                break;
        }
    }


    private static final int SHARE_QRCODE_TO_WEIXIN = 1;

    private static final int SHARE_QRCODE_TO_QQ = 2;

    private android.support.v7.app.AlertDialog shareWithFaceToFaceDialog;


    /**
     * 分享到微信
     */
    private void shareToWeixin() {
        // Installation is checked first, so no message is built when WeChat is absent.
        if (!isWeixinAvilible()) {
            showToast(R.string.weixin_not_install);
        } else {
            WXWebpageObject webPage = new WXWebpageObject(shareInfo.getUrl());
            WXMediaMessage wxMediaMessage = new WXMediaMessage(webPage);
            wxMediaMessage.title = shareInfo.getTitle();  // 标题
            wxMediaMessage.description = shareInfo.getContent(); // 描述
            // The ic_share drawable becomes the thumbnail as PNG bytes and is recycled once those
            // bytes have been copied.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share);
            wxMediaMessage.thumbData = bitmapToByteArray(bmp);
            bmp.recycle();

            doShareToWeixin(wxMediaMessage, "webpage");
        }
    }

    //分享到微信会话，这里的scene为0
    private void doShareToWeixin(WXMediaMessage mediaMessage, String type) {
        // The transaction string makes each request distinct, and WXSceneSession sends it to a
        // chat.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(type);
        req.message = mediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //调用api接口发送数据到微信
        wxapi.sendReq(req);
    }

    /**
     * Uses the title, URL, content and icon from shareInfo together with the app name; the
     * req_type and cflag values are passed through unchanged.
     */
    private void shareToQQ() {
        Bundle params = new Bundle();
        params.putString("title", shareInfo.getTitle());
        params.putString("targetUrl", shareInfo.getUrl());
        params.putString("summary", shareInfo.getContent());
        params.putString("imageUrl", shareInfo.getIcon());
        params.putString("appName", getString(R.string.app_name));
        params.putInt("req_type", 1);
        params.putInt("cflag", mExtarFlag);
        doShareToQQ(params);
    }

    //分享到QQ
    private void doShareToQQ(final Bundle params) {
        // The call is posted to the SDK's main handler so that it runs on the UI thread; a null
        // tencent means nothing is sent.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != tencent) {
                    tencent.shareToQQ(ShareActivity.this, params, qqShareListener);

                }
            }
        });
    }

    private String buildTransaction(final String type) {
        // Type "webpage" with a millisecond time of 123456 gives "webpage123456"; a null type
        // gives just the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private byte[] bitmapToByteArray(Bitmap shareBmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on the bytes.
        shareBmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
        }
        return result;
    }

    // 分享成功，调用服务端的接口
    private void shareSuccess(String type) {
        // Fire-and-forget: both the response and any failure are ignored.
        RemoteApiClient.sharesSuccess(type, new RemoteApiClient.ResponseHandler<Void>() {
            @Override
            public void onSuccess(Void response) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private boolean isWeixinAvilible() {
        return isAppAvailable(WEIXIN_PACKAGE_NAME);
    }

    private boolean isQQAvailable() {
        return isAppAvailable(QQ_PACKAGE_NAME);
    }

    /**
     * A linear scan of all installed packages for an exact package-name match; a null list counts
     * as not installed.
     */
    private boolean isAppAvailable(String packageName) {
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to the QQ SDK, which reports the share outcome to
        // qqShareListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        return;
    }
}
