/*
 * Bundles the views of a title bar with four drawables so they can be passed around as one object.
 * It has only getters and setters, with no checks or defaults: each field is null until set, null
 * is accepted, and each setter keeps the reference it is given, so all holders of the bean share
 * the same view and drawable objects.
 */
package com.v4.mvc.entity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TitleBarColorBean {
    /**
     * Typed as plain View, so any layout type fits here and in backLayout.
     */
    private View headLayout;
    private View backLayout;
    private TextView headText;
    private ImageView backView;
    private ImageView rightView;
    /**
     * Nothing here applies these drawables to backView or rightView; whoever reads the bean picks
     * between each plain and Alpha pair.
     */
    private Drawable backImg;
    private Drawable rightImg;
    private Drawable backImgAlpha;
    private Drawable rightImgAlpha;

    public View getHeadLayout() {
        return headLayout;
    }

    public void setHeadLayout(View headLayout) {
        this.headLayout = headLayout;
    }

    public View getBackLayout() {
        return backLayout;
    }

    public void setBackLayout(View backLayout) {
        this.backLayout = backLayout;
    }

    public TextView getHeadText() {
        return headText;
    }

    public void setHeadText(TextView headText) {
        this.headText = headText;
    }

    public ImageView getBackView() {
        return backView;
    }

    public void setBackView(ImageView backView) {
        this.backView = backView;
    }

    public ImageView getRightView() {
        return rightView;
    }

    public void setRightView(ImageView rightView) {
        this.rightView = rightView;
    }

    public Drawable getBackImg() {
        return backImg;
    }

    public void setBackImg(Drawable backImg) {
        this.backImg = backImg;
    }

    public Drawable getRightImg() {
        return rightImg;
    }

    public void setRightImg(Drawable rightImg) {
        this.rightImg = rightImg;
    }

    public Drawable getBackImgAlpha() {
        return backImgAlpha;
    }

    public void setBackImgAlpha(Drawable backImgAlpha) {
        this.backImgAlpha = backImgAlpha;
    }

    public Drawable getRightImgAlpha() {
        return rightImgAlpha;
    }

    public void setRightImgAlpha(Drawable rightImgAlpha) {
        this.rightImgAlpha = rightImgAlpha;
    }
}
