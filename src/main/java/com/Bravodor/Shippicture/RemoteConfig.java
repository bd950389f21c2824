package com.Bravodor.Shippicture;

/**
 * The remote config: cached as JSON under "sincere" and stored as "renowned" in the database node.
 */
public class RemoteConfig {
    public long agrim;
    public long akhilesh;
    public long melanie;
    public long raped;
    public long viet;
    public String leaflet;
    public String sweden;
    public String kbps;
    public String upgraded;
    public String bring11;
    public String bring12;
    public String bring21;
    public String bring22;
    public String bring31;
    public String bring32;
    public String bring41;
    public String bring42;
}
