/*
 * Shows a sample array as an ECG trace in a popup that fills the screen width. The Context
 * constructor inflates the layout, finds the EcgWaveView and sets up focus, touch, animation and
 * back-key dismissal. showSamples then rebuilds the wave view's layout and bitmaps before it plots
 * the samples. The no-argument constructor skips all of this, so showSamples needs an instance
 * built with a Context.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class AbnormalRhythmPopup extends PopupWindow
{
	private EcgWaveView waveView;
	private Context context;
	private View contentView;
	
	public AbnormalRhythmPopup()
	{}
	
	public AbnormalRhythmPopup(Context ctx)
	{
		context = ctx;
		init();
	}
	
	private void init()
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(com.cynenix.micms.R.layout.abnormal_rhythm_pop, null);
		setContentView(contentView);
		waveView = contentView.findViewById(com.cynenix.micms.R.id.piece_ecg_wave);
		
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setAnimationStyle(com.cynenix.micms.R.style.popwindow_anim_style);
        // Lets the back key close the popup while it has focus, through BackKeyListener.
        getContentView().setOnKeyListener(new BackKeyListener(this));
	}
	
	private void prepareWave() {
	    // Layout params are read instead of getWidth/getHeight, because those stay zero until the
	    // view has been laid out.
	    Rect bounds = new Rect(waveView.getLeft(), waveView.getTop() , waveView.getLayoutParams().width, waveView.getLayoutParams().height);
	    waveView.setBounds(bounds);
	    // The order matters. resetZoom calls setup, which builds the config, plotRect and renderer
	    // that createBitmaps and redrawGrid need.
	    waveView.resetZoom();
	    waveView.createBitmaps();
	    waveView.redrawGrid();
	    waveView.invalidate();
	}
	
	/**
	 * Returns this so the caller can chain a show call.
	 */
	public AbnormalRhythmPopup showSamples(short[] samples) {
	    prepareWave();
		waveView.setSamples(samples);
		waveView.drawTrace();
		waveView.invalidate();
		return this;
	}
	
}
