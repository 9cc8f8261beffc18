/*
 * Comment-click hook taking a course id; its default body does nothing.
 */
package com.ixdalio.notyu.listener;

public class ClickToCommentListener {
	/** 点击评论 **/
	public void toComment(String courseId) {
	}

}
