/*
 * Single callback reporting a sign-in outcome as a boolean flag.
 */
package com.ixladex.interfaces;

public interface AdminSignInSuccessInterface {
    void signInSuccess(boolean isSuccess);
}
