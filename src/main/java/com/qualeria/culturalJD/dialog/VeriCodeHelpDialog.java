/*
 * Shows a modal help dialog with a fixed help string from resources, in a window 90% of the screen
 * width, and reports the OK tap through ConfirmInterface. Outside taps don't close it, and the OK
 * handler does not dismiss it. It stays open after OK unless the confirm callback or the back key
 * closes it.
 */
package com.qualeria.culturalJD.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualeria.culturalJD.R;

public class VeriCodeHelpDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ConfirmInterface confirmInterface;
    private CancelInterface cancelInterface;
    private Button backBtn,sureBtn;
    private TextView contentTv;


    public VeriCodeHelpDialog(Context context, ConfirmInterface confirmInterface, CancelInterface cancelInterface) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.confirmInterface = confirmInterface;
        this.cancelInterface = cancelInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        // Requested before setContentView, which the window needs for a feature request to take
        // effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.veri_code_help_layout);
        initView();
    }

    private void initView(){
        contentTv = (TextView) findViewById(R.id.tip_tv);
        sureBtn = (Button) findViewById(R.id.ok);
        contentTv.setText(context.getResources().getString(R.string.help_code_tip_));
        sureBtn.setOnClickListener(this);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is a fraction of the screen, e.g. a 1080 px wide display gives (int)(1080 × 0.9) =
        // 972 px.
        params.width =  (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is given this listener.
        if (v.getId() == R.id.ok) {
            confirmInterface.confirmSeleted();
        }
    }

}
