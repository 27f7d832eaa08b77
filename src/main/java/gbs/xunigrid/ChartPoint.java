package gbs.xunigrid;

/**
 * One point of a dashboard chart: its label and value.
 */
public class ChartPoint {
    private final String name;
    private final double value;

    public ChartPoint(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
