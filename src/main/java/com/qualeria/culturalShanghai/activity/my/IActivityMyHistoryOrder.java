/*
 * Reuses the order screen unchanged, as a subclass that adds no members.
 */
package com.qualeria.culturalShanghai.activity.my;

public class IActivityMyHistoryOrder extends IActivityMyOrder
{
}
