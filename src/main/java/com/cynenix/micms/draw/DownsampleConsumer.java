package com.cynenix.micms.draw;

import io.reactivex.functions.Consumer;

import java.util.List;

class DownsampleConsumer implements Consumer {

    DownsampleConsumer(ECGReport report) {
        this.report = report;
    }

    final ECGReport report;

    /**
     * Appends to report.values without clearing it. An empty list adds nothing.
     */
    public void downsample(List<Short> data) {
        int size = data.size();
        if (size > 0) {
            int factor = 1;
            // Above 100000 samples the factor is 300, above 10000 it is 30, and above 3334 it is
            // 3. For example, 50000 samples use a factor of 30.
            if (size > 100000) {
                factor = 300;
            } else if (size > 10000) {
                factor = 30;
            } else if (size > 3334) {
                factor = 3;
            }

            int sum = 0;
            for (int i = 0; i < size; i++) {
                sum += data.get(i).shortValue();
                // With factor 3 and samples a, b, c, d, this emits (a+b+c)/3 at i=2; d alone does
                // not fill a group. With factor 1, every sample is copied.
                if ((i + 1) % factor == 0) {
                    this.report.values.add((short) (sum / factor));
                    sum = 0;
                }
            }
        }
    }

    public void accept(Object obj) {
        downsample((List<Short>) obj);
    }
}
