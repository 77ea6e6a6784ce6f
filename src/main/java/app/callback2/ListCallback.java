package app.callback2;

import java.util.List;

/**
 * 列表数据加载完成回调接口。
 */
public interface ListCallback {
    /**
     * 列表数据加载完成时的回调方法。
     *
     * @param results 加载到的列表结果
     */
    void onListLoaded(List results);
}
