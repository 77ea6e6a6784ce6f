package app.adapter3;

/**
 * Item显示提供接口
 */
public interface ItemProvider {
    /**
     * 返回显示条目个数
     */
    int getCount();

    /**
     * 返回对应索引的Item显示数据
     */
    Object getItem(int position);
}
