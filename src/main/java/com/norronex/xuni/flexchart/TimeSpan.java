/*
 * Holds a duration as a long tick count, one millisecond per tick since TicksPerSecond is 1000.
 * totalSeconds and totalDays use integer division, so partial units are dropped.
 */
package com.norronex.xuni.flexchart;

class TimeSpan {

    public static long TicksPerSecond = 1000;
    private long ticks;

    public TimeSpan(long ms) {
        ticks = ms;
    }

    public long totalSeconds() {
        return ticks / TicksPerSecond;
    }

    public long totalDays(){
        return ticks / 86400000L;
    }

    public static TimeSpan fromSeconds(long seconds) {
        long ticks = seconds * TicksPerSecond;
        return new TimeSpan(ticks);
    }

    public static TimeSpan fromDays(Number days) {
        long ticks = days.longValue() * TicksPerSecond * 3600 * 24;
        return new TimeSpan(ticks);
    }

    public long getTicks() {
        return ticks;
    }
}
