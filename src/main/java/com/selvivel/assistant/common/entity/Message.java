/*
 * A message record whose identity is its numeric id: equals and hashCode use only id, and clone
 * copies every field into a new instance.
 */
package com.selvivel.assistant.common.entity;

public class Message extends Entity {
	private static final long serialVersionUID = -3200191238969427908L;
	public int id;
	public String desc;
	public String publishTime;
	public String title;
	public String url;
	
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		if(o instanceof Message) {
			Message m = (Message) o;
			// Two messages with id 5 but different titles are equal, so a hash set keeps only one
			// of them.
			if(m!=null && this.id == m.id) {
				equals = true;
			}
		}
		return equals;
	}

	@Override
	public int hashCode() {
		return id;
	}
	
	@Override
	public Message clone() {
		Message msg = new Message();
		msg.id = this.id;
		msg.desc = this.desc;
		msg.publishTime = this.publishTime;
		msg.title = this.title;
		msg.url = this.url;
		return msg;
	}
}
