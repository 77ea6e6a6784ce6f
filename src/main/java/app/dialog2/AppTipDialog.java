/*
 * Shows a tip dialog with caller-supplied text, an agreement toggle and an OK button. onCreate
 * sets up the window and the layout, then initViews finds the views, sizes the window, fills in
 * the text and wires the toggle row. Tapping the row flips the public agreed flag and its icon,
 * and OK calls the constructor's ConfirmListener.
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

public class AppTipDialog extends Dialog implements View.OnClickListener {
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
    String tipText;

    public AppTipDialog(Context context, ConfirmListener confirmListener, String tipText) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.confirmListener = confirmListener;
        this.tipText = tipText;
    }

    /**
     * Starts false and changes only in the read-row tap handler. It is public, so code holding the
     * dialog can read the choice when the confirm callback runs.
     */
    public boolean agreed=false;

    private void initViews() {
        titleTv = (TextView) findViewById(R.id.tip_title_tv);
        tipTv = (TextView) findViewById(R.id.tip_tv1);
        readLayout = (RelativeLayout) findViewById(R.id.read_rl);
        readIcon = (ImageView) findViewById(R.id.read_iv);
        divider = findViewById(R.id.line);
        bottomLayout = findViewById(R.id.bottom_layout);
        okButton = (Button) findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置宽度,按屏幕宽度的百分比来设置
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // padding holds the dialog width, not a margin: on a 1080-pixel screen, 1080 * 0.9 =
        // 972.0, which the cast turns into 972.
        int padding = (int) (width * 0.9);
        wl.width = padding;
        window.setAttributes(wl);

        // Appending an empty string makes the argument a String in every case, so setText never
        // receives null.
        tipTv.setText(tipText + "");

        readLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    agreed=false;
                    readIcon.setImageResource(R.drawable.unselect);
                } else {
                    agreed=true;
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
        // requestWindowFeature has to run before setContentView, because Android rejects feature
        // requests once content is added. FLAG_SECURE keeps the dialog out of screenshots and off
        // non-secure displays.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.dialog_app_tip);

        initViews();
    }

}
