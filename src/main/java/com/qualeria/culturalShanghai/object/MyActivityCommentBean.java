/*
 * Declares a distinct subtype of MyCommentBean that adds no fields or methods.
 */
package com.qualeria.culturalShanghai.object;

public class MyActivityCommentBean extends MyCommentBean
{
}
