/*
 * Declares no members of its own; OrderFragment checks for this type to switch into history mode.
 */
package com.qualeria.culturalJD.activity.my;

public class IActivityMyHistoryOrder extends IActivityMyOrder {
}
