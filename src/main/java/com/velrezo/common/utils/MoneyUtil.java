package com.velrezo.common.utils;

import java.text.DecimalFormat;

/**
 *  金额转换工具
 */
public class MoneyUtil {

    /**
     * 分转换为圆
     *
     * @param fen
     * @return 保留两位小数
     */
    public static String fenToYuan(int fen) {
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(fen/100.00);
    }

    /**
     * 分转换为圆
     *
     * @param fen
     * @return 保留两位小数
     */
    public static String fenToYuan(double fen) {
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(fen/100.00);
    }

    /**
     * 千分符
     *
     * @param fen
     * @return 保留两位小数
     */
    public static String perThousand(int fen) {
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(fen/1000.00);
    }
    
    /**
     * 元转分
     * @param yuan
     * @return
     */
    public static int yuanToFen(int yuan) {
        return yuan*100;
    }
}
