/*
 * Serializable base that makes the app's entities network beans.
 */
package com.selvivel.assistant.common.entity;

import co.zhiliao.anynet.NetBean;

import java.io.Serializable;

public class Entity extends NetBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
}
