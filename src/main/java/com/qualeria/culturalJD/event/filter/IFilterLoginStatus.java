/*
 * Always returns 0, so this filter lets every click through.
 */
package com.qualeria.culturalJD.event.filter;

/**
 * Description:登录状态过滤器</br>
 */
public class IFilterLoginStatus implements IFilter {

    @Override
    public int filter() {
        return 0;
    }

}
