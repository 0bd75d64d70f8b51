/*
 * Converts between text, float and long money values, treating integer longs as hundredths and
 * formatting them with at most two decimals and trailing zeros dropped.
 */
package com.gardetix.yilijia.utils;

import java.text.DecimalFormat;

public class DoubleUtil {

    /**
     * Returns null for null, empty or unparseable text instead of throwing.
     */
    public static Float getFloat(String val){
        Float num=null;
        if(val==null||val.equals("")){
            return num;
        }
        try {
            num = Float.parseFloat(val);
        }
        catch(Exception e)
        {

        }
        return num;
    }


    /**
     * Scales by 100 and rounds, e.g. 1.5f gives 150; null gives 0.
     */
    public static int getFloat(Float f){
        int num=0;
        try {
            if(f==null){
                return num;
            }
             num=Math.round(f*100);
        }
        catch(Exception e)
        {

        }
        return num;
    }

    /**
     * Formats hundredths as units: 5 gives ".05" from the pattern, then "0.05"; 150 gives "1.50",
     * then "1.5"; 200 gives "2"; -5 gives "-0.05"; null counts as 0 and gives "0".
     */
    public static String getPrice(Long money) {
        if (null == money) {
            money = 0l;
        }
        DecimalFormat df = new DecimalFormat("#.00");
        String result = df.format((double) money / 100);
        if (result.startsWith(".")) {
            result = "0" + result;
        }
        if (result.startsWith("-.")) {
            result = result.replace("-", "-0");
        }
        if (result.endsWith(".00")) {
            result = result.replace(".00", "");
        }
        if(result.contains(".") && result.endsWith("0")){
            result = result.substring(0,result.length()-1);
        }
        return result;
    }

    /**
     * Same trimming as getPrice, but the input is already in units, so 2.5 gives "2.5" and 3.0
     * gives "3".
     */
    public static String getPrice2(Double money) {
        if (null == money) {
            money = 0d;
        }
        DecimalFormat df = new DecimalFormat("#.00");
        String result = df.format(money);
        if (result.startsWith(".")) {
            result = "0" + result;
        }
        if (result.startsWith("-.")) {
            result = result.replace("-", "-0");
        }
        if (result.endsWith(".00")) {
            result = result.replace(".00", "");
        }
        if(result.contains(".") && result.endsWith("0")){
            result = result.substring(0,result.length()-1);
        }
        return result;
    }

    /**
     * Inverse of getPrice: parses units text to hundredths, e.g. ".5" becomes "0.5" and 50, "3."
     * becomes "3.0" and 300, and empty text gives 0; money must be non-null, and other unparseable
     * text yields 0.
     */
    public static long parseDouble(String money) {
        long result = 0;
        try {
            if (money.startsWith(".")) {
                money = "0" + money;
            }
            if (money.startsWith("-.")) {
                money = money.replace("-", "-0");
            }
            if (money.endsWith(".")) {
                money = money + "0";
            }
            result = Math.round(Double.parseDouble((money.equals("")||money.equals(".")) ? "0" : money) * 100d);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * Returns 0 for null, empty or unparseable text.
     */
    public static int getInt(String val){
        int num=0;
        if(val==null||val.equals("")){
            return num;
        }
        try {
            num = Integer.parseInt(val);
        }
        catch(Exception e)
        {

        }
        return num;
    }
}
