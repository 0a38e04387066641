/*
 * Response bean carrying the messages list that a poll answer holds.
 */
package com.selvivel.assistant.common.entity;

import java.util.List;

public class MessageList extends Entity {
	private static final long serialVersionUID = 1L;
	public List<Message> messages;
}
