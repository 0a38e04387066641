/*
 * Bean of the splash image answer, which getWelcomeImage also caches on disc.
 */
package com.selvivel.assistant.common.entity;

public class WelcomeImage extends Entity {
	private static final long serialVersionUID = 1L;
	public String shanpingUrl;
}
