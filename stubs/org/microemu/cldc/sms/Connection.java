/*
 * Stand-in for the phone's SMS: replaces MicroEmulator's sms connection (microemu-jsr-120), which makes
 * no message. newMessage makes a text message; send prints its address and text instead of sending.
 * It must come before the microemu-jsr-120 jar on the classpath.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

	private String address;

	public javax.microedition.io.Connection open(String name) throws IOException {
		address = name;
		return this;
	}

	public Message newMessage(String type) {
		return newMessage(type, address);
	}

	public Message newMessage(String type, final String to) {
		return new TextMessage() {
			private String address = to, text;
			public String getAddress() { return address; }
			public void setAddress(String a) { address = a; }
			public Date getTimestamp() { return null; }
			public String getPayloadText() { return text; }
			public void setPayloadText(String t) { text = t; }
		};
	}

	public int numberOfSegments(Message message) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("the stand-in receives no messages");
	}

	public void send(Message message) throws IOException {
		System.out.println("SMS to " + message.getAddress() + ": " + ((TextMessage) message).getPayloadText());
	}

	public void setMessageListener(MessageListener listener) {
	}

	public void close() {
	}
}
