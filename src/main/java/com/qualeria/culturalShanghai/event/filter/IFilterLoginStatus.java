/*
 * Filter whose check always returns 0, so it never blocks a click.
 */
package com.qualeria.culturalShanghai.event.filter;

public class IFilterLoginStatus implements IFilter {

    @Override
    public int filter() {
        return 0;
    }
}
