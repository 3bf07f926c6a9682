/*
 * Wraps an android.app.Dialog built from a layout inflated through DialogViewHolder. The
 * constructor creates the dialog with a style and can lay its window out behind transparent system
 * bars. It then picks a status bar colour, sets the view as content and hands the holder to the
 * subclass's convert to bind it. Most public methods return this, so callers chain animation,
 * gravity and size choices before showDialog. Size methods edit the window's LayoutParams and push
 * them back, so a later call overrides an earlier one for the same dimension.
 */
package com.jallerex.attendance.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.widget.DialogViewHolder;

public abstract class DialogUtils {
    /**
     * Fetched once in the constructor; the animation, gravity and size methods all change it
     * directly, and getStatusBarColor passes it to StatusBarUtils.
     */
    private Window dialogWindow;
    private Dialog dialog;//弹出的对话框

    /**
     * Read during construction through getStatusBarColor, so an override runs before the
     * subclass's own field initializers and constructor body.
     */
    protected boolean isDark(){
        return true;
    }

    protected int getDefaultStatusColor(){
        return R.color.transparent;
    }

    private int getStatusBarColor(){
        // Uses the subclass's default colour only when setStatusBarLightMode returns true for this
        // window, otherwise bg_black; the result is a colour resource id that the constructor
        // resolves.
        if(StatusBarUtils.setStatusBarLightMode(dialogWindow,isDark())){
            return getDefaultStatusColor();
        }else{
            return R.color.bg_black;
        }
    }

    /**
     *
     * @param context 上下文
     * @param layoutId 布局文件id
     */
    public DialogUtils(Context context, int layoutId){
        this(context, layoutId, false);
    }

    public DialogUtils(Context context, int layoutId, boolean isStatusBarTransparent){
        this(context, layoutId, isStatusBarTransparent, R.style.dialog_style);
    }

    /**
     *
     * @param context 上下文
     * @param layoutId 布局文件id
     * @param style  自定义style
     */
    public DialogUtils(Context context, int layoutId, int style){
        this(context, layoutId, false, style);
    }

    /**
     * Every other constructor ends here. The two-argument form means no transparent bars and
     * dialog_style. convert runs last, after setContentView, and since it is called from this
     * constructor it runs before any subclass field initializers.
     */
    public DialogUtils(Context context, int layoutId, boolean isStatusBarTransparent, int style){
        DialogViewHolder holder = DialogViewHolder.get(context, layoutId);
        final View view = holder.getConvertView();
        dialog = new Dialog(context, style);
        dialogWindow = dialog.getWindow();//这是dialog的window

        // setStatusBarColor and setNavigationBarColor exist only from API 21, so below it the
        // window keeps its theme's bar colours and the transparent flag has no effect.
        if(Build.VERSION.SDK_INT >= 21) {
            if (dialogWindow != null) {
                if(isStatusBarTransparent) {
                    // Lets content extend under the status and navigation bars and makes the
                    // window draw the bar backgrounds itself, which is what makes the transparent
                    // navigation colour show.
                    dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                    dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    dialogWindow.setNavigationBarColor(Color.TRANSPARENT);
                }
                int colorId = getStatusBarColor();
                dialogWindow.setStatusBarColor(context.getResources().getColor(colorId));
            }
        }

        dialog.setContentView(view);
        convert(holder);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public abstract void convert(DialogViewHolder holder);

    /**
     * 底部到中间
     */
    public DialogUtils fromBottomToMiddle() {
        // Sets only animation and dimming and leaves gravity to the style; fromBottom calls this
        // and then pins the window to the bottom.
        dialogWindow.setWindowAnimations(R.style.main_animstyle);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    /**
     * 从右进入
     */
    public DialogUtils fromRight() {
        dialogWindow.setWindowAnimations(R.style.right_to_left);
        dialogWindow.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        return this;
    }

    /**
     * 淡入淡出
     */
    public DialogUtils fadeIn() {
        dialogWindow.setWindowAnimations(R.style.fadein_animstyle);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    /**
     * 默认底部弹出
     */
    public DialogUtils fromBottom() {
        fromBottomToMiddle();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        return this;
    }

    /**
     * 全屏
     */
    public DialogUtils fullScreen() {
        // Same read, modify, apply pattern as every size method below; onWindowAttributesChanged
        // is what pushes the edited attributes to the window.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);
        return this;
    }


    /**
     * 宽屏，高度自适应
     */
    public DialogUtils fullWidth() {
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);
        return this;
    }

    /**
     * 高屏，宽度自适应
     */
    public DialogUtils fullHeight() {
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.onWindowAttributesChanged(lp);
        return this;
    }

    public DialogUtils setWidthAndHeight(int width, int height) {
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width;
        lp.height = height;
        dialog.onWindowAttributesChanged(lp);
        return this;
    }

    /**
     * 显示对话框
     */
    public DialogUtils showDialog() {
        // Skips show when already visible, so repeated calls are harmless and still chainable.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    /**
     * 设置对话框不可取消
     */
    public DialogUtils setNotCancle(){
        // Stops the back key from closing the dialog; cancelDialog can still close it.
        dialog.setCancelable(false);
        return this;
    }

    public DialogUtils setOnCancelListener(DialogInterface.OnCancelListener onCancelListener){
        dialog.setOnCancelListener(onCancelListener);
        return this;
    }

    /**
     * 强制隐藏对话框
     */
    public void cancelDialog() {
        // Uses dismiss rather than cancel, so a listener from setOnCancelListener is not notified
        // by this call.
        if (dialog != null) {

            dialog.dismiss();
        }
    }

    public DialogUtils setHeightRatio(float ratio){
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Fraction of AppContext.screenHeight, truncated to int; screenHeight 1920 with ratio 0.5
        // gives 960 px.
        lp.height = (int) (AppContext.screenHeight * ratio);
        dialog.onWindowAttributesChanged(lp);

        return this;
    }

    public DialogUtils setWidthRatio(float ratio){
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (AppContext.screenWidth * ratio);
        dialog.onWindowAttributesChanged(lp);

        return this;
    }

    public DialogUtils setWrapWidth(){
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);

        return this;
    }

    public DialogUtils setWrapHeight(){
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);

        return this;
    }
}
