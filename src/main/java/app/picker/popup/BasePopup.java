package app.picker.popup;

import app.picker.utils.AnimationResolver;
import app.picker.config.PickerConfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.R;

/**
 * app.picker.popup
 * 基础弹窗
 */

public abstract class BasePopup {

    private Context context;

    private Dialog dialog;
    private ViewGroup rootView;
    private ViewGroup outerView;

    protected PickerConfig config;
    protected ViewGroup contentContainer;
    protected View contentView;
    protected int gravity = Gravity.BOTTOM;
    // 是否需要显示动画
    private boolean animated = true;
    private Animation inAnimation;
    private Animation outAnimation;
    private boolean dismissing;
    private boolean showing;
    // 监听 BACK 按键手势
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        // isVisible is always false in dialog mode, so this listener dismisses only the overlay
        // form. The Dialog handles BACK itself.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 回退
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && isVisible()) {
                dismiss();
                return true;
            }
            return false;
        }
    };
    // 监听点击在Popup之外
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Returning false leaves the event to the container's own handling.
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // 在这个布局上点击
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };

    public BasePopup(Context context) {
        this.context = context;
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 基于位置获取输入与输出动画
     */
    private Animation createInAnimation() {
        // 按指定的重力计算动画
        int res = AnimationResolver.resolve(gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    private Animation createOutAnimation() {
        // 按指定的重力计算动画
        int res = AnimationResolver.resolve(gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    /**
     * Plays inAnimation, the entering animation built by createInAnimation.
     */
    private void addContentView(View view) {
        config.decorView.addView(view);
        if (animated) {
            contentContainer.startAnimation(inAnimation);
        }
    }

    private void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public View findView(int id) {
        return contentContainer.findViewById(id);
    }

    /**
     * Dialog mode always reports false. Otherwise the popup counts as visible while attached, or
     * until the posted removal clears showing.
     */
    public boolean isVisible() {
        if (isDialogMode()) {
            return false;
        } else {
            return outerView.getParent() != null || showing;
        }
    }

    /**
     * 按配置设置弹窗是否可被取消
     */
    public void updateCancelable() {
        // Does nothing before initDialog has run; initDialog applies config.cancelable itself.
        if (dialog != null) {
            // 设置是否可以取消
            dialog.setCancelable(config.cancelable);
        }
    }

    /**
     * Needs initView to have run, since it picks rootView or outerView by mode. The view must be
     * focusable for keyListener to receive BACK.
     */
    public void setKeyHandling(boolean enable) {
        View view = isDialogMode() ? rootView : outerView;
        view.setFocusable(enable);
        view.setFocusableInTouchMode(enable);
        if (enable) {
            view.setOnKeyListener(keyListener);
        } else {
            view.setOnKeyListener(null);
        }
    }

    /**
     * In overlay form, repeat calls are ignored while visible. requestFocus lets keyListener
     * receive BACK.
     */
    public void show() {
        if (isDialogMode()) {
            showDialog();
        } else {
            if (isVisible()) {
                return;
            }
            showing = true;
            addContentView(outerView);
            outerView.requestFocus();
        }
    }

    /**
     * Affects only the overlay form. In dialog mode outerView is null and this does nothing.
     */
    protected BasePopup setTouchOutsideDismiss(boolean enable) {
        if (outerView != null) {
            View container = outerView.findViewById(R.id.outmost_container);
            if (enable) {
                container.setOnTouchListener(touchListener);
            } else {
                container.setOnTouchListener(null);
            }
        }
        return this;
    }

    /**
     * Builds a dialog only once rootView exists. config must be set, since this reads
     * config.cancelable.
     */
    public void initDialog() {
        if (rootView != null) {
            dialog = new Dialog(context, R.style.custom_dialog2);
            dialog.setCancelable(config.cancelable);
            dialog.setContentView(rootView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_scale_anim);
                window.setGravity(Gravity.CENTER);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    /**
     * Removal is posted, so it runs after dismiss has set dismissing. Both flags reset only once
     * the view is gone.
     */
    public void removeView() {
        config.decorView.post(new Runnable() {
            @Override
            public void run() {
                config.decorView.removeView(outerView);
                showing = false;
                dismissing = false;
            }
        });
    }

    /**
     * dismissing blocks repeat calls while the exit animation plays. It stays true until the
     * posted removal runs.
     */
    public void dismiss() {
        if (isDialogMode()) {
            dismissDialog();
        } else {
            if (dismissing) {
                return;
            }
            if (animated) {
                outAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        removeView();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                contentContainer.startAnimation(outAnimation);
            } else {
                removeView();
            }
            dismissing = true;
        }
    }

    public abstract boolean isDialogMode();

    /**
     * inAnimation is played on show and outAnimation on dismiss. Both depend on gravity, so
     * gravity must be set before this runs.
     */
    protected void initAnimation() {
        inAnimation = createInAnimation();
        outAnimation = createOutAnimation();
    }

    /**
     * 初始化视图
     */
    protected void initView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (isDialogMode()) {
            rootView = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, null, false);
            rootView.setBackgroundColor(Color.TRANSPARENT);
            contentContainer = rootView.findViewById(R.id.content_container);
            // Margin is in raw pixels on both sides.
            int margin = 30;
            params.leftMargin = margin;
            params.rightMargin = margin;
            contentContainer.setLayoutParams(params);
            initDialog();
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            // With no configured decorView, the overlay form needs an Activity context; any other
            // Context fails the cast.
            if (config.decorView == null) {
                config.decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            }

            outerView = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, config.decorView, false);
            outerView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int bgColor = config.backgroundColor;
            // White leaves the layout's own background in place.
            if (bgColor != Color.WHITE) {
                outerView.setBackgroundColor(bgColor);
            }
            contentContainer = outerView.findViewById(R.id.content_container);
            contentContainer.setLayoutParams(params);
        }
        // Runs last, once rootView or outerView exists.
        setKeyHandling(true);
    }

    protected void onViewCreated() {}

}
