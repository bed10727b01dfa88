/*
 * Draws an ECG trace over a grid by painting two off-screen bitmaps in onDraw, with the trace
 * shifted down by the vertical drag. Callers must call setBounds, then setup, then createBitmaps
 * before any draw call, because setup builds the WaveConfig, plotRect and renderer. The full
 * recording stays in samples. fillSamples copies the visible window, visibleSamples long and
 * starting at scrollOffset seconds, into the WaveConfig the renderer was built with. Zoom and drag
 * change pixelScale and scrollOffset, then refill the window and redraw.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Arrays;

public class EcgWaveView extends View 
{
    private Bitmap traceBitmap;
    private Bitmap gridBitmap;
    private Canvas traceCanvas;
    private Canvas gridCanvas;
    private Matrix traceMatrix;
    private Matrix gridMatrix;

    private WaveConfig waveParams;
    private Rect bounds;

    /**
     * Sets the first pixelScale. A 1000 px view over 20 seconds gives 50 px per second.
     */
    private float secondsVisible = 20;
    private float startX = 0;
    /**
     * Start of the visible window, in seconds.
     */
    private float scrollOffset = 0;
    private float dragStartOffset = 0;

    private int offsetX;
    /**
     * Vertical offset from finished drags. onDraw adds the live dragDy to it.
     */
    private int offsetY;
    private int dragDx;
    private int dragDy;
    private Point downPoint;
    private Point movePoint;

    private short[] samples = null;
    private int sampleCount;
    private int visibleSamples;
    // Shared by all wave views
    private static float pixelScale;
    private WaveRenderer gridRenderer=null;
    float[] zoomLevels = new float[]{5, 10, 20};
    public int viewWidth;
    /**
     * Converts seconds to sample indices on its own, apart from EcgConstants.sampleRate.
     */
    private int samplesPerSecond = 128;
    private float zoomFactor=1;
    private int centerY;
    private Rect plotRect;
	public EcgWaveView(Context context) {
		super(context);
		
	}
	public EcgWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public EcgWaveView(Context context, Rect bounds)
	{
		super(context);
		this.bounds = bounds;
		
	}
	public EcgWaveView(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Needs gridRenderer, so it must run after initLayout.
	 */
	private void applyColors() 
	{
		gridRenderer.waveColor=getContext().getResources().getColor(com.cynenix.micms.R.color.wave_color);
		gridRenderer.gridColor=getContext().getResources().getColor(com.cynenix.micms.R.color.wave_biggrid);
		gridRenderer.leadNameColor=getContext().getResources().getColor(com.cynenix.micms.R.color.wave_lead_name);
		gridRenderer.bigGridColor=getContext().getResources().getColor(com.cynenix.micms.R.color.wave_biggrid);
		gridRenderer.blackColor=Color.BLACK;
		gridRenderer.whiteColor=Color.WHITE;
	}
	
	private void initLayout() {
	    // The third Rect argument is the right edge. startX leaves a margin of one second before
	    // the trace.
	    pixelScale = bounds.width() / secondsVisible;
	    waveParams.setGridSpacing(pixelScale);
	    plotRect = new Rect(bounds.left, bounds.top, bounds.width(), bounds.bottom);
	    waveParams.setBounds(plotRect);
	    waveParams.setSampleRate(samplesPerSecond);
	    waveParams.setPaperSpeed(25);
	    waveParams.setGain(10);
		startX = plotRect.left  + pixelScale;
		centerY = plotRect.top+plotRect.height()/2;
		waveParams.setStartX(startX);
		waveParams.setBaseline(centerY);
	    // The renderer must exist before updateVisibleCount, which reads its pixelsPerSample.
	    gridRenderer = new GridWaveView(getContext(), waveParams);
	    updateVisibleCount();
	}
	private void fillSamples(WaveConfig wave, float start) {
		// A start of 2.5 s at 128 Hz gives sample 320. Near the end, visibleSamples is cut to the
		// samples left and stays cut until updateVisibleCount runs again.
		int from = (int) (start * samplesPerSecond);
		if (from < 0)
			from = 0;
    	if(visibleSamples > sampleCount)
    		visibleSamples = sampleCount;
    	if(from + visibleSamples > sampleCount)
    		visibleSamples = Math.max(0, sampleCount - from);
    	
    	 short[] data = new short[visibleSamples];
    	 for (int i = 0; i<data.length; i++)
    	 { 
    	         data[i] = samples[i+from]; 
    	 } 
    	  
    	 wave.setSamples(data); 
	}
	
	private void updateVisibleCount() {
		// Plot width minus the one-second margin, divided by pixelsPerSample. For example (1000 - 50) /
		// 0.5 gives 1900 samples.
		visibleSamples = (int) ((viewWidth - pixelScale)/gridRenderer.pixelsPerSample); 
	}
	
	/**
	 * bounds must be set first. Each call replaces the config, matrices and renderer.
	 */
	public void setup() {
		waveParams = new WaveConfig();
		gridMatrix = new Matrix();
		traceMatrix = new Matrix();
        viewWidth = this.bounds.width();
		initLayout();
		applyColors();
	    
	}
	
	public void scrollTo(float start) 
	{
		// Limits how far the window can move. With 10000 samples and 1900 visible, 8100 remain, so
		// the start is clamped to 8100/128 ≈ 63.3 s.
		int shifting = samples.length - visibleSamples; 
        if (shifting < 0) {
        	start = 0;
        	dragDx = 0;
        } else if (start * this.samplesPerSecond > shifting) {
        	start = (float)shifting/(float)this.samplesPerSecond;
        	dragDx = 0;
        }
		  
		// A vertical shift of more than half the plot height drops the live drag.
		int gridHeight = waveParams.getBounds().height()/2; 
        if(Math.abs(this.dragDy+this.offsetY)>gridHeight)
        {
        	this.dragDy=0;
        	
        } 
		scrollOffset = start;
    	fillSamples(waveParams, start);
    	// Redraws only the bitmap. The caller must invalidate.
    	drawTrace();        	 
    }
	
	public void zoom(float scale, TimeTextView timeView) { 
		zoomFactor = scale; 
		// Zooming in is refused above 90 px/s, and zooming out below about 25 px/s. A single step
		// can still go past these limits: at 85 px/s, a scale of 1.2 gives 102.
		if(scale>1)
		{
			if((pixelScale-90)>0.0001f){
				zoomFactor=1;
			}
		}else{
			if((pixelScale-25)<0.0001f){
				zoomFactor=1;
			}
		}
		pixelScale *= zoomFactor;
		if (scrollOffset < 0)
			scrollOffset = 0;
		
		scrollOffset *= zoomFactor;
		secondsVisible = viewWidth / pixelScale;
		waveParams.setGridSpacing(pixelScale);
		startX = plotRect.left  + pixelScale;
		waveParams.setStartX(startX);
		gridRenderer.setGainScale(waveParams.getGain());
		gridRenderer.setSpeedScale(waveParams.getPaperSpeed());
		updateVisibleCount();
	    scrollTo(scrollOffset);
	    updateTimeView(timeView);
		drawGrid();
    }
	
    /**
     * Storing the offset at press time lets onDrag measure from the press rather than from the
     * last move. It must be called before onDrag.
     */
    public void setDownPoint(Point point)
    {
        this.downPoint = point;
        this.dragStartOffset = scrollOffset;
    }
    
	public void onDrag(Point movePoint, TimeTextView timeView) {
		this.movePoint = movePoint;
		dragDx = movePoint.x - this.downPoint.x;
		dragDy = this.movePoint.y - this.downPoint.y;
    	// Drag pixels become whole samples via pixelsPerSample, then seconds. 100 px at 0.5 gives 200
    	// samples, or 1.5625 s at 128 Hz. Dragging left moves later in time.
    	float shift = (float)((int)(Math.abs(this.dragDx)/gridRenderer.pixelsPerSample))/samplesPerSecond;
    	float sec = dragDx < 0 ? dragStartOffset + shift : dragStartOffset - shift;
	    scrollTo(sec);
	    updateTimeView(timeView);
    }
	
	public void setBounds(Rect bounds)
	{
		this.bounds = bounds;
	}
	
   	public void updateTimeView(TimeTextView timeView) 
   	{
   		if (scrollOffset < 0) {
			scrollOffset = 0;
		} 
   		
   		// Both values are ints, so the window length is counted in whole seconds. Scrolled to 2.5
   		// s with 1900 samples visible, the end shows 16.5, capped at sampleCount/128.
   		float endTime = scrollOffset + visibleSamples / samplesPerSecond;
    	endTime = endTime > sampleCount / samplesPerSecond ? sampleCount / samplesPerSecond : endTime;
    	timeView.setPosAndTime((int) startX , scrollOffset, viewWidth,endTime);
   	}
   	
	/**
	 * waveParams must exist, so setup runs first. The window is refilled at the current scroll
	 * position.
	 */
	public void setSamples(short[] volData)
	{
		samples = volData;
		sampleCount = volData.length;
		waveParams.setSampleCount(volData.length);	 
	    fillSamples(waveParams, scrollOffset); 
	}
	
	public void appendSamples(short[] volData, boolean render) {
		if(samples != null)
		{
			int origCount = samples.length;
			// Each append copies the whole array, so the cost grows with the length of the
			// recording.
			samples = Arrays.copyOf(samples, origCount + volData.length);
			System.arraycopy(volData, 0, samples, origCount, volData.length);
		}
		else
		{
			samples = volData;
		}
		
		sampleCount = samples.length;
		if(render)
			fillSamples(waveParams, scrollOffset);
	}
	
	public void resetZoom()
	{
		secondsVisible =20;
        setup();
	}

	/**
	 * Recycles the old bitmaps first. The size comes from plotRect, so setup must have run.
	 */
	public void createBitmaps() 
	{
		if (gridBitmap != null) 
		{
	    	gridBitmap.recycle();
	        gridBitmap = null;
	    }
	    if (traceBitmap != null) 
	    {
	    	traceBitmap.recycle();
	    	traceBitmap = null;
	    }
	    gridBitmap = Bitmap.createBitmap(plotRect.width(),plotRect.height(), Bitmap.Config.ARGB_4444);
	    traceBitmap = Bitmap.createBitmap(plotRect.width(),plotRect.height(), Bitmap.Config.ARGB_4444);
	    
	    gridCanvas = new Canvas(gridBitmap);
	    traceCanvas = new Canvas(traceBitmap);
	}
	public void drawTrace() 
	{
		traceBitmap.eraseColor(Color.TRANSPARENT);
		traceCanvas.drawColor(Color.TRANSPARENT);
	    gridRenderer.drawSamples(traceCanvas, gridRenderer.waveColor);
	}

	public void drawGrid() 
	{
		// CLEAR mode empties the bitmap before the grid, the calibration and the speed and gain
		// label are drawn again.
		gridCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
	    gridRenderer.drawGridLines(gridCanvas, gridRenderer.gridColor);
		gridRenderer.drawOutline(gridCanvas, gridRenderer.gridColor);
		gridRenderer.drawCalibration(gridCanvas, gridRenderer.waveColor,waveParams.getGain());	
	    String scale=getContext().getString(com.cynenix.micms.R.string.surface_view_speed)+(int)waveParams.getPaperSpeed()+getContext().getString(com.cynenix.micms.R.string.surface_view_speed_unit)  
					+getContext().getString(com.cynenix.micms.R.string.surface_view_gain)+(int)waveParams.getGain()+getContext().getString(com.cynenix.micms.R.string.surface_view_gain_unit);
		DisplayMetrics ruler = getResources().getDisplayMetrics();
		gridRenderer.drawText(gridCanvas, scale,ruler.density);
	}
	
    /**
     * Draws over the grid without clearing it and without the label, so it suits freshly created
     * bitmaps.
     */
    public void redrawGrid() {
	    gridRenderer.drawGridLines(gridCanvas, gridRenderer.gridColor);
		gridRenderer.drawOutline(gridCanvas, gridRenderer.gridColor);
		gridRenderer.drawCalibration(gridCanvas, gridRenderer.waveColor, waveParams.getGain());	
    }
	/**
	 * Folds the finished drag into the stored offsets, so the next drag starts from there.
	 */
	public void commitOffset() {
		offsetX += dragDx;
		offsetY += dragDy;
		
		dragDx = 0;
		dragDy = 0;
	}
	
	public int getVisibleCount() {
		return visibleSamples;
	}
	
	public WaveConfig getWaveParams() {
		return waveParams;
	};
	
    @Override
    protected void onDraw(Canvas canvas) {
        synchronized (this)
        {
            if (gridBitmap != null) {
                gridMatrix.reset();
                canvas.drawBitmap(gridBitmap, gridMatrix, gridRenderer.paint);
            }

            if (traceBitmap != null) {
                traceMatrix.reset();
                // Only the trace moves vertically, and the grid stays fixed. Both bitmaps are
                // skipped until createBitmaps has run.
                traceMatrix.postTranslate(0, (offsetY + dragDy));
                canvas.drawBitmap(traceBitmap, traceMatrix, gridRenderer.paint);
            }
        }
    }
}
