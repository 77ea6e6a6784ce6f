/*
 * Adds nothing to MyCommentBean; it gives activity comments their own type with identical fields.
 */
package com.qualeria.culturalJD.object;

public class MyActivityCommentBean extends MyCommentBean {
	
}
