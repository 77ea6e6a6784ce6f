/*
 * Builds a non-cancelable consent dialog from a layout whose text view holds two bracketed
 * document titles. The Builder collects optional agree and cancel listeners. create() then
 * inflates the layout, wires those listeners to two text views, and turns each title in the
 * privacy text into a themed, underlined link that opens its web page through H5Router.
 * setPositiveButton and setNegativeButton have to be called before create(), because create()
 * attaches click handlers only for listeners that are non-null at that moment.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import app.common.H5Router;

/**
 * Custom dialog with user agreement & privacy policy
 */

public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public PrivacyDialog.Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public PrivacyDialog.Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Neither text view dismisses the dialog. A click only forwards the dialog and
         * BUTTON_POSITIVE or BUTTON_NEGATIVE to the listener, so closing the dialog is up to that
         * listener.
         */
        public PrivacyDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog
            final PrivacyDialog dialog = new PrivacyDialog(context, R.style.transcutestyle);
            View layout = inflater.inflate(R.layout.dialog_privacy_layout, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            if (positiveListener != null) {
                (layout.findViewById(R.id.agreement_tv)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            if (negativeListener != null) {
                (layout.findViewById(R.id.cancel_tv)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            // The spans are applied to the text the layout already gives privacy_tv, so that text
            // must contain both titles.
            setAgreementLinks("《隐私政策》", "《用户协议》", (TextView)layout.findViewById(R.id.privacy_tv));

            dialog.setContentView(layout);
            // With both flags off, neither a touch outside nor the back key closes the dialog, so
            // it stays until code calls dismiss().
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * Finds each title by its first occurrence in the view's text and covers exactly its
         * characters with a ClickableSpan; for example, a title of length 6 found at index 10
         * spans 10 to 16. If a title is absent, indexOf gives -1 and setSpan throws
         * IndexOutOfBoundsException.
         */
        private void setAgreementLinks(String firstLink, String secondLink, final TextView privacyView){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(privacyView.getText().toString());
            int firstBegin = privacyView.getText().toString().indexOf(firstLink);
            final int secondBegin = privacyView.getText().toString().indexOf(secondLink);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 隐私政策 url
                    H5Router.openH5Page(context, "https://agreements.example/app/privacy_agreement.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // The super call applies the default link styling first; the color is then
                    // replaced with the theme color and the underline kept.
                    super.updateDrawState(ds);
                    ds.setColor(privacyView.getResources().getColor(R.color.color_theme));
                    ds.setUnderlineText(true);
                }
            }, firstBegin, firstBegin + firstLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 用户协议 url
                    H5Router.openH5Page(context, "https://agreements.example/app/user_agreement.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(privacyView.getResources().getColor(R.color.color_theme));
                    ds.setUnderlineText(true);
                }
            }, secondBegin, secondBegin + secondLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A transparent highlight keeps the link from showing a colored background while it is
            // pressed.
            privacyView.setHighlightColor(Color.TRANSPARENT);
            privacyView.setText(spannableStringBuilder);
            // LinkMovementMethod is what routes taps on the text to the ClickableSpans; without it
            // their onClick is never called.
            privacyView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
