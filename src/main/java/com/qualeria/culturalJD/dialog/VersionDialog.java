/*
 * Shows an update prompt with the given update text and an update action. When the update is not
 * forced, it also shows a close action. In initView, forceUpdate decides whether the close text is
 * visible and clickable. The update tap goes to ConfirmInterface; the close tap dismisses the
 * dialog and then goes to CancelInterface. Outside touches do not close it.
 */
package com.qualeria.culturalJD.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalJD.R;

public class VersionDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private String updateContent;
    /**
     * Only the exact string "0" makes the update optional. Any other value hides the close action,
     * and null makes initView throw on equals.
     */
    private String forceUpdate;
    private ConfirmInterface confirmInterface;
    private CancelInterface cancelInterface;
    private ImageView deleteIv;
    private TextView contentTv;
    private TextView updateTv;
    private TextView mCloseTv;


    public VersionDialog(Context context, String updateContent, String forceUpdate, ConfirmInterface confirmInterface, CancelInterface cancelInterface) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.updateContent = updateContent;
        this.forceUpdate = forceUpdate;
        this.confirmInterface = confirmInterface;
        this.cancelInterface = cancelInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.version_layout);
        initView();
    }

    private void initView(){
        deleteIv = (ImageView) findViewById(R.id.close_update_iv);
        contentTv = (TextView) findViewById(R.id.update_content_tv);
        updateTv = (TextView) findViewById(R.id.update_tv);
        mCloseTv = (TextView) findViewById(R.id.close_tv);
        updateTv.setOnClickListener(this);
        contentTv.setText(updateContent);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // E.g. a 1080 px wide screen gives (int)(1080 × 0.8) = 864 px.
        params.width =  (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);

        // When the close text is hidden it has no click handler, so the dialog can only be left
        // through the update callback or the back key.
        if(forceUpdate.equals("0")){
            mCloseTv.setVisibility(View.VISIBLE);
            mCloseTv.setOnClickListener(this);
        }else {
            mCloseTv.setVisibility(View.GONE);
        }
    }


    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_tv) {
            // Dismisses first, so the cancel callback runs with the dialog already closed.
            dismiss();
            cancelInterface.cancelSeleted();
        } else if (id == R.id.update_tv) {
            // No dismiss here; the dialog stays up unless the confirm callback closes it.
            confirmInterface.confirmSeleted();
        }
    }
}
