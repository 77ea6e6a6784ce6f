/*
 * Shows a two-button confirmation dialog with optional custom button labels and an optional title.
 * The constructor takes both listeners. onCreate prepares the window, inflates
 * dialog_exchange_arrvialpaysuccess and calls initViews, which finds the views, registers this
 * class as the click listener for both buttons, sizes the window to 90% of the screen width and
 * applies the label and title settings. Clicks are routed by view id to onCancel or onConfirm.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import app.common.StringUtil;
import app.dialog.CancelListener;
import app.dialog.ConfirmListener;

public class ExchangeArrivalDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private TextView tipTv;
    private Button cancelButton;
    private Button okButton;
    /**
     * Custom button labels; a blank value leaves the layout's own button text in place.
     */
    private String cancelText;
    private String confirmText;
    private TextView titleTv;
    /**
     * When true, initViews makes the title visible. When false, the title keeps whatever
     * visibility the layout gives it.
     */
    private boolean showTitle;

    public ExchangeArrivalDialog(Context context, ConfirmListener confirmListener,
                                 CancelListener cancelListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;

    }

    private void initViews() {
        tipTv = (TextView) findViewById(R.id.tip_tv);
        cancelButton = (Button) findViewById(R.id.cancel);
        okButton = (Button) findViewById(R.id.ok);
        titleTv = (TextView) findViewById(R.id.tip_title_tv);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置宽度,按屏幕宽度的百分比来设置
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int padding = (int) (width * 0.9);
        wl.width = padding;
        window.setAttributes(wl);

        // A label is replaced only when StringUtil.isBlank reports it as not blank, so the layout
        // text is the fallback.
        if(!StringUtil.isBlank(cancelText)){
            cancelButton.setText(cancelText);
        }
        if(!StringUtil.isBlank(confirmText)){
            okButton.setText(confirmText);
        }
        if(showTitle){
            titleTv.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.cancel:
                cancelListener.onCancel();
                break;
            case R.id.ok:
                confirmListener.onConfirm();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //点击外部不消失
        this.setCanceledOnTouchOutside(false);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.dialog_exchange_arrvialpaysuccess);

        initViews();
    }

}
