/*
 * Builds a dialog asking the user to accept the privacy policy and user agreement, with both
 * titles in its text turned into links. The Builder collects optional positive and negative
 * listeners. create then inflates the layout and wires the agreement and cancel views to those
 * listeners, passing the dialog and the matching DialogInterface button constant. It also adds the
 * link spans and returns the dialog without showing it. Back presses and outside touches cannot
 * close it, and the click handlers do not dismiss it, so the listeners must close it themselves.
 */
package com.qualeria.culturalJD.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.Util.JumpMethod;

public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        // 按钮监听
        private OnClickListener positiveButtonClickListener, negativeButtonClickListener;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        // 设置确定按钮和监听
        public Builder setPositiveButton(OnClickListener listener) {
            this.positiveButtonClickListener = listener;
            return this;
        }

        // 设置取消按钮和监听
        public Builder setNegativeButton(OnClickListener listener) {
            this.negativeButtonClickListener = listener;
            return this;
        }

        // 创建自定义样式Dialog
        public PrivacyDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化自定义样式的Dialog
            PrivacyDialog dialog = new PrivacyDialog(context, R.style.transcutestyle);
            // The layout is inflated with no parent, so its root layout params are ignored and the
            // MATCH_PARENT params below are used instead.
            View layout = inflater.inflate(R.layout.dialog_privacy_layout, null);
            // 添加到自定义样式的Dialog中
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            // 设置"确定"按钮
            if (positiveButtonClickListener != null) {
                layout.findViewById(R.id.agreement_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the dialog itself, so the listener can dismiss it.
                        positiveButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // 设置取消按钮
            if (negativeButtonClickListener != null) {
                layout.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            TextView privacyTv=layout.findViewById(R.id.privacy_tv);
            String privacy="《隐私政策》";
            String agreement="《用户协议》";
            callService(privacy,agreement,privacyTv);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(false);
            // Together with the line above, this means only the listeners can close the dialog.
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * Finds the first occurrence of each title in the TextView's current text and makes it an
         * underlined, theme-colored link that opens a fixed page in the browser. It must run after
         * the layout text is in place. If a title is missing, indexOf returns -1 and setSpan
         * throws on the negative start.
         */
        private void callService(final String privacy,final String agreement,final TextView textView) {
            SpannableStringBuilder params = new SpannableStringBuilder(textView.getText().toString());
            int index=textView.getText().toString().indexOf(privacy);
            int userIndex=textView.getText().toString().indexOf(agreement);
            params.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpMethod.openBrowser(context, "https://static.example/app/privacy_agreement.html");
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    // super applies the link color and underline; the color is then replaced with
                    // the theme color.
                    super.updateDrawState(ds);
                    ds.setColor(textView.getResources().getColor(R.color.color_theme));
                    ds.setUnderlineText(true);
                }
            }, index, index+privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            params.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    JumpMethod.openBrowser(context, "https://static.example/app/user_agreement.html");
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(textView.getResources().getColor(R.color.color_theme));
                    ds.setUnderlineText(true);
                }
            }, userIndex, userIndex+agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight hides the press background that LinkMovementMethod draws on
            // a tapped span.
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setText(params);

            // Without LinkMovementMethod, the TextView does not pass taps to
            // ClickableSpan.onClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
