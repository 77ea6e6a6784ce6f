/*
 * Base dialog that builds each dialog from overridable hooks. onCreate reads the arguments, then
 * applies style, theme and cancelability. onCreateView inflates getLayoutId, and onViewCreated
 * passes the view to initView. onActivityCreated then sets the window's background, padding,
 * animation, gravity, dim, width and height. Subclasses must supply the layout, initView and
 * parseArguments; the other hooks return defaults: a centred, full-width, untitled AppCompat
 * dialog with 0.4 dim that is cancelable both by back and by outside touch.
 */
package com.qualeria.culturalJD.dialog;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first and may receive null when no arguments bundle was set, so the style, theme
        // and cancelable hooks below may read fields it fills.
        parseArguments(getArguments());
        // setStyle only takes effect before the dialog is built, so it must stay in onCreate.
        setStyle(getDialogStyle(), getThemeResId());
        // The Boolean hook is unboxed here, so an override must never return null.
        setCancelable(isDialogCancelable());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            //开启新事务前将之前的直接remove
            FragmentTransaction removeTransaction = manager.beginTransaction();
            removeTransaction.remove(this);
            removeTransaction.commit();

            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置外部点击是否可以关闭
        getDialog().setCanceledOnTouchOutside(isOutsideTouchCancelable());

        Window window = getDialog().getWindow();
        if (window != null) {
            //去掉dialog的长方形背影
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //去掉系统为DialogFragment设置的默认宽度
            //如果没去掉系统就有最小宽度最大宽度
            //设置宽度为MATCH_PARENT才去掉系统默认
            if (getWindowWidth() == WindowManager.LayoutParams.MATCH_PARENT) {
                // The dp padding is converted with the system display metrics, e.g. 16 dp at
                // density 3.0 gives 48 px on both sides. It is only applied when the width is
                // MATCH_PARENT, and the default of 0 leaves no gap.
                int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getHorizontalPadding(), Resources.getSystem().getDisplayMetrics());
                window.getDecorView().setPadding(horizontalPadding, 0, horizontalPadding, 0);
            }
            //设置动画
            window.setWindowAnimations(getWindowAnimations());

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            //设置对话框显示的位置
            layoutParams.gravity = getGravity();
            //设置对话框背后蒙层透明度
            layoutParams.dimAmount = getDimAmount();
            //设置对话框显示的一些参数
            layoutParams.width = getWindowWidth();
            // Height is always WRAP_CONTENT whatever the subclass returns; only width is a hook.
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Writing the edited attributes back is what makes the window apply gravity, dim and
            // size.
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract void initView(View view);

    protected abstract int getLayoutId();

    protected int getDialogStyle() {
        return STYLE_NO_TITLE;
    }

    /**
     * 获取主题的资源Id
     */
    protected int getThemeResId() {
        return androidx.appcompat.R.style.Theme_AppCompat_Dialog;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected int getWindowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    protected int getHorizontalPadding() {
        return 0;
    }

    protected float getDimAmount() {
        return 0.4f;
    }

    protected abstract void parseArguments(Bundle arguments);

    protected Boolean isDialogCancelable() {
        return true;
    }

    /**
     * Read in onActivityCreated and unboxed there, so it must not return null either.
     */
    protected Boolean isOutsideTouchCancelable() {
        return true;
    }

    protected int getWindowAnimations() {
        return cn.galreren.culture.jiading.R.style.Animation_Design_BottomSheetDialog;
    }
}
