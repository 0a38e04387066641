/*
 * Pairs a result code from IResultCode with a detail message, which may be null.
 */
package com.selvivel.assistant.common.share.core;

public class ShareResult implements IResultCode {
	public int code;
	public String detail;
	
	public ShareResult(int code, String detail){
		this.code = code;
		this.detail = detail;
	}

}
