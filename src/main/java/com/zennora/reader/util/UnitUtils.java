/*
 * Number helpers: divide an integer amount by 100 and format it, print epoch seconds with a date
 * pattern, clamp a float to the range 0 to 1, and add or subtract doubles through their decimal
 * strings.
 */
package com.zennora.reader.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 数值转换工具类
 */

public class UnitUtils {

    /**
     * At most two decimals with trailing zeros dropped: 12345 prints as 123.45 and 100 prints as
     * 1.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.##");

    private UnitUtils() {
    }

    public static String fenToYuanStr(long fen) {
        return DECIMAL_FORMAT.format(fenToYuan(fen));
    }

    public static double fenToYuan(long fen) {
        // Scale 4 is exact for any long, and the 4 passed to divide is ROUND_HALF_UP; dividing an
        // integer by 100 at that scale never needs rounding.
        return (new BigDecimal(fen).setScale(4, RoundingMode.UNNECESSARY)
                .divide(new BigDecimal(100), 4)).doubleValue();
    }

    public static String secondToDate(String format, long second) {
        // Seconds are multiplied by 1000 because Date takes milliseconds.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(second * 1000));
    }

    public static float limitValueWith01(float value) {
        if (value > 1) {
            value = 1;
        } else if (value < 0) {
            value = 0;
        }
        return value;
    }

    /**
     * to solve the problem : float has no accuracy 多次调用,可在外部声明BigDecimal，减少new操作
     */
    public static double subDouble(double value1, double value2) {

        // Going through Double.toString, 0.3 minus 0.1 gives 0.2 rather than 0.19999999999999998.
        return new BigDecimal(Double.toString(value1))
                .subtract(new BigDecimal(Double.toString(value2))).doubleValue();
    }

    /**
     * Adds through the printed decimals like subDouble, so 0.1 plus 0.2 gives 0.3.
     */
    public static double addDouble(double value1, double value2) {
        return new BigDecimal(Double.toString(value1))
                .add(new BigDecimal(Double.toString(value2))).doubleValue();
    }

}
