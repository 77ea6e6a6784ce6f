/*
 * Shows a prompt whose text comes from the dialog_event_uncomment layout, with part of it
 * highlighted, plus an agreement toggle and an OK button. onCreate prepares the window, inflates
 * the layout and then calls initViews, which finds the views, restyles the text, sizes the window
 * and wires the toggle. Each tap on the read row flips the public agreed flag and its icon, and OK
 * calls the constructor's ConfirmListener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import app.dialog.CancelListener;
import app.dialog.ConfirmListener;
import app.common.ScreenUtils;
import app.util2.TextUtil;

public class EventUncommentDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private TextView titleTv;
    private TextView tipTv;
    private RelativeLayout readLayout;
    private ImageView readIcon;
    private View divider;
    private LinearLayout bottomLayout;
    private Button okButton;

    public EventUncommentDialog(Context context, ConfirmListener confirmListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.confirmListener = confirmListener;
    }

    /**
     * False until the first tap on the read row, and each tap inverts it, so an even number of
     * taps leaves it false. Code holding the dialog can read it when the confirm callback runs.
     */
    public boolean agreed = false;

    private void initViews() {
        titleTv = (TextView) findViewById(R.id.tip_title_tv);
        tipTv = (TextView) findViewById(R.id.tip_tv1);
        readLayout = (RelativeLayout) findViewById(R.id.read_rl);
        readIcon = (ImageView) findViewById(R.id.read_iv);
        divider = findViewById(R.id.line);
        bottomLayout = findViewById(R.id.bottom_layout);
        okButton = (Button) findViewById(R.id.ok);
        // Reads the text already set in the layout and hands it to TextUtil.setHighlightText,
        // together with the gq_bg colour and two 14dp sizes that ScreenUtils.dp2px converts to
        // pixels. This must run after findViewById, since it reads tipTv.
        TextUtil.setHighlightText(tipTv, tipTv.getText().toString(),
                context.getResources().getColor(R.color.gq_bg), ScreenUtils.dp2px(context, 14.0F), ScreenUtils.dp2px(context, 14.0F));
        okButton.setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置宽度,按屏幕宽度的百分比来设置
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The width is 90% of the screen width in pixels, truncated: a 720-pixel screen gives 648.
        int padding = (int) (width * 0.9);
        wl.width = padding;
        window.setAttributes(wl);


        readLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    agreed = false;
                    readIcon.setImageResource(R.drawable.unselect);
                } else {
                    agreed = true;
                    readIcon.setImageResource(R.drawable.select);
                }


            }
        });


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
        // The title feature must be requested before setContentView, or Android throws.
        // FLAG_SECURE blocks screenshots of the dialog, and initViews can only find views after
        // the layout is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.dialog_event_uncomment);

        initViews();
    }

}
