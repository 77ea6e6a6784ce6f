/*
 * The constructor only stores the pickup code and the two callbacks. The layout is built in code
 * in onCreate, when the dialog is first shown: a vertical column holding a title, a line with the
 * code, and a row with two buttons. The code is joined to its label with string concatenation, so
 * a null code appears as the text "null". Both callbacks must be non-null, because each button
 * calls its own callback without a check.
 */
package com.tortera.CustomView.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalJD.dialog.CancelInterface;
import com.qualeria.culturalJD.dialog.ConfirmInterface;

/**
 * Tells that an exchange for self-pickup went through and shows its pickup code; confirm opens
 * the user's exchanges, cancel goes back. Each button closes the dialog before calling back.
 */
public class ExchangeExtractSuccessDialog extends Dialog {
    private final String code;
    private final ConfirmInterface confirmInterface;
    private final CancelInterface cancelInterface;

    public ExchangeExtractSuccessDialog(Context context, String code, ConfirmInterface confirmInterface,
                                        CancelInterface cancelInterface) {
        super(context);
        this.code = code;
        this.confirmInterface = confirmInterface;
        this.cancelInterface = cancelInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // These padding values are raw pixels, not dp, so the spacing looks different on screens
        // of different density.
        root.setPadding(48, 48, 48, 24);
        TextView title = new TextView(getContext());
        title.setText("兑换成功");
        TextView codeText = new TextView(getContext());
        codeText.setText("取货码：" + code);
        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText("继续兑换");
        cancel.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so any screen or dialog that the
            // callback opens does not appear under this one.
            dismiss();
            cancelInterface.cancelSeleted();
        });
        Button confirm = new Button(getContext());
        confirm.setText("查看兑换");
        confirm.setOnClickListener(v -> {
            dismiss();
            confirmInterface.confirmSeleted();
        });
        // Cancel is added before confirm, so it sits on the left of the button row.
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(title);
        root.addView(codeText);
        root.addView(buttons);
        setContentView(root);
    }
}
