/*
 * Consent dialog that only lets the user move on after ticking an agree box. The agree row flips
 * agreed and restyles the check icon and next button. The next button calls the host activity's
 * onNext and dismisses, or shows a hint toast while not agreed. The cancel icon calls
 * onDialogClosed before dismissing. Back presses and outside touches are disabled, so only these
 * two controls close the dialog.
 */
package com.qualeria.culturalJD.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import app.common.ToastUtils;

public class EpidemicDialog extends BaseDialogFragment {
    private Button nextButton;
    private ImageView agreeIcon;

    /**
     * Starts false each time the dialog is created; flipped only by the agree row and read by
     * onNextClicked and refreshCheckState.
     */
    private boolean agreed = false;

    private void onNextClicked() {
        if (agreed) {
            // Requires the host activity to implement NextStepListener. When the fragment has no
            // activity, nothing happens and the dialog stays open.
            NextStepListener listener = (NextStepListener) getActivity();
            if (listener != null) {
                listener.onNext();
                dismiss();
            }
        } else {
            ToastUtils.showMessage(getString(R.string.epidemic_dialog_do_next_hint));
        }
    }

    /**
     * Uses views found in initView, so it may only run after initView has assigned agreeIcon and
     * nextButton.
     */
    private void refreshCheckState() {
        if (agreed) {
            agreeIcon.setBackgroundResource(R.drawable.ic_radio_checked);
            nextButton.setBackgroundResource(R.drawable.bg_dialog_epidemic_btn_s);
        } else {
            agreeIcon.setBackgroundResource(R.drawable.ic_radio_uncheck);
            nextButton.setBackgroundResource(R.drawable.bg_dialog_epidemic_btn_n);
        }
    }

    /**
     * Sets no arguments, so parseArguments receives null and ignores it.
     */
    public static EpidemicDialog newInstance() {
        EpidemicDialog dialog = new EpidemicDialog();
        return dialog;
    }

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    @Override
    protected void initView(View view) {
        TextView viewProtocol = view.findViewById(R.id.protocol_tv);
        RelativeLayout viewAgree = view.findViewById(R.id.agree_rl);
        agreeIcon = view.findViewById(R.id.agree_iv);
        nextButton = view.findViewById(R.id.next_btn);
        ImageView viewCancel = view.findViewById(R.id.cancel_iv);

        String hint = getString(R.string.epidemic_dialog_hint);
        SpannableString spannableString = new SpannableString(hint);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_normal));
        // Colours the first 7 characters of the hint. The hint string must be at least 7
        // characters long, or setSpan throws; for a 20-character hint, characters 0 to 6 get
        // text_normal and the rest keep the default colour.
        spannableString.setSpan(colorSpan, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        viewProtocol.setText(spannableString);

        // Called once here so the icon and button match the initial unticked state before any
        // click.
        refreshCheckState();

        viewAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    agreed = false;
                } else {
                    agreed = true;
                }
                refreshCheckState();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close path checks the type first, so an activity without the listener is
                // simply dismissed.
                if (getActivity() instanceof NextStepListener) {
                    ((NextStepListener) getActivity()).onDialogClosed();
                }
                dismiss();
            }
        });
    }

    @Override
    protected Boolean isDialogCancelable() {
        // Together with the override below, this stops back presses and outside touches, forcing a
        // choice through the dialog's buttons.
        return false;
    }

    @Override
    protected Boolean isOutsideTouchCancelable() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_epidemic;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface NextStepListener {
        void onNext();

        /** The dialog closed without "next". */
        void onDialogClosed();
    }
}
