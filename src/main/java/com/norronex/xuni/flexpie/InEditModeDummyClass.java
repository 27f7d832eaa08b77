/*
 * Pairs a name with a double value; the one-argument constructor picks a random value in [10, 100)
 * from Math.random() times 90 plus 10.
 */
package com.norronex.xuni.flexpie;

class InEditModeDummyClass{
    public InEditModeDummyClass(String n) {
        name = n;
        value = Math.random() * 90 + 10;
    }
    public InEditModeDummyClass(String n, double v) {
        name = n;
        value = v;
    }
    public String name;
    public double value=0;
}
