package com.qualeria.culturalShanghai.event.filter;

/**
 * Implementations return 0 to let a click through. Any other value stops the filter chain.
 */
public interface IFilter {

    /**
     * 返回 0 表示通过过滤
     * @return
     */
    int filter();

}
