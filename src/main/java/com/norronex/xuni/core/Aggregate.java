/*
 * Computes one summary statistic over a list, optionally reading a named getter from each item by
 * reflection. A single pass skips null items. It tracks min and max among Comparable items and
 * adds Number and Boolean items into BigDecimal sums and sums of squares. The switch then derives
 * the requested statistic from these totals.
 */
package com.norronex.xuni.core;

import com.norronex.xuni.core.util.ReflectionUtil;

import java.math.BigDecimal;
import java.util.List;

public enum Aggregate {
    NONE,
    SUM,/*求和的值*/
    CNT,/*非空成员个数*/
    AVG,/*平均值*/
    MAX,/*获取最大值*/
    MIN,/*获取最小值*/
    RNG,/*获取最值之间的范围*/
    STD,/*标准差*/
    VAR,/*方差*/
    STDPOP,/*有偏标准差*/
    VARPOP;/*有偏方差*/

    public static Number getAggregate(Aggregate agg, List<?> values, String field) throws Exception {
        BigDecimal sum = new BigDecimal(0), sumSqare = new BigDecimal(0);
        Object min = null, max = null;
        Integer count = 0, cntValid = 0;
        boolean valid = false;
        for (int i = 0; i < values.size(); i++) {
            Object m = values.get(i);
            // m可能是用户自定义类型，则可能要反射取用户自定义class的相应字段值
            if (field != null && !"".equals(field)) {
                // With a field name, a failing getter or a null result aborts the whole call, so
                // the null skip below only applies when no field is given.
                try {
                    m = ReflectionUtil.invokeGetterMethod(m, field);
                } catch (Exception e) {
                    throw new Exception("item does not define property '" + field + "'.");
                }
                if (m == null) {
                    throw new Exception("item does not define property '" + field + "'.");
                }
            }
            if (m == null) { continue; }
            // count includes every non-null item, numeric or not, so CNT for [1, "a", null] is 2.
            count++;
            int compareResultMin = 0, compareResultMax=0;
            // Only interfaces declared on the item's own class are checked; Integer and String
            // declare Comparable. If none match, both results stay 0 and the first item remains
            // min and max.
            for(Class<?> classI: m.getClass().getInterfaces()){
                if(classI.getName().equals(Comparable.class.getName())){
                    compareResultMin = (min!=null) ? ((Comparable)m).compareTo(min) : 0;
                    compareResultMax = (max!=null) ? ((Comparable)m).compareTo(max) : 0;
                    break;
                }
            }
            if (min == null || compareResultMin < 0) {
                min = m;
            }
            if (max == null || compareResultMax > 0) {
                max = m;
            }
            if (m instanceof Number) {
                // cntValid counts only Numbers and Booleans; it is the divisor for AVG and the
                // variance cases.
                cntValid++;
                if (m instanceof Byte) {
                    byte b = ((Number) m).byteValue();
                    sum = sum.add(new BigDecimal(b));
                    sumSqare = sumSqare.add(new BigDecimal(b * b));
                } else if (m instanceof Short) {
                    short s = ((Number) m).shortValue();
                    sum = sum.add(new BigDecimal(s));
                    sumSqare = sumSqare.add(new BigDecimal(s * s));
                } else if (m instanceof Integer) {
                    int n = ((Number) m).intValue();
                    sum = sum.add(new BigDecimal(n));
                    // The product is widened to long so large ints cannot overflow; Byte and Short
                    // squares fit in int.
                    sumSqare = sumSqare.add(new BigDecimal((long) n * n));
                } else if (m instanceof Long) {
                    long l = ((Number) m).longValue();
                    sum = sum.add(new BigDecimal(l));
                    sumSqare = sumSqare.add(new BigDecimal(l).multiply(new BigDecimal(l)));
                } else if (m instanceof Float) {
                    float f = ((Number) m).floatValue();
                    sum = sum.add(new BigDecimal(f));
                    sumSqare = sumSqare.add(new BigDecimal(f * f));
                } else if (m instanceof Double) {
                    double d = ((Number) m).doubleValue();
                    sum = sum.add(new BigDecimal(d));
                    sumSqare = sumSqare.add(new BigDecimal(d * d));
                }
                valid = true;
            } else if (m instanceof Boolean) {
                cntValid++;
                // true adds 1 to both sums and false adds nothing, so [true, false, true] averages
                // to 2/3.
                if ((Boolean) m) {
                    sum = sum.add(new BigDecimal(1));
                    sumSqare = sumSqare.add(new BigDecimal(1));
                }
            }
        }
        double dblAvg = (cntValid == 0) ? 0 : sum.doubleValue() / (double) cntValid;
        switch (agg) {
            case SUM:
                return sum;
            case AVG:
                return dblAvg;
            case CNT:
                return count;
            case STD:
                // Sample form: E[x²] minus mean², scaled by n/(n−1). For [1, 2, 3]: 14/3 − 4 =
                // 0.667, times 3/2 gives 1.
                return (cntValid <= 1) ? 0 : Math.sqrt((sumSqare.doubleValue() / cntValid - dblAvg * dblAvg) * cntValid / (cntValid - 1));
            case VAR:
                return (cntValid <= 1) ? 0 : (sumSqare.doubleValue() / cntValid - dblAvg * dblAvg) * cntValid / (cntValid - 1);
            case STDPOP:
                // Population form, without the n/(n−1) factor; for [1, 2, 3], VARPOP is 0.667.
                return (cntValid <= 1) ? 0 : Math.sqrt(sumSqare.doubleValue() / cntValid - dblAvg * dblAvg);
            case VARPOP:
                return (cntValid <= 1) ? 0 : sumSqare.doubleValue() / cntValid - dblAvg * dblAvg;
            // 没有数值成员时返回求和的值
            case MAX:
                // Booleans do not set valid, so for [true, true] MAX returns the sum, 2.
                return (valid) ? (Number) max : sum;
            case MIN:
                return (valid) ? (Number) min : sum;
            case RNG:
                return (valid) ? ((Number) max).doubleValue() - ((Number) min).doubleValue() : sum;
        }
        // Only NONE, which has no case, reaches here.
        return 0;
    }
}
