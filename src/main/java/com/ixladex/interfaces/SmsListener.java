/*
 * Single callback delivering the text of a received message.
 */
package com.ixladex.interfaces;

public interface SmsListener {
    void messageReceived(String messageText);
}
