package app.ui;

import android.content.res.TypedArray;

/**
 * 使用回调方法处理 TypedArray。
 */
public interface TypedArrayCallback {
    /**
     * 应用自定义的样式或属性到组件。
     *
     * @param typedArray 包含自定义样式或属性的数组
     */
    void applyAttributes(TypedArray typedArray);
}
