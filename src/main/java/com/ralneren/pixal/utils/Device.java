/*
 * Groups public static string constants for model-number prefixes and manufacturer names. They
 * differ in letter case, for example "ONEPLUS" and "OnePlus", so a comparison must match each
 * constant's case.
 */
package com.ralneren.pixal.utils;

public class Device {
    public static String SAMSUNG_S8 = "SM-G95";
    public static String SAMSUNG_S7 = "SM-G93";
    public static String SAMSUNG_S6 = "SM-G92";
    public static String ONE_PLUS = "ONEPLUS";
    public static String HONOR_8 = "FRD-L02";
    public static String SAMSUNG_NOTE_8 = "SM-N95";

    public static String DEVICE_MANUFACTURER_SAMSUNG = "SAMSUNG";
    public static String DEVICE_MANUFACTURER_MOTO = "MOTO";
    public static String DEVICE_MANUFACTURER_ONEPLUS = "OnePlus";
}
