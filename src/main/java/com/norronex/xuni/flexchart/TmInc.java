/*
 * Time units in seconds that TimeHelper uses as increments, with the month fixed at 31 days and
 * the year at 365 days. The negative tickf values mark fractional seconds by digit count, and
 * maxtime equals Integer.MAX_VALUE.
 */
package com.norronex.xuni.flexchart;

class TmInc {

    public static final double tickf1     =  -1.0;
    public static final double tickf2     =  -2.0;
    public static final double tickf3     =  -3.0;
    public static final double tickf4     =  -4.0;
    public static final double tickf5     =  -5.0;
    public static final double tickf6     =  -6.0;
    public static final double tickf7     =  -7.0;
    public static final double second     =   1.0;
    public static final double minute     =  60.0;
    public static final double hour       =  3600.0;
    public static final double day        =  86400.0;
    public static final double week       =  604800.0;
    public static final double month      =  2678400.0;
    public static final double year       =  31536000.0;
    public static final double maxtime    =  2147483647.0;

}
