/*
 * Declares a separate subtype of MyCommentBean that adds no fields or methods.
 */
package com.qualeria.culturalShanghai.object;

public class MyVenueCommentBean extends MyCommentBean
{
}
