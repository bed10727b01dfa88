/*
 * Draws a live ECG trace on a SurfaceView as a left-to-right sweep over a cached grid bitmap.
 * setup reads the surface size, derives the grid spacing and both pixel scales, and builds a
 * TraceWaveDrawer inside a left margin. drawSamples runs setup itself whenever the holder is null,
 * then turns samples into line segments that the drawer paints from scrollOffset on. scrollOffset
 * and lastPoint carry the pen between calls, so batches join up, and clear nulls the holder so the
 * next draw starts over. Sizes come from getWidth and getHeight, so setup needs a surface that has
 * been laid out.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;

import com.cynenix.micms.R;
import com.cynenix.micms.util.ByteUtils;
import com.cynenix.micms.util.DisplayHelper;
import com.cynenix.micms.util.EcgConstants;

import java.util.ArrayList;
import java.util.List;

public class WaveView2 {

    private Context context;
    private SurfaceView surfaceView;

    private int gridColor;
    private int waveColor;
    private int leadNameColor;

    /**
     * The sweep's x inside the drawer, where the next sample goes; 0 means the trace has wrapped
     * to the left edge.
     */
    private int scrollOffset = 0;

    private float gridSpacing = 4.0f;
    private float pixelsPerSample = 1.0f;
    private float amplitudeScale = 0.4f;

    private Paint wavePaint = null;
    private boolean backgroundDrawn = false;
    private Bitmap background = null;
    private int windowLength = 1;

    private int canvasHeight;
    private int canvasWidth;
    private int leftMargin = 0;
    /**
     * The screen width in DisplayHelper's units. The grid spacing is the canvas width divided by
     * this, so it must not be 0.
     */
    private int gridUnit = 0;

    /**
     * The end of the last drawn segment; the next batch's first line starts here.
     */
    private Point lastPoint;
    private BaseWaveDrawer layout;
    /**
     * Null before the first draw and after clear; drawSamples reads null as the signal to run
     * setup again.
     */
    private SurfaceHolder holder;

    public WaveView2(Context context, SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.context = context;

        DisplayHelper displayHelper = new DisplayHelper(context);
        this.gridUnit = displayHelper.getWidthInUnits(this.context);
        this.sweepSpeed = 25.0f;
        this.gain = 10.0f;
        loadColors(context);
    }

    private float sweepSpeed = 25.0f;
    private float gain = 10.0f;

    private Point getStartPoint() {
        return layout.getPointAt(0, 0.0f);
    }

    public void setup() {
        this.canvasHeight = this.surfaceView.getHeight();
        this.canvasWidth = this.surfaceView.getWidth();
        // Integer division happens before the float store. A width of 1080 with 270 units gives 4,
        // and a width of 1000 gives 3, not 3.7.
        this.gridSpacing = this.canvasWidth / this.gridUnit;
        // With sweepSpeed 25, spacing 4 and a rate of 500, each sample moves 4 × 0.05 = 0.2 px.
        this.pixelsPerSample = this.gridSpacing * (this.sweepSpeed / EcgConstants.sampleRate);
        // For example, gain 10 and spacing 4 give 0.04 × voltage pixels per sample unit.
        this.amplitudeScale = (float) (((this.gain * this.gridSpacing) * EcgConstants.voltage) / 1000.0);

        this.wavePaint = new Paint();
        this.wavePaint.setColor(this.waveColor);
        this.wavePaint.setStrokeWidth(3.0f);
        this.wavePaint.setAntiAlias(true);
        this.wavePaint.setStrokeJoin(Paint.Join.ROUND);
        this.wavePaint.setStyle(Paint.Style.STROKE);

        // The trace area starts five grid spacings from the left; spacing 4 gives a 20 px margin.
        this.leftMargin = (int) (this.gridSpacing * 5.0f);

        Rect bounds = new Rect(this.leftMargin, 0, this.canvasWidth, this.canvasHeight);
        this.layout = new TraceWaveDrawer(bounds);
        this.windowLength = this.layout.getChannelCount();
        // The pen starts at the drawer's point for x 0 at zero amplitude.
        this.lastPoint = getStartPoint();

        // The old grid is recycled before a new one is built, so repeated setups do not hold two
        // full-screen bitmaps.
        recycleBackground();
        // createGridBitmap uses layout and gridSpacing, so it has to come after both are assigned
        // above.
        this.background = createGridBitmap();
        this.backgroundDrawn = false;
        this.scrollOffset = 0;
    }

    /**
     * Recomputes only the vertical scale; the gain label and calibration in the grid bitmap change
     * when the grid is rebuilt.
     */
    public void setGain(float value) {
        this.gain = value;
        this.amplitudeScale = (float) (((this.gain * this.gridSpacing) * EcgConstants.voltage) / 1000.0);
    }

    public void loadColors(Context context) {
        this.gridColor = ContextCompat.getColor(context, R.color.wave_biggrid);
        this.waveColor = ContextCompat.getColor(context, R.color.wave_color);
        this.leadNameColor = ContextCompat.getColor(context, R.color.wave_lead_name);
    }

    /**
     * Synchronized with resetCursor, so the pen position cannot move in the middle of a batch.
     */
    public synchronized void drawSamples(List<Short> samples) {
        System.gc();
        // A null holder marks the first draw or a clear. Sizes, scales, drawer and grid are
        // rebuilt and the cursor reset before any sample is drawn.
        if (this.holder == null) {
            setup();
            resetCursor();

            // setup has just set backgroundDrawn to false, so this runs after every setup. It also
            // stores the holder, which ends the first-draw state.
            if (!this.backgroundDrawn) {
                this.backgroundDrawn = true;
                this.holder = this.surfaceView.getHolder();
                Canvas canvas = this.holder.lockCanvas();
                // lockCanvas can return null before the surface is ready; the holder is kept but
                // the grid is not painted.
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    if (this.background != null) {
                        Matrix matrix = new Matrix();
                        canvas.drawBitmap(this.background, matrix, null);
                    }
                    this.holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        // An empty list, such as the one clear passes, skips the loop, so only the first-draw work
        // above runs.
        int totalSamples = samples.size();
        int maxX = this.layout.getWidth();
        for (int i = 0; i < totalSamples; ) {
            // The whole list is converted on every pass of the outer loop, and values is read at
            // the absolute index i.
            short[] values = ByteUtils.toShortArray(samples, EcgConstants.voltage);
            // Only as many samples as still fit before the right edge of the sweep
            int segmentSize = Math.min(totalSamples - i, maxX - this.scrollOffset + 1);
            // Four floats per sample: each segment is start x, start y, end x, end y, and each end
            // point is copied as the next segment's start. For example, 3 samples need 12 floats.
            float[] buffer = new float[segmentSize * 4];
            // The first segment starts where the previous batch ended, which joins the batches.
            buffer[0] = this.lastPoint.x;
            buffer[1] = this.lastPoint.y;

            float currentX = this.scrollOffset;
            int relativeIndex = 0;
            int index = 1;
            // Stops at the right edge or at the segment size. When pixelsPerSample is below 1, the
            // size cap set above ends the segment first.
            while (currentX <= maxX && i < totalSamples && relativeIndex < segmentSize) {
                // The amplitude is negated because screen y grows downward, so positive samples
                // draw upward.
                Point point = this.layout.getPointAt((int) currentX, -values[i] * this.amplitudeScale);
                // At the left edge there is no earlier point on this sweep, so the start x moves
                // to the new point's x while the start y keeps lastPoint's. The index makes this
                // happen only once per segment.
                if (index != 0 && this.scrollOffset == 0) {
                    buffer[0] = point.x;
                    buffer[1] = buffer[1];
                    index = 0;
                }
                int pos = relativeIndex * 4;
                buffer[pos + 2] = point.x;
                buffer[pos + 3] = point.y;
                // The last sample has no following segment to copy into. With 3 samples the last
                // pos is 8, and pos + 4 = 12 would run past the 12-float array.
                if (relativeIndex < segmentSize - 1) {
                    buffer[pos + 4] = point.x;
                    buffer[pos + 5] = point.y;
                }
                i++;
                relativeIndex++;
                currentX = currentX + this.pixelsPerSample;
            }

            // The drawer gets an offset one pixel left of the sweep position, except at the left
            // edge.
            if (this.scrollOffset > 0) {
                this.scrollOffset--;
            }

            // Nothing is drawn without a holder or when the grid bitmap is missing or recycled,
            // for example after createGridBitmap ran out of memory.
            if (this.holder != null && this.background != null && !this.background.isRecycled()) {
                this.layout.drawOnSurface(this.scrollOffset, buffer, this.holder, this.background, this.wavePaint);
            }

            // Past the right edge the sweep wraps to 0; otherwise the next segment continues from
            // the cut-down x, so 120.6 gives 120.
            this.scrollOffset = currentX > maxX ? 0 : (int) currentX;
            // The last two buffer slots hold the pen position for the next segment.
            this.lastPoint.x = (int) buffer[buffer.length - 2];
            this.lastPoint.y = (int) buffer[buffer.length - 1];
        }
    }

    public synchronized void resetCursor() {
        this.lastPoint = getStartPoint();
        // Puts the sweep offset one pixel past the start point, measured from the left margin: a
        // start x of 20 with a 20 px margin gives 1.
        this.scrollOffset = this.lastPoint.x + 1 - this.leftMargin;
    }

    public Bitmap createGridBitmap() {
        int width = this.surfaceView.getWidth();
        int height = this.surfaceView.getHeight();
        // The major grid spacing is the width over one fifth of gridUnit, all in integer division.
        // For example, 1080 / (270 / 5) = 1080 / 54 = 20, which is five minor spacings. A gridUnit
        // below 5 divides by zero.
        float spacing = width / (this.gridUnit / 5);
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(this.gridColor);
        paint.setStrokeWidth(1.2f);

        // Puts a dot at every minor x step along each horizontal major line.
        for (float y = 0.0f; y <= height; y += spacing) {
            for (float x = this.gridSpacing; x <= width; x += this.gridSpacing) {
                canvas.drawPoint(x, y, paint);
            }
        }

        // Puts a dot at every minor y step along each vertical major line; together with the loop
        // above this gives a dotted major grid.
        for (float x = spacing; x <= width; x += spacing) {
            for (float y = this.gridSpacing; y <= height; y += this.gridSpacing) {
                canvas.drawPoint(x, y, paint);
            }
        }

        String label = this.context.getString(R.string.surface_view_speed)
                + ((int) this.sweepSpeed)
                + this.context.getString(R.string.surface_view_speed_unit)
                + this.context.getString(R.string.surface_view_gain)
                + ((int) this.gain)
                + this.context.getString(R.string.surface_view_gain_unit);

        float density = new DisplayHelper(this.context).getDensity();
        // The label and calibration are drawn into the bitmap, so they change only when the grid
        // is rebuilt.
        this.layout.drawLabel(canvas, this.waveColor, label, density);
        this.layout.drawCalibration(canvas, this.waveColor, this.gridSpacing, this.gain);

        return bitmap;
    }

    public void clear() {
        this.holder = null;
        // Nulling the holder makes this call run setup again, repaint the empty grid and reset the
        // cursor, with no trace drawn.
        drawSamples(new ArrayList<>());
    }

    public void redraw() {
        recycleBackground();
        Canvas canvas = null;
        // The holder is stored here as well, so a later drawSamples skips setup and draws onto
        // this grid.
        this.holder = this.surfaceView.getHolder();
        if (this.holder != null) {
            canvas = this.holder.lockCanvas();
        }
        if (canvas != null) {
            // Usually null after recycleBackground above, so the grid is rebuilt with the current
            // gain and speed.
            if (this.background == null) {
                this.background = createGridBitmap();
            }
            Matrix matrix = new Matrix();
            canvas.drawBitmap(this.background, matrix, null);
            if (this.holder != null) {
                this.holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Recycles and drops the grid bitmap; a bitmap that was already recycled is left as it is.
     */
    public void recycleBackground() {
        if (this.background != null && !this.background.isRecycled()) {
            this.background.recycle();
            this.background = null;
        }
    }


}
