/*
 * Single callback reporting a poll submission result as a boolean.
 */
package com.ixladex.interfaces;

public interface PollSubmitted {
    void isPollSubmitted(boolean isPollSubmitted);
}
