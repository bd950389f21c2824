package com.Bravodor.Shippicture;

/**
 * An ad slot parsed from a config string of eight parts separated by ';': network, unit id,
 * reward, base spacing, spacing increment, click limit, daily click cap and daily show cap. A
 * string with fewer parts leaves the numbers 0 and the strings empty, so the slot stays off.
 */
public class AdSlot {
    String network = "";
    String unitId = "";
    long reward;
    long baseSpacing;
    long spacingIncrement;
    long clickNumbersToStop;
    long dailyClickCap;
    long dailyShowCap;

    AdSlot(String slot) {
        String[] parts = slot.split(";");
        if (parts.length < 8) {
            return;
        }
        network = parts[0];
        unitId = parts[1];
        reward = Long.parseLong(parts[2]);
        baseSpacing = Long.parseLong(parts[3]);
        spacingIncrement = Long.parseLong(parts[4]);
        clickNumbersToStop = Long.parseLong(parts[5]);
        dailyClickCap = Long.parseLong(parts[6]);
        dailyShowCap = Long.parseLong(parts[7]);
    }
}
