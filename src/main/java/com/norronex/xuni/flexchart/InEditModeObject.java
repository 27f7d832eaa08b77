/*
 * A plain holder for a name and six double values, each set once by the constructor from the
 * parameter with the matching name.
 */
package com.norronex.xuni.flexchart;

class InEditModeObject {

    public String name;

    public double test1;
    public double test2;
    public double test3;
    public double test11;
    public double test22;
    public double test33;


    public InEditModeObject(String iName, double iTest1, double iTest2, double iTest3, double iTest11, double iTest22, double iTest33) {
        name = iName;
        test1 = iTest1;
        test11 = iTest11;
        test2 = iTest2;
        test22 = iTest22;
        test3 = iTest3;
        test33 = iTest33;

    }
}
