/*
 * Turns a list of timed pedometer samples into sleep segments. toSleepData snaps each sample to a
 * five-minute slot between the earliest and latest sample, fills empty slots from the slot before,
 * then cuts runs that open with status 1 and close with status 3 into SleepData records.
 * calculateSleepStats gives each record its minutes per state, its count of waking runs and an
 * overall level.
 */
package com.calrovia.ble.tools;

import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.SleepData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SleepDataParser {
    public static final SimpleDateFormat FORMAT
            = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Returns null when the text does not match FORMAT, after printing the stack trace.
     */
    private static Date parseDate(String origin) {
        Date result = null;
        try {
            result = FORMAT.parse(origin);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for a null or empty list, otherwise a list that may be empty; every sample date
     * must parse, since the result of parseDate is dereferenced without a null check.
     */
    public static List<SleepData> toSleepData(List<PedometerData> datas) {
        if (datas == null || datas.size() <= 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // 以5分钟为计算睡眠数据的基本单位
        long minTime, maxTime;
        // splitCount is the slot length in milliseconds: 1000 * 60 * 5 = 300000.
        int minute, minCount, splitCount = 1000 * 60 * 5;
        // 首先对数据按时间进行过滤，过滤出unix时间范围,计算出最短、最长时间，根据这两个时间计算出不重复的数据总时长
        minTime = parseDate(datas.get(0).getDate()).getTime();
        maxTime = minTime;
        for (PedometerData data : datas) {
            long curTime = parseDate(data.getDate()).getTime();
            if (curTime < minTime) {
                minTime = curTime;
            } else if (curTime > maxTime) {
                maxTime = curTime;
            }
        }
        // 分钟进行判断和设置
        calendar.setTimeInMillis(minTime);
        // Integer division floors the minute to a multiple of five, so 23:07:42 becomes 23:05:00
        // once seconds and milliseconds are cleared.
        minute = calendar.get(Calendar.MINUTE) / 5 * 5;
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        minTime = calendar.getTimeInMillis();
        calendar.setTimeInMillis(maxTime);
        minute = calendar.get(Calendar.MINUTE) / 5 * 5;
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        maxTime = calendar.getTimeInMillis();
        // 计算数据总点数
        minCount = (int) ((maxTime - minTime) / splitCount) + 1;
        long[] unixTimes = new long[minCount];
        int[] sleepStatus = new int[minCount];
        int[] intensityLevel = new int[minCount];
        // 以5分钟为单位把一个列表按时间放在数组里，其中掉睡眠状态和强度值
        long slotTime;
        int slot;
        for (PedometerData data : datas) {
            calendar.setTime(parseDate(data.getDate()));
            minute = calendar.get(Calendar.MINUTE) / 5 * 5;
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            slotTime = calendar.getTimeInMillis();
            // The first and last slots are always filled because minTime and maxTime come from
            // samples; when two samples share a slot, the later one in the list wins.
            slot = (int) ((slotTime - minTime) / splitCount);
            if (slot >= 0 && slot < minCount) {
                unixTimes[slot] = slotTime;
                sleepStatus[slot] = data.getSleepStatus();
                intensityLevel[slot] = data.getIntensityLevel();
            }
        }
        // 如果有空缺点，默认设置为根据之前的状态设置值
        for (int i = 1; i < minCount; ++i) {
            // A zero time marks a slot that no sample reached. It takes the previous time plus
            // five minutes and a status stepped from the previous one (1 to 2, 2 to 3, anything
            // else to 0), so slots 1, gap, gap become 1, 2, 3.
            if (unixTimes[i] <= 0) {
                unixTimes[i] = unixTimes[i - 1] + splitCount;
                if (sleepStatus[i - 1] == 1) {
                    sleepStatus[i] = 2;
                } else if (sleepStatus[i - 1] == 2) {
                    sleepStatus[i] = 3;
                } else {
                    sleepStatus[i] = 0;
                }
            }
        }
        // 对计算好的数据进行处理，找出单一的睡眠数据段进行计算
        List<SleepData> result = new ArrayList<>();
        SleepData record;
        // From a status-1 slot, the while loop appends each slot's intensity to the record's
        // status string. A later 1 moves the start time forward, a 3 closes and stores the record,
        // and a 0 drops it. A run that reaches the last slot without a 3 is not stored.
        for (int i = 0; i < minCount; i++) {
            if (sleepStatus[i] != 1) {
                continue;
            }
            record = new SleepData();
            StringBuffer buffer = new StringBuffer();
            int j = i;
            while (j < minCount) {
                if (sleepStatus[j] != 0) {
                    if (sleepStatus[j] == 1) {
                        record.setStartTime(unixTimes[j]);
                        buffer.append(intensityLevel[j]);
                        j += 1;
                        continue;
                    }
                    if (sleepStatus[j] != 3) {
                        buffer.append(intensityLevel[j]);
                        j += 1;
                        continue;
                    }
                    record.setEndTime(unixTimes[j]);
                    buffer.append(intensityLevel[j]);
                    record.setSleepStatus(buffer.toString());
                    calculateSleepStats(record);
                    result.add(record);
                }
                // 段结束后从当前位置继续查找下一段
                i = j;
                break;
            }
        }
        return result;
    }

    private static void calculateSleepStats(SleepData data) {
        if (data == null) {
            return;
        }
        // Each character counts as five minutes: '0' toward deepSleep, '1' toward somnolence,
        // anything else toward wakeUp.
        char[] status = data.getSleepStatusArray();
        int wakeUp, deepSleep, somnolence;
        wakeUp = deepSleep = somnolence = 0;
        for (char state : status) {
            if (state == '0') {
                deepSleep += 5;
            } else if (state == '1') {
                somnolence += 5;
            } else {
                wakeUp += 5;
            }
        }
        data.setDeepSleep(deepSleep);
        data.setSomnolence(somnolence);
        data.setWakeUp(wakeUp);
        // 计算醒的次数
        Pattern pattern = Pattern.compile("[2-5][2-5]+");
        Matcher matcher = pattern.matcher(data.getSleepStatus());
        int wakeUpTimes = 0;
        while (matcher.find()) {
            wakeUpTimes += 1;
        }
        data.setTimeWakeUp(wakeUpTimes);
        // 计算平均睡眠等级
        double percent = data.getDeepSleep() / (double) (data.getWakeUp() +
                data.getDeepSleep() + data.getSomnolence());
        if (percent > 0.85) {
            data.setAvgLevel(0);
        } else {
            data.setAvgLevel(percent > 0.65 ? 1 : 2);
        }
    }
}
