package com.Bravodor.Shippicture;

/**
 * An ad slot parsed from a config string of eight parts separated by ';': network, unit id,
 * reward, base spacing, spacing increment, click limit, daily click cap and daily show cap. A
 * string with fewer parts leaves the numbers 0 and the strings empty, so the slot stays off.
 */
public class amir {
    String adjusting = "";
    String inmates = "";
    long bandhu;
    long parks;
    long felix;
    long muslim;
    long helping;
    long einstein;

    amir(String slot) {
        String[] parts = slot.split(";");
        if (parts.length < 8) {
            return;
        }
        adjusting = parts[0];
        inmates = parts[1];
        bandhu = Long.parseLong(parts[2]);
        parks = Long.parseLong(parts[3]);
        felix = Long.parseLong(parts[4]);
        muslim = Long.parseLong(parts[5]);
        helping = Long.parseLong(parts[6]);
        einstein = Long.parseLong(parts[7]);
    }
}
