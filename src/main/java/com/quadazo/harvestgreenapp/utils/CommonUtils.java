package com.quadazo.harvestgreenapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtils {

    /**
     * Reformats a date or time string, e.g. "2026-03-05" from "yyyy-MM-dd" to "MMM dd,yyyy" gives
     * "Mar 05,2026". Throws ParseException when the value does not match inputPattern.
     */
    public static String getStringFormat(String value, String inputPattern, String outputPattern) throws ParseException {
        SimpleDateFormat input = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat output = new SimpleDateFormat(outputPattern, Locale.US);
        return output.format(input.parse(value));
    }
}
