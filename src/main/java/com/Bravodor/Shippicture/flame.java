package com.Bravodor.Shippicture;

/**
 * The database node of the config: its version "mails" and the config itself.
 */
public class flame {
    public long mails;
    public onboard renowned;
}
