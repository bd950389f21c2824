package com.Bravodor.Shippicture;

/**
 * The database node of the config: its version "mails" and the config itself.
 */
public class ConfigNode {
    public long mails;
    public RemoteConfig renowned;
}
