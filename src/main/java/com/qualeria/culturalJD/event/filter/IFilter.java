package com.qualeria.culturalJD.event.filter;

/**
 * Description:过滤器标识</br>
 */
public interface IFilter {
    /**
     * 过滤事件
     * @return 过滤码
     */
    public int filter();
}
