package com.selvivel.assistant.common.share.core;

/**
 * 用于登录验证
 *
 */
public interface IAuthListener {
	/**
	 * 登录验证成功
	 */
	void onAuthSuccess();
	/**
	 * 登录验证失败
	 */
	void onAuthFailure(String errordetail);
	/**
	 * 取消登录验证
	 */
	void onAuthCancel();
}
