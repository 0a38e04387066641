/*
 * Integer codes for share outcomes: zero is success, and each kind of failure has its own negative
 * value.
 */
package com.selvivel.assistant.common.share.core;

interface IResultCode {
	/**成功**/
	final static int SUCCESS = 0;
	/**没有授权**/
	final static int UNAUTHORIZED = -2;
	/**授权失败**/
	final static int AUTHORIZE_FAIL = -3;
	/**无效分享器**/
	final static int INVAILED = -1;
	/**取消操作**/
	final static int CANCEL = -4;
	/**失败**/
	final static int FAILURE = -5;
}
