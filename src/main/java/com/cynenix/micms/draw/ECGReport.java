/*
 * Runs one ECG report through a shared singleton. init, setWaveView and setTimeView wire in the
 * activity, file path, callback and views before analysis is called. analysis(true) streams the
 * file on an IO thread, decodes each 13-byte block into 8 filtered samples and hands the chunks to
 * a load observer on the main thread. analysis(false) runs the segmentation and health-index
 * chains instead. Helper objects get this instance and so can reach its package-private fields.
 * notifyFinalResult passes values, segmentIndex and events to the callback, then resets the flags
 * and installs the touch listeners.
 */
package com.cynenix.micms.draw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;

import androidx.core.view.GestureDetectorCompat;

import com.cynenix.micms.connection.parsing.ResponseParser;
import com.cynenix.micms.fragment.DFragmentWaveTimeSet;
import com.cynenix.micms.interfaces.IWaveUpdateListener;
import com.cynenix.micms.interfaces.ReportCallBack;
import com.cynenix.micms.util.EcgConstants;
import com.cynenix.micms.util.FileStorage;
import com.cynenix.mirhythm.algthm.RTFilter;
import com.cynenix.mirhythm.algthm.SegmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ECGReport implements IWaveUpdateListener {

	private Observer<short[]> analysisObserver;
    EcgWaveView waveView;
    TimeTextView timeView;
    Activity activity;
    GestureDetectorCompat gestureDetector;
    ScaleGestureDetector scaleDetector;
    DFragmentWaveTimeSet timeSetFragment;
    /**
     * Created lazily by getInstance. init and the setters return this object for chaining.
     */
    private static ECGReport instance;
    boolean viewPrepared;
    boolean analyzing;
    boolean loading;
    String filePath;
    ReportCallBack callBack;
    FileInputStream inputStream;
    private Observer<short[]> loadObserver;
    private Observer<Short> healthObserver;
    List<Short> values = new ArrayList<>();
    /**
     * Stays -1 unless a helper sets it, and is passed to finalResult as it stands.
     */
    int segmentIndex = -1;
    List<SegmentEvent> events = new ArrayList<>();
	ScaleGestureDetector.OnScaleGestureListener scaleListener = new ReportHolder(this);
	GestureDetector.OnGestureListener gestureListener = new ReportGestureListener(this);
	static
	{
		// Runs once, when the class is loaded. If the library is absent, the load throws
		// UnsatisfiedLinkError.
		System.loadLibrary("rtecg");
	}
	/**
	 * If the file cannot be opened, the callback gets false and no stream starts. Otherwise the
	 * stream is kept in a field, and decodeFile reads it and closes it.
	 */
	private void startLoadingFile() {
		try {
			inputStream = new FileInputStream(filePath);
		} catch (IOException e) {
			e.printStackTrace();
			notifyFinalResult(false);
			return;
		}
		Observable.create(new FileDataSubscriber(this))
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
			.subscribe(loadObserver);
			
	}
		
	void decodeFile(ObservableEmitter<short[]> emmiter) throws IOException
	{
			// 13 bytes hold 8 samples, which is 1.625 bytes per sample, or 1/8 + 1.5. The cache
			// therefore holds one hour of samples. At a rate of 128 that is 57600 + 691200 =
			// 748800 bytes.
			int cacheSize = EcgConstants.sampleRate * 3600 / 8 + 
					(int) (EcgConstants.sampleRate * 3600 * 1.5);
			try {
			int available = inputStream.available();
			// The buffer is capped at the bytes available, if any, so a shorter file is read in one pass.
			byte[] buf = new byte[cacheSize <= available || available == 0 ? cacheSize : available];
			int count;
			// Clearing loading, as resetFlags does, ends the read loop at the next chunk. Only
			// whole 13-byte blocks inside each read are decoded.
			while ((count = inputStream.read(buf)) != -1 && loading) {
				byte[] eightbuf = new byte[13];
				// Each 13-byte block decodes to 8 samples, so 26 bytes give 16 samples. Reads of
				// fewer than 13 bytes emit nothing.
				if (count >= 13) {
					short[] vol = new short[count * 8 / 13];
					int con = 0;
					for (int i = 0; i + 13 <= count; i += 13) {
						System.arraycopy(buf, i, eightbuf, 0, 13);
						short[] eightArray = ResponseParser.decodeEightSamples(eightbuf);
						for (int j = 0; j < 8; j++)
							vol[con * 8 + j] = eightArray[j];
						con++;
					}
					// The filter state set up by initFilter in startProcessing carries from chunk
					// to chunk.
					if (!emmiter.isDisposed())
                    {
										RTFilter.filter(vol);
                        emmiter.onNext(vol);
                    }
				}
			}
			// Completes both at end of file and when loading was cleared. The finally block closes
			// the stream even if a read throws, and the exception still goes to the caller.
			emmiter.onComplete();
			} finally {
				inputStream.close();
			}
	    System.gc();
	}
	/**
	 * Builds fresh observers for each run, only for the path being started.
	 */
	private void setupObservers(boolean isLoading) {
		if(isLoading)
			loadObserver = new ReportDataObserver(this);
		else {
			analysisObserver = new AnalysisObserver(this);
			healthObserver = new HealthIndexObserver(this);
		}
		
	}
	
	/**
	 * Needs healthObserver, which only exists after analysis(false) has run setupObservers. The
	 * subscriber works on the computation scheduler, and the filtered health values arrive on the
	 * main thread.
	 */
	void analyzeData(short[] vol) {
		analyzing = true;
		
		Observable.create(new DiagnoseSubscriber(this, vol))
			.doOnNext(new DownsampleConsumer(this))
			.map(new HealthIndexFunction(this))
			.filter(new ValidIndexPredicate(this))
			.subscribeOn(Schedulers.computation())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(healthObserver);
	}
	/**
	 * The refresh flag decides whether the visible window is refilled. The trace is redrawn either
	 * way.
	 */
	final void appendWave(short[] volData, boolean refresh) {
	    waveView.appendSamples(volData, refresh);
	    refreshWave();
	}

	private void startSegmentation() {
	    System.gc();
		// Without subscribeOn, the subscriber's work runs on the thread that calls this method.
		// Only delivery to analysisObserver moves to the main thread.
		Observable.create(new FileLoadSubscriber(this))
			.doOnNext(new FilterConsumer(this))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(analysisObserver);
	}
	
	private void startProcessing(boolean loadFile) {
	    // Resets the filter before either path, so no filter state is left over from an earlier
	    // run.
	    RTFilter.initFilter(1, EcgConstants.sampleRate, (short)1, 0.67f, 50, 45);
     	this.loading = true;
		if(loadFile) {
			startLoadingFile();
		} 
		else {
			startSegmentation();
		}
	}

	void drawWave(short[] volData) {
	    waveView.setSamples(volData);
	    refreshWave();
	}
	
	private void cleanup()
	{
		resetFlags();
		setupListeners();
	}
	 
	/**
	 * Called with false when the file can't be opened. callBack must already be set by init.
	 */
	final void notifyFinalResult(boolean clean)
	{
	    callBack.finalResult(clean, values, segmentIndex, events);
	    cleanup(); 
	    System.gc();
	}
	
	private void resetFlags()
	{
		analyzing = false;
        loading = false;
	}
	
	/**
	 * Uses the measured size, so it must run after layout. The end time uses integer division:
	 * 1900 visible samples at a rate of 128 show as 14 seconds.
	 */
	final void refreshView() {
	    Rect bounds = new Rect(waveView.getLeft(), waveView.getTop() , waveView.getWidth(), waveView.getHeight());
	    waveView.setBounds(bounds);
	    waveView.setup();
	    waveView.createBitmaps();
	    waveView.drawGrid();
	    waveView.invalidate();
	    timeView.setPosAndTime((int) waveView.getWaveParams().getStartX(),0,waveView.getWidth(), waveView.getVisibleCount() / EcgConstants.sampleRate);
	}
	private void refreshWave()
	{
	    waveView.drawTrace();
	    waveView.invalidate();
	}
	
	 /**
	  * Each detector is built once and reused. The touch and click listeners are replaced on every
	  * call. activity, waveView and timeView must be set first.
	  */
	 final void  setupListeners()
	 { 
		  // Gesture detection
		if (gestureDetector == null) {
			gestureDetector = new GestureDetectorCompat(activity, gestureListener);
		}
		if (scaleDetector == null) {
			scaleDetector = new ScaleGestureDetector(activity, scaleListener);
		}
		
		waveView.setOnTouchListener(new ReportTouchListener(this));
		timeView.setOnClickListener(new TimeSetClickListener(this));
	 }
	
	 public static ECGReport getInstance() {  
		if (instance == null) 
			instance = new ECGReport();  
		
		return instance;  
	}
	  
	/**
	 * Observers are made first, because startProcessing subscribes straight away.
	 */
	public ECGReport analysis(boolean loadFile) 
	{
		setupObservers(loadFile);
		startProcessing(loadFile);
		return instance;
	}
	    
	/**
	 * Each call makes a new time-set fragment that reports back through updateWave.
	 */
	public ECGReport init(Activity context, String path, ReportCallBack callback)
	{
		activity = context;
		filePath = path;
	    timeSetFragment = new DFragmentWaveTimeSet();
		timeSetFragment.setWaveUpdateListener(this);
		callBack = callback;
		
		return instance;
	}
	
    public boolean isAnalyzing() {
        return analyzing;
    }
    
    public boolean isLoading()
    {
    	return loading;
    }
    	
    public ECGReport setTimeView(TimeTextView timeView) {
		this.timeView = timeView;
		return instance;
	}

    public ECGReport setWaveView(EcgWaveView wave)
    {
    	waveView = wave;
    	return instance;
    }
 
    /**
     * Leaves the loading and analyzing flags unchanged.
     */
    public void stop()
	{
		 FileStorage.stopReading();
	}

	/**
	 * Acts only when the dialog was confirmed. start_time is in seconds, and scrollTo clamps it to
	 * the recording.
	 */
	@Override
	public void updateWave(Intent intent) 
	{
		if(intent.getBooleanExtra("dialog_fragment_confirmed", false))
		{
			float startTime = intent.getFloatExtra("start_time", 0.0f);
			waveView.scrollTo(startTime);
			waveView.updateTimeView(timeView);
			waveView.invalidate();
		}
		
	}
 }
