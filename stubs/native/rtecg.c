/*
 * Stand-in for librtecg.so, the ECG patch vendor's native library (its real-time filter and rhythm
 * analysis), which can't be had. It holds the JNI functions of com.cynenix.mirhythm.algthm.RTFilter
 * and RTECG that the SDK's Java code calls, doing plainly what their names and callers ask; it is
 * not a clinical algorithm:
 *  - RTFilter: a digital filter of the samples, in place: high-pass for the baseline, a notch at
 *    the mains frequency and a low-pass (biquads of the audio EQ cookbook).
 *  - RTECG: beats found in the filtered signal (slope energy over 150 ms against an adaptive
 *    threshold), the heart rate from the RR intervals, rhythm classes from the rate and the
 *    regularity of the intervals, and a health index of the last analysed recording.
 * ShortDecompress and RTECG.setHRThreshold, getRTECGVersion and setFragmentLength have no caller,
 * so nothing stands in for them. The build compiles this file for the tests' JVM.
 */
#include <jni.h>
#include <math.h>
#include <string.h>

/* ---------------------------------------------------------------- filter */

typedef struct { double b0, b1, b2, a1, a2, z1, z2; } Biquad;

enum { LOW_PASS, HIGH_PASS, NOTCH };

static Biquad stages[9];
static int stageCount;

static void design(int type, double rate, double corner, double q) {
    Biquad *s = &stages[stageCount++];
    memset(s, 0, sizeof *s);
    if (corner <= 0 || corner >= rate / 2) {
        s->b0 = 1; /* nothing to cut at this rate: the stage passes the signal on */
        return;
    }
    double w = 2 * M_PI * corner / rate, c = cos(w), alpha = sin(w) / (2 * q), a0 = 1 + alpha;
    if (type == LOW_PASS) {
        s->b0 = s->b2 = (1 - c) / 2 / a0;
        s->b1 = (1 - c) / a0;
    } else if (type == HIGH_PASS) {
        s->b0 = s->b2 = (1 + c) / 2 / a0;
        s->b1 = -(1 + c) / a0;
    } else {
        s->b0 = s->b2 = 1 / a0;
        s->b1 = -2 * c / a0;
    }
    s->a1 = -2 * c / a0;
    s->a2 = (1 - alpha) / a0;
}

static double step(Biquad *s, double x) {
    double y = s->b0 * x + s->z1;
    s->z1 = s->b1 * x - s->a1 * y + s->z2;
    s->z2 = s->b2 * x - s->a2 * y;
    return y;
}

/* ------------------------------------------------------------- beat finder */

#define MAX_WINDOW 64
#define KEPT_RR 8

enum { NORMAL, TACHYCARDIA, BRADYCARDIA, IRREGULAR, PAUSE };

typedef struct {
    int rate;
    double floor;                  /* the threshold never goes under the slope energy of 50 µV */
    long n;                        /* samples seen */
    double x1, x2;                 /* the two samples before this one */
    double window[MAX_WINDOW], sum;
    int width, pos;                /* slope energy summed over the last 150 ms */
    double signal, noise, threshold, learnSum, noisePeak;
    int inBeat;
    double beatPeak;
    long beatPos, beatStart;
    long last, before;             /* samples of the last beat and of the one before, -1 if none */
    int rr[KEPT_RR], rrCount;      /* the latest RR intervals, in samples, newest first */
} Finder;

static void reset(Finder *f, int rate, double microvoltsPerUnit) {
    memset(f, 0, sizeof *f);
    f->rate = rate > 0 ? rate : 125;
    f->width = (int) (0.15 * f->rate);
    if (f->width < 1) f->width = 1;
    if (f->width > MAX_WINDOW) f->width = MAX_WINDOW;
    double unitsOf50uV = 50.0 / (microvoltsPerUnit > 0 ? microvoltsPerUnit : 1);
    f->floor = unitsOf50uV * unitsOf50uV / f->width;
    f->last = f->before = -1;
}

static void setThreshold(Finder *f) {
    f->threshold = f->noise + 0.25 * (f->signal - f->noise);
    if (f->threshold < f->floor) f->threshold = f->floor;
}

/* One sample; true when it ends a beat. lead: the electrodes touch the skin. */
static int find(Finder *f, double x, int lead) {
    double slope = x - f->x2;
    f->x2 = f->x1;
    f->x1 = x;
    f->sum += slope * slope - f->window[f->pos];
    f->window[f->pos] = slope * slope;
    f->pos = (f->pos + 1) % f->width;
    double energy = f->sum / f->width;
    long n = f->n++;
    if (!lead) {
        /* no signal: the rhythm starts over once the electrodes are back */
        f->inBeat = 0;
        f->last = f->before = -1;
        f->rrCount = 0;
        return 0;
    }
    if (n < 2L * f->rate) {
        /* the first two seconds set the levels: the highest peak and the mean */
        if (energy > f->signal) f->signal = energy;
        f->learnSum += energy;
        if (n == 2L * f->rate - 1) {
            f->noise = f->learnSum / (2.0 * f->rate);
            setThreshold(f);
        }
        return 0;
    }
    if (!f->inBeat) {
        if (energy > f->threshold && (f->last < 0 || n - f->last > f->rate / 5)) {
            f->inBeat = 1;
            f->beatPeak = energy;
            f->beatPos = f->beatStart = n;
            f->noise = 0.125 * f->noisePeak + 0.875 * f->noise;
            f->noisePeak = 0;
        } else {
            if (energy > f->noisePeak) f->noisePeak = energy;
            if (f->last >= 0 && n > f->last && (n - f->last) % (3 * f->rate / 2) == 0) {
                f->signal /= 2; /* a long silence: look for smaller beats */
                setThreshold(f);
            }
        }
        return 0;
    }
    if (energy > f->beatPeak) {
        f->beatPeak = energy;
        f->beatPos = n;
    }
    if (energy > f->threshold / 2 && n - f->beatStart < f->rate / 2) {
        return 0;
    }
    f->inBeat = 0;
    f->signal = 0.125 * f->beatPeak + 0.875 * f->signal;
    setThreshold(f);
    if (f->last >= 0) {
        memmove(f->rr + 1, f->rr, (KEPT_RR - 1) * sizeof(int));
        f->rr[0] = (int) (f->beatPos - f->last);
        if (f->rrCount < KEPT_RR) f->rrCount++;
    }
    f->before = f->last;
    f->last = f->beatPos;
    return 1;
}

/* Beats a minute over the latest four intervals, 0 before the first. */
static int heartRate(const Finder *f) {
    int count = f->rrCount < 4 ? f->rrCount : 4;
    if (count == 0) return 0;
    double sum = 0;
    for (int i = 0; i < count; i++) sum += f->rr[i];
    return (int) lround(60.0 * f->rate * count / sum);
}

/* The rhythm class of the newest interval. */
static int classify(const Finder *f) {
    if (f->rrCount == 0) return NORMAL;
    if (f->rr[0] > 2 * f->rate) return PAUSE;
    if (f->rrCount < 4) return NORMAL;
    int rate = heartRate(f);
    if (rate > 120) return TACHYCARDIA;
    if (rate < 50) return BRADYCARDIA;
    double mean = 0;
    for (int i = 1; i < f->rrCount; i++) mean += f->rr[i];
    mean /= f->rrCount - 1;
    return fabs(f->rr[0] - mean) > 0.25 * mean ? IRREGULAR : NORMAL;
}

/* ------------------------------------------------------------------- JNI */

static Finder live, intervals;
static int diagnoseRate = 125;
static double diagnoseScale = 3.516;
static jbyte leadName = 1;
static jshort healthIndex = -1;

static void fillEvent(JNIEnv *env, jobject event, int type, long start, long end) {
    jclass c = (*env)->GetObjectClass(env, event);
    (*env)->CallVoidMethod(env, event, (*env)->GetMethodID(env, c, "setEventType", "(S)V"), (jshort) type);
    (*env)->CallVoidMethod(env, event, (*env)->GetMethodID(env, c, "setEventLevel", "(S)V"), (jshort) (type == PAUSE ? 2 : 1));
    (*env)->CallVoidMethod(env, event, (*env)->GetMethodID(env, c, "setStartPos", "(I)V"), (jint) start);
    (*env)->CallVoidMethod(env, event, (*env)->GetMethodID(env, c, "setEndPos", "(I)V"), (jint) end);
    (*env)->CallVoidMethod(env, event, (*env)->GetMethodID(env, c, "setLeadName", "(B)V"), leadName);
    (*env)->DeleteLocalRef(env, c);
}

/* Called as (1, 125, 1, 0.67, 50, 45): one channel at 125 Hz (the channel count comes first), the
 * order, the high-pass corner for the baseline, the mains frequency and the low-pass corner. The
 * interval finder of getNNInter starts over here too, as its caller sets up nothing else. */
JNIEXPORT jint JNICALL Java_com_cynenix_mirhythm_algthm_RTFilter_initFilter(
        JNIEnv *env, jclass cls, jint channels, jint rate, jshort order, jfloat highPass, jint mains, jint lowPass) {
    int sections = order < 1 ? 1 : order > 4 ? 4 : order;
    stageCount = 0;
    for (int i = 0; i < sections; i++) design(HIGH_PASS, rate, highPass, M_SQRT1_2);
    design(NOTCH, rate, mains, 5);
    for (int i = 0; i < sections; i++) design(LOW_PASS, rate, lowPass, M_SQRT1_2);
    reset(&intervals, rate, diagnoseScale);
    return 0;
}

JNIEXPORT void JNICALL Java_com_cynenix_mirhythm_algthm_RTFilter_filter(JNIEnv *env, jclass cls, jshortArray data) {
    jsize length = (*env)->GetArrayLength(env, data);
    jshort *samples = (*env)->GetShortArrayElements(env, data, NULL);
    for (jsize i = 0; i < length; i++) {
        double y = samples[i];
        for (int s = 0; s < stageCount; s++) y = step(&stages[s], y);
        samples[i] = (jshort) (y > 32767 ? 32767 : y < -32768 ? -32768 : lround(y));
    }
    (*env)->ReleaseShortArrayElements(env, data, samples, 0);
}

/* rate: samples a second; microvolts: the size of one sample unit; channel: the lead. */
JNIEXPORT void JNICALL Java_com_cynenix_mirhythm_algthm_RTECG_initDiagnose(
        JNIEnv *env, jclass cls, jint rate, jfloat microvolts, jshort channel) {
    diagnoseRate = rate;
    diagnoseScale = microvolts;
    leadName = (jbyte) channel;
    reset(&live, rate, microvolts);
}

/* Live samples, filtered: lead[0] is 1 while the electrodes touch; rate[0] gets the heart rate;
 * abnormal[0] tells that this beat ends an abnormal rhythm, which event then describes. True on a
 * sample that ends a beat. */
JNIEXPORT jboolean JNICALL Java_com_cynenix_mirhythm_algthm_RTECG_diagnose(
        JNIEnv *env, jclass cls, jshortArray data, jshortArray lead, jshortArray rate, jboolean quality,
        jbooleanArray abnormal, jobject event) {
    jsize length = (*env)->GetArrayLength(env, data);
    jshort *samples = (*env)->GetShortArrayElements(env, data, NULL);
    jshort contact = 1;
    if (lead != NULL && (*env)->GetArrayLength(env, lead) > 0) {
        (*env)->GetShortArrayRegion(env, lead, 0, 1, &contact);
    }
    jboolean beat = JNI_FALSE;
    int type = NORMAL;
    for (jsize i = 0; i < length; i++) {
        if (find(&live, samples[i], contact != 0)) {
            beat = JNI_TRUE;
            type = classify(&live);
        }
    }
    (*env)->ReleaseShortArrayElements(env, data, samples, JNI_ABORT);
    jshort bpm = (jshort) (contact ? heartRate(&live) : 0);
    jboolean found = type != NORMAL;
    (*env)->SetShortArrayRegion(env, rate, 0, 1, &bpm);
    (*env)->SetBooleanArrayRegion(env, abnormal, 0, 1, &found);
    if (found && event != NULL) {
        fillEvent(env, event, type, live.before, live.last);
    }
    return beat;
}

static void addEvent(JNIEnv *env, jobject events, jmethodID add, int type, long start, long end) {
    jclass c = (*env)->FindClass(env, "com/cynenix/mirhythm/algthm/SegmentEvent");
    jobject event = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    fillEvent(env, event, type, start, end);
    (*env)->CallBooleanMethod(env, events, add, event);
    (*env)->DeleteLocalRef(env, event);
    (*env)->DeleteLocalRef(env, c);
}

/* A whole recording, filtered, with the flag of each sample (not 0: the electrodes were off):
 * the heart rate at each beat goes to rates, each run of beats of one abnormal class to events,
 * and the health index is kept for getUserHealthIndex. */
JNIEXPORT void JNICALL Java_com_cynenix_mirhythm_algthm_RTECG_diagnoseReport(
        JNIEnv *env, jclass cls, jshortArray data, jshortArray flags, jobject rates, jobject events) {
    jclass listClass = (*env)->FindClass(env, "java/util/List");
    jmethodID add = (*env)->GetMethodID(env, listClass, "add", "(Ljava/lang/Object;)Z");
    jclass shortClass = (*env)->FindClass(env, "java/lang/Short");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, shortClass, "valueOf", "(S)Ljava/lang/Short;");
    jsize length = (*env)->GetArrayLength(env, data);
    jsize flagCount = flags == NULL ? 0 : (*env)->GetArrayLength(env, flags);
    jshort *samples = (*env)->GetShortArrayElements(env, data, NULL);
    jshort *off = flags == NULL ? NULL : (*env)->GetShortArrayElements(env, flags, NULL);
    Finder f;
    reset(&f, diagnoseRate, diagnoseScale);
    long beats = 0, abnormalBeats = 0, openStart = 0, openEnd = 0;
    double rateSum = 0;
    int openType = NORMAL;
    for (jsize i = 0; i < length; i++) {
        if (!find(&f, samples[i], i >= flagCount || off[i] == 0) || f.rrCount == 0) {
            continue;
        }
        int bpm = heartRate(&f);
        jobject boxed = (*env)->CallStaticObjectMethod(env, shortClass, valueOf, (jshort) bpm);
        (*env)->CallBooleanMethod(env, rates, add, boxed);
        (*env)->DeleteLocalRef(env, boxed);
        beats++;
        rateSum += bpm;
        int type = classify(&f);
        if (type != NORMAL) abnormalBeats++;
        if (openType != NORMAL && (type != openType || f.before != openEnd)) {
            addEvent(env, events, add, openType, openStart, openEnd);
            openType = NORMAL;
        }
        if (type != NORMAL) {
            if (openType == NORMAL) openStart = f.before;
            openType = type;
            openEnd = f.last;
        }
    }
    if (openType != NORMAL) addEvent(env, events, add, openType, openStart, openEnd);
    (*env)->ReleaseShortArrayElements(env, data, samples, JNI_ABORT);
    if (off != NULL) (*env)->ReleaseShortArrayElements(env, flags, off, JNI_ABORT);

    /* 0 good to 3 very poor: the mean rate's band, worse by one or two for a share of abnormal
     * beats of 5% or 20%; -1 without two beats to rate */
    if (beats < 2) {
        healthIndex = -1;
        return;
    }
    double mean = rateSum / beats, share = (double) abnormalBeats / beats;
    int index = mean >= 60 && mean <= 100 ? 0 : mean >= 50 && mean <= 120 ? 1 : mean >= 40 && mean <= 150 ? 2 : 3;
    index += share >= 0.2 ? 2 : share >= 0.05 ? 1 : 0;
    healthIndex = (jshort) (index > 3 ? 3 : index);
}

JNIEXPORT jshort JNICALL Java_com_cynenix_mirhythm_algthm_RTECG_getUserHealthIndex(JNIEnv *env, jclass cls) {
    return healthIndex;
}

/* One filtered sample of a stored recording and its flag (not 0: electrodes off); true with the
 * interval in milliseconds when a beat ends a normal-to-normal interval. */
JNIEXPORT jboolean JNICALL Java_com_cynenix_mirhythm_algthm_RTECG_getNNInter(
        JNIEnv *env, jclass cls, jshortArray data, jshortArray flags, jshortArray interval) {
    jshort sample, flag = 0;
    (*env)->GetShortArrayRegion(env, data, 0, 1, &sample);
    if ((*env)->GetArrayLength(env, flags) > 0) (*env)->GetShortArrayRegion(env, flags, 0, 1, &flag);
    if (!find(&intervals, sample, flag == 0) || intervals.rrCount == 0 || classify(&intervals) != NORMAL) {
        return JNI_FALSE;
    }
    jshort ms = (jshort) (intervals.rr[0] * 1000L / intervals.rate);
    (*env)->SetShortArrayRegion(env, interval, 0, 1, &ms);
    return JNI_TRUE;
}
