package app.picker.popup;

import app.picker.config.PickerConfig;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.R;

import java.util.List;

/**
 * app.picker.popup
 * 选择器 弹窗
 */
public class PickerPopup extends BasePopup implements View.OnClickListener {

    private WheelOptions listener;

    /**
     * config must be set before initPickerView, because BasePopup's constructor only stores the
     * context.
     */
    public PickerPopup(PickerConfig config) {
        super(config.context);
        this.config = config;
        initPickerView(config.context);
    }

    @Override
    public boolean isDialogMode() {
        return config.dialogMode;
    }

    public void setItems(List options) {
        setPickerItems(options, null, null);
    }

    /**
     * Expects getCurrentItems to return at least three positions. Nothing is reported without
     * optionsSelectListener.
     */
    public void onSubmit() {
        if (config.optionsSelectListener != null) {
            int[] optionsCurrentItems = listener.getCurrentItems();
            config.optionsSelectListener.onOptionsSelect(
                    optionsCurrentItems[0],
                    optionsCurrentItems[1],
                    optionsCurrentItems[2],
                    contentView);
        }
    }

    /**
     * The stored selection is reapplied after new data is set.
     */
    public void setPickerItems(List option, List options2, List options3) {
        listener.setItems(option, options2, options3);
        notifyResult();
    }

    /**
     * 设置选中的item位置
     *
     * @param option1 数据1
     * @param option2 数据2
     * @param option3 数据3
     */
    public void setSelectedOptions(int option1, int option2, int option3) {
        // Kept in config, so later calls to setPickerItems apply them again.
        config.option1 = option1;
        config.option2 = option2;
        config.option3 = option3;
        notifyResult();
    }

    private void notifyResult() {
        if (listener != null) {
            // 设置当前的item位置
            listener.setCurrentItems(config.option1, config.option2, config.option3);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons are registered here, and each carries a String tag.
        String tag = (String) view.getTag();
        if (tag.equals("submit")) {
            onSubmit();
        } else if (tag.equals("cancel")) {
            if (config.cancelListener != null) {
                config.cancelListener.onClick(view);
            }
        }
        // Every click dismisses, after the submit or cancel handling.
        dismiss();
    }

    /**
     * Order matters. initView creates contentContainer, which the inflation and findView calls
     * need. updateCancelable runs before any dialog exists, so it does nothing.
     */
    private void initPickerView(Context context) {
        updateCancelable();
        initView();
        initAnimation();
        onViewCreated();
        config.getClass();
        LayoutInflater.from(context).inflate(config.layoutRes, contentContainer);
        TextView tvTitle = (TextView) findView(R.id.tvTitle);
        RelativeLayout toolbar = (RelativeLayout) findView(R.id.rv_topbar);
        Button btnSubmit = (Button) findView(R.id.btnSubmit);
        Button btnCancel = (Button) findView(R.id.btnCancel);
        // 确定/取消
        btnSubmit.setTag("submit");
        btnCancel.setTag("cancel");
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSubmit.setText(TextUtils.isEmpty(config.submitText) ?
                context.getResources().getString(R.string.pickerview_submit) : config.submitText);
        btnCancel.setText(TextUtils.isEmpty(config.cancelText) ?
                context.getResources().getString(R.string.pickerview_cancel) : config.cancelText);
        tvTitle.setText(TextUtils.isEmpty(config.titleText) ? "" : config.titleText);
        // 颜色设置
        btnSubmit.setTextColor(config.submitColor);
        btnCancel.setTextColor(config.cancelColor);
        tvTitle.setTextColor(config.titleColor);
        toolbar.setBackgroundColor(config.topBarColor);
        // 文字大小
        btnSubmit.setTextSize(config.buttonTextSize);
        btnCancel.setTextSize(config.buttonTextSize);
        tvTitle.setTextSize(config.titleTextSize);

        // 选项布局
        LinearLayout layoutOptions = (LinearLayout) findView(R.id.optionspicker);
        layoutOptions.setBackgroundColor(config.pickerBgColor);
        listener = new WheelOptions(layoutOptions, config.wheelConfig);
        config.getClass();
        listener.setDividerColor(config.dividerColor);
        listener.setLineSpacing(config.lineSpacing);       // 线间距
        listener.setTypeface(config.typeface);              // 字体设置
        listener.setRange(config.rangeStart, config.rangeEnd, config.rangeCenter);
        listener.setLabels(config.labelFirst, config.labelSecond, config.labelThird);
        listener.setCyclic(config.cyclicFirst, config.cyclicSecond, config.cyclicThird);            // 可以滚动
        listener.setCyclicEnabled(config.cyclic);
        // Outside taps dismiss only when the popup is cancelable.
        setTouchOutsideDismiss(config.cancelable);                              // 外部点击消失
        // 外观设置
        listener.setTextColorOut(config.textColorOut);         // 外部文本颜色
        listener.setTextColorCenter(config.textColorCenter);    // 中间文本颜色
        listener.setItemsVisible(config.itemsVisible);    // 设置要显示的项目
        listener.setTextSize(config.textSize);
        listener.setDividerType(config.dividerType);        // 分隔线型类
        listener.setLabelOffset(config.labelOffset);              // 标签偏移
    }

}
