/*
 * Breaks a java.util.Date into year, month, day, hour, minute and second fields and rebuilds a
 * Date from them. Its static helpers pick time-axis steps and labels for the chart. Increments are
 * measured in seconds on the TmInc scale, where negative values stand for fractions of a second.
 * manualTimeInc maps a format string to a base unit, and niceTimeSpan climbs the unit tiers from
 * that unit, returning the first listed multiple that covers a suggested span. roundTime clears
 * the fields below the chosen unit and rounds that unit's field with tround.
 */
package com.norronex.xuni.flexchart;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

class TimeHelper {

    /**
     * The fields hold the deprecated Date getter values, so year is an offset from 1900 and month
     * runs from 0 to 11. getTimeAsDateTime feeds them back to the matching constructor.
     */
    private int year, month, day;
    private int hour, minute, second;
    /**
     * Multipliers that getNiceInc tries in order for each unit tier; this seconds array also
     * serves the minute tier.
     */
    private static int SECONDS_MINUTES_ARRAY[] = { 1, 2, 5, 10, 15, 30 };
    private static int HOURS_ARRAY[] = { 1, 3, 6, 12 };
    private static int DAYS_ARRAY[] = { 1, 2, 7, 14 };
    private static int MONTHS_ARRAY[] = { 1, 2, 3, 4, 6 };
    private static int YEARS_ARRAY[] = { 1, 2, 5, 10, 20, 50 };

    public TimeHelper(Date time) {
        init(time);
    }

    /**
     * The long is read by fromOADate as a whole day count.
     */
    public TimeHelper(long time) {
        Date d = fromOADate(time);
        init(d);
    }

    private void init(Date time) {
        // A null date leaves every field at zero.
        if(time != null) {
            this.year = time.getYear();
            this.month = time.getMonth();
            this.day = time.getDate();
            this.hour = time.getHours();
            this.minute = time.getMinutes();
            this.second = time.getSeconds();
        }
    }

    public Date getTimeAsDateTime() {
        // The Date constructor is lenient, so a field that rounding pushes out of range, such as
        // 60 seconds, carries into the next field.
        return new Date(year, month, day, hour, minute, second);
    }

    private double getTimeAsDouble() {
        return getTimeAsDateTime().getTime();
    }

    /**
     * Snaps x down to a multiple of inc. When up is set and x is not already on a multiple, it
     * adds the whole part of inc. For x = 7 and inc = 5, floor(7 / 5) * 5 = 5, and up gives 10.
     */
    private static int tround(int x, double inc, boolean up) {
        int rx;
        double times = Math.floor(x / inc);
        rx = (int)(times * inc);
        if (up && rx != x) {
            double frac = inc - (inc % 1.0);
            rx += frac;
        }
        return (int)Math.floor(rx);
    }

    public static double roundTime(double x, double inc, boolean up) {
        double rx = x;
        // Converts inc from days to seconds so it can be compared with the TmInc thresholds. For
        // inc = 1/24 this gives 3600, which lands in the hour tier and rounds the hour with a step
        // of 1.
        double tinc = 24.0 * inc * 60 * 60;
        if (tinc > 0) {
            // x is truncated to a whole day count before fromOADate turns it into a Date.
            TimeHelper time = new TimeHelper((long)x);
            // Every tier past the seconds one zeroes the fields finer than its unit before
            // rounding its own field.
            if (tinc < TmInc.minute) {
                time.second = tround(time.second, tinc, up);
                // rx becomes the epoch milliseconds of the rebuilt date.
                rx = time.getTimeAsDouble();
            }
            else {
                time.second = 0;
                if (tinc < TmInc.hour) {
                    time.minute = tround(time.minute, tinc / TmInc.minute, up);
                    rx = time.getTimeAsDouble();
                }
                else {
                    time.minute = 0;
                    if (tinc < TmInc.day) {
                        time.hour = tround(time.hour, tinc / TmInc.hour, up);
                        rx = time.getTimeAsDouble();
                    }
                    else {
                        time.hour = 0;
                        if (tinc < TmInc.month) {
                            time.day = tround(time.day, tinc / TmInc.day, up);
                            rx = time.getTimeAsDouble();
                        }
                        else {
                            // Day 1, because the day of the month starts at 1.
                            time.day = 1;
                            if (tinc < TmInc.year) {
                                if (time.month != 1) {
                                    time.month = tround(time.month, tinc / TmInc.month, up);
                                }
                                rx = time.getTimeAsDouble();
                            }
                            else {
                                time.month = 0;
                                time.year = tround(time.year, tinc / TmInc.year, up);
                                rx = time.getTimeAsDouble();
                            }
                        }
                    }
                }
            }
        }
        else {
            double y, frac;
            y = rx - tinc;
            frac = (y / inc) * inc;
            rx = tinc + (up && (frac != y) ? frac + inc : frac);
        }
        return rx;
    }

    /**
     * Turns a TmInc value into a span. Values above tickf1 count seconds, and maxtime gives the
     * default of one second. A tickfN value gives 10^(7 - N) ticks, so tickf1 yields 10^6 and
     * tickf6 yields 10.
     */
    private static TimeSpan timeSpanFromTMInc(long tinc) {
        TimeSpan ts = TimeSpan.fromSeconds(1);
        if ((tinc) != (int) TmInc.maxtime) {
            if (tinc > TmInc.tickf1) {
                ts = TimeSpan.fromSeconds(tinc);
            }
            else {
                long ticks = 1;
                long fixedTinc = tinc + 7;
                while (fixedTinc > 0) {
                    ticks *= 10;
                    fixedTinc--;
                }
                ts = new TimeSpan(ticks);
            }
        }
        return ts;
    }

    /**
     * Finds the finest unit a format string shows, checking in the order fraction, s, m, h or H,
     * d, M, y. Lower-case m is checked before M, so "H:mm" means minutes and "MMM d" means days.
     * Null or empty formats, and formats with none of these letters, give one second.
     */
    private static double manualTimeInc(String format) {
        double tinc = TmInc.second;
        if (format == null || format.length() == 0) {
            return tinc;
        }
        int ifmt;
        // The first f starts at tickf1, and each directly following f, up to five more, lowers it
        // by one, so "ss.fff" gives -3. An f right after % stays at tickf1.
        if ((ifmt = format.indexOf('f')) >= 0) {
            tinc = TmInc.tickf1;
            if (ifmt <= 0 || format.charAt(ifmt - 1) != '%') {
                for (int i = 1; i < 6; i++) {
                    if (ifmt + i < format.length() && format.charAt(ifmt + i) == 'f') {
                        tinc--;
                    }
                    else {
                        break;
                    }
                }
            }
            return tinc;
        }

        if (format.indexOf('s') >= 0) {
            return tinc;
        }

        if ((ifmt = format.indexOf('m')) >= 0) {
            tinc = TmInc.minute;
        }
        else {
            if ((ifmt = format.indexOf('h')) >= 0 || (ifmt = format.indexOf('H')) >= 0) {
                tinc = TmInc.hour;
            }
            else {
                if ((ifmt = format.indexOf('d')) >= 0) {
                    tinc = TmInc.day;
                }
                else {
                    if ((ifmt = format.indexOf('M')) >= 0) {
                        tinc = TmInc.month;
                    }
                    else {
                        if ((ifmt = format.indexOf('y')) >= 0) {
                            tinc = TmInc.year;
                        }
                    }
                }
            }
        }
        return tinc;
    }

    /**
     * Returns the first array entry times tinc that is at least sec, or 0 when none is. For sec =
     * 20 and tinc = 1, the seconds array gives 30.
     */
    private static double  getNiceInc(int[] incArray, double sec, double tinc)  {
        double inc;
        for (int i = 0; i < incArray.length; i++) {
            inc = incArray[i] * tinc;
            if (sec <= inc) {
                return inc;
            }
        }
        return 0;
    }

    /**
     * Picks a tidy step at least as large as the suggested span wherever a tier allows it,
     * starting from the format's unit or from seconds.
     */
    public static TimeSpan niceTimeSpan(TimeSpan tsSuggest, String format) {
        double tinc;
        if (format != null && format.length() > 0) {
            tinc = manualTimeInc(format);
        }
        else {
            tinc = TmInc.second;
        }

        // The sub-second path runs only for fractional formats. totalSeconds truncates, so it also
        // needs a suggestion under 10000 ms.
        if (tinc < TmInc.second && tsSuggest.totalSeconds() < 10) {
            double inc, ticks, interval;

            ticks = tsSuggest.getTicks();
            inc = timeSpanFromTMInc((long)tinc).getTicks();

            // largest power-of-ten multiple not below the suggested ticks / 10
            while(ticks > inc * 10) {
                inc = inc * 10;
            }

            // pick 1, 2, 5 or 10 times that step
            interval = inc;
            if(ticks > interval) {
                interval = 2 * inc;
            }
            if(ticks > interval) {
                interval = 5 * inc;
            }
            if(ticks > interval) {
                interval = 10 * inc;
            }
            // Example: tinc = -6 starts at 10 ticks. For 3500 ticks the loop stops at 1000, and
            // the steps above settle on 5000.
            return new TimeSpan((long)interval);
        }
        else {
            double sec = Math.ceil(tsSuggest.totalSeconds());
            double inc;
            double niceInc;

            // A zero suggestion returns the span of the base unit.
            if (sec == 0.0) {
                return timeSpanFromTMInc((long)tinc);
            }

            // Each tier tries its multiples only while sec is below that tier's ceiling.
            // Otherwise, or when no multiple fits, tinc rises to the next unit and the next tier
            // runs. For "H:mm" and 1800 s, the hour tier tries 60, 120, 300, 600, 900 and 1800 and
            // returns 30 minutes.
            if (tinc < TmInc.minute) {
                if (sec < TmInc.minute) {
                    niceInc = getNiceInc(SECONDS_MINUTES_ARRAY, sec, tinc);
                    if (niceInc != 0) {
                        return TimeSpan.fromSeconds((long)niceInc);
                    }
                }
                tinc = TmInc.minute;
            }

            if (tinc < TmInc.hour) {
                if (sec < TmInc.hour) {
                    niceInc = getNiceInc(SECONDS_MINUTES_ARRAY, sec, tinc);
                    if (niceInc != 0) {
                        return TimeSpan.fromSeconds((long)niceInc);
                    }
                }
                tinc = TmInc.hour;
            }

            if (tinc < TmInc.day) {
                if (sec < TmInc.day) {
                    niceInc = getNiceInc(HOURS_ARRAY, sec, tinc);
                    if (niceInc != 0) {
                        return TimeSpan.fromSeconds((long)niceInc);
                    }

                }
                tinc = TmInc.day;
            }

            if (tinc < TmInc.month) {
                if (sec < TmInc.month) {
                    niceInc = getNiceInc(DAYS_ARRAY, sec, tinc);
                    if (niceInc != 0) {
                        return TimeSpan.fromSeconds((long)niceInc);
                    }
                }
                tinc = TmInc.month;
            }

            if (tinc < TmInc.year) {
                if (sec < TmInc.year) {
                    niceInc = getNiceInc(MONTHS_ARRAY, sec, tinc);
                    if (niceInc != 0) {
                        return TimeSpan.fromSeconds((long)niceInc);
                    }
                }
                tinc = TmInc.year;
            }

            // Spans of 100 years or more, or spans for which no year multiple fits, fall back to a
            // 100-year step.
            inc = TmInc.year * 100;
            if (sec < inc) {
                niceInc = getNiceInc(YEARS_ARRAY, sec, tinc);
                if (niceInc != 0) {
                    inc = niceInc;
                }
            }
            return TimeSpan.fromSeconds((long)inc);
        }
    }

    /**
     * Returns whole days of the nice span, truncated, so steps under a day give 0. A daySpan of 3
     * with no format climbs to the day tier and returns 7.
     */
    public static long niceTimeUnit(int daySpan, String format) {
        TimeSpan ts = TimeSpan.fromDays(daySpan);
        TimeSpan niceTs = niceTimeSpan(ts, format);
        return niceTs.totalDays();
    }

    /**
     * Chooses a label pattern from the day difference, growing coarser as the span grows. A 10-day
     * range is above 2 days but not above 14 days, so it gets "ddd d".
     */
    public String getTimeDefaultFormat(int endDay, int startDay){
        long totalSecs;
        TimeSpan ts;
        long ticks;
        String timeFormat = "s";

        ts = TimeSpan.fromDays(endDay - startDay);
        totalSecs = ts.totalSeconds();

        if (totalSecs > TmInc.year * 2) {
            timeFormat = "yyyy";
        }
        else if (totalSecs > TmInc.year) {
            timeFormat = "MMM yy";
        }
        else if (totalSecs > TmInc.month * 3) {
            timeFormat = "MMM";
        }
        else if (totalSecs > TmInc.day * 14) {
            timeFormat = "MMM d";
        }
        else if (totalSecs > TmInc.day * 2) {
            timeFormat = "ddd d";
        }
        else if (totalSecs > TmInc.day) {
            timeFormat = "ddd H:mm";
        }
        else if (totalSecs > TmInc.hour) {
            timeFormat = "H:mm";
        }
        else if (totalSecs >= TmInc.second) {
            timeFormat = "H:mm:ss";
        }
        else if (totalSecs > 0) {
            // Adds one f for each tenfold step needed to bring the tick count up to a full second.
            timeFormat = "s.";
            ticks = ts.getTicks();
            while (ticks < TimeSpan.TicksPerSecond) {
                ticks *= 10;
                timeFormat += "f";
            }
        }
        return timeFormat;
    }

    public static Calendar createCalendarFromMilliseconds(Number number) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeInMillis(number.longValue());
        return calendar;
    }

    public static Number toOADate(Date date) {
        long oa = date.getTime();
        return oa;
    }

    public static Date fromOADate(Number oa) {

        Date date = new Date(1899, 11, 30);
        long origin = date.getTime();
        double n = oa.longValue();
        n = Math.floor(n);
        n = oa.longValue() - (n - n%1.0);

        Number num = oa.longValue() < 0 ? (long)Math.floor(oa.longValue()) - (long)n : oa;

        // Adds the day count to the origin instant at 86,400,000 ms per day.
        Date d = new Date(origin + (num.longValue() * 1000 * 3600 * 24));

        return d;
    }
}
