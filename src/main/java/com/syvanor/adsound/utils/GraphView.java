/*
 * Draws an audio waveform with a minutes:seconds timeline onto a SurfaceView held inside a
 * horizontal scroll view. The outer view owns the sample list, the paints, the colors and the
 * full-graph offset, and forwards its public calls to the inner GraphSurfaceView. In live mode
 * startPlotting runs a thread that keeps redrawing the newest samples so they end at the middle of
 * the view. showFullGraph stops that thread and draws the list from an index set by the offset
 * that setGraphOffsetX changes. Each frame turns every real sample into two half-arcs on one Path,
 * anchors the time labels at one sample, posts the canvas and pauses 50 ms.
 */
package com.syvanor.adsound.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.syvanor.adsound.common.Common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GraphView extends HorizontalScrollView {
    /**
     * setMasterList stores the caller's list reference, and each frame reads its size and items
     * afresh, so samples added to that same list appear in the next live frame.
     */
    public List<WaveSample> pointList;
    private Paint paint;
    private Paint timePaint;
    private GraphSurfaceView graphSurfaceView;
    /**
     * Fraction of the width where the live graph ends: with width 1080 and waveLength 6, the
     * second-to-last sample is drawn at x = 540 - 6 = 534.
     */
    private double graphXOffset = 0.5;
    private int timeScale = 1000;
    private int maxAmplitude = 35000;
    private double defaultWaveLength = 2.6;
    /**
     * Selects the wider label range in drawTimer and makes surfaceChanged redraw the full graph;
     * showFullGraph sets it and startPlotting clears it.
     */
    private boolean drawFullGraph = false;
    private int canvasColor = Color.rgb(0, 0, 0);
    private int graphColor = Color.rgb(255, 255, 255);
    private int timeColor = Color.rgb(250, 250, 250);
    private FrameLayout frame = null;

    /**
     * Full-graph horizontal offset in pixels, zero or negative after clamping. setGraphOffsetX
     * writes it on the caller's thread while a drawing thread clamps and reads it, hence volatile.
     */
    private volatile float move = 0;
    private float x1;
    private float x2;

    public GraphView(Context context) {
        super(context);
        init(context);
    }

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * HorizontalScrollView takes only one direct child, so the surface view goes inside a
     * FrameLayout that becomes that child.
     */
    private void init(Context context) {
        if (frame == null) {
            frame = new FrameLayout(context);
            graphSurfaceView = new GraphSurfaceView(context);
            frame.addView(graphSurfaceView);
            setBackgroundColor(canvasColor);
            frame.setBackgroundColor(canvasColor);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT);
            frame.setLayoutParams(frameParams);
            frame.requestLayout();
            this.addView(frame);
        }
    }

    private static final String TAG = "GraphViewLibrary";

    /**
     * As a Runnable it is the body of the live plotting thread, and as a SurfaceHolder.Callback it
     * learns when the surface exists and how big it is.
     */
    private class GraphSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
        private volatile boolean isRunning = false;
        private SurfaceHolder holder;
        private Thread _plottingThread;

        private volatile int waveLength;
        private int height;
        private int width;
        private int halfHeight;
        private int widthForFullGraph = 50;
        private int deltaWidth;


        public GraphSurfaceView(Context context) {
            super(context);
            init(context);
        }

        public GraphSurfaceView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        public GraphSurfaceView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
        }

        public void setWaveLength(int length) {
            waveLength = length;
        }

        public void init(Context context) {
            FrameLayout.LayoutParams thisParams = new FrameLayout.LayoutParams(100, 100);
            this.setLayoutParams(thisParams);

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // For example, with xdpi 420, 420 / (2.6 * 25.4) = 6.36, which truncates to 6 px per
            // sample; setWaveLengthPX can override this later.
            waveLength = (int)(metrics.xdpi/(defaultWaveLength * 25.4));
            holder = this.getHolder();
            holder.addCallback(this);

            // These paints are outer-class fields created here, so setGraphColor and setTimeColor
            // change the same objects, and the change shows on the next frame.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(graphColor);
            paint.setStrokeWidth(3.0f);

            paint.setStyle(Paint.Style.STROKE);

            timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            timePaint.setColor(timeColor);
            timePaint.setStrokeWidth(1.0f);
            timePaint.setTextSize(30);
            timePaint.setStyle(Paint.Style.STROKE);
        }

        /**
         * Builds one live frame by walking leftwards from the second-to-last sample, one
         * waveLength per sample. It adds real samples to the path and picks one x position to
         * anchor the time labels.
         */
        private void processAmplitude() {
            Path tempPath = new Path();
            HashMap<Integer, Long> timeMap = new HashMap<>();
            // 좌우 전환
            Path markerPath = new Path();
            Path needlePath = new Path();
            int tempX;
            tempX = (int) (width * graphXOffset) - 1*waveLength;
            // With fewer than two samples, i starts negative, nothing is added to the path, and
            // drawTimer paints an empty frame.
            int i = pointList.size() - 1 - 1;

            // Continues down to tempX = -waveLength, so the walk covers the whole left half; once
            // i drops below 0, the remaining steps draw nothing.
            for ( ; tempX >= (0 - waveLength); tempX -= waveLength) {
                if (i >= 0) {
                    if (i == 0) {
                        // No decrement below 0
                        if (timeMap.size() == 0) { // draw first time
                            timeMap.put(tempX, 0L);
                        }
                    } else {
                        long time = pointList.get(i).getTime();
                        long beforeTime = pointList.get(i - 1).getTime();
                        boolean curFake = pointList.get(i).isFakeData();
                        boolean beforeFake = pointList.get(i - 1).isFakeData();
                        // This marks a second boundary: with times 119 and 120 and
                        // gSampleCountPerSecond 60, the integer quotients 1 and 2 differ.
                        if ((int)(beforeTime/Common.gSampleCountPerSecond) != (int)(time/Common.gSampleCountPerSecond)) {
                            // 시작 시퀀스에서는 Fake Data 건너 뛰기 위해
                            if (time >= Common.gFakeDataCount || (!timeMap.containsValue(time) && curFake == beforeFake)) {
                                if (timeMap.size() == 0) { // draw first time
                                    // Only the first boundary met, which is the rightmost one, is
                                    // kept, so the map never holds more than one entry.
                                    timeMap.put(tempX, time);
                                }
                            }
                        }
                    }
                    // Real Data?
                    if (!pointList.get(i).isFakeData()) {
                        // Fake samples are skipped but still take up a waveLength, which leaves a
                        // gap at their position.
                        tempPath = drawAmplitude((int) pointList.get(i).getAmplitude(), tempX, tempPath, needlePath);
                    }
                }
                i--;
            }

            drawTimer(timeMap, tempPath, markerPath, needlePath);
        }

        private Path drawAmplitude(int amplitude, int xLoc, Path tempPath, Path needlePath) {
            // Uses integer math: with halfHeight 200 and amplitude 17500, dy = 200 * 17500 / 35000
            // = 100 px, while amplitude 0 gives dy 0 and a flat segment.
            int dy = halfHeight* amplitude/maxAmplitude;
            if (dy > 0) {
                RectF oval = new RectF();

                oval.set(xLoc, halfHeight - dy, xLoc + waveLength / 2, halfHeight + dy);
                // Angles run clockwise from 3 o'clock on a y-down canvas, so 180..360 is the upper
                // half over the first half-width and 0..180 is the lower half over the second. The
                // result is one up-then-down wave per sample. With an odd waveLength such as 7,
                // the halves are 3 px and 4 px wide.
                tempPath.addArc(oval, 180, 180);
                oval.set(xLoc + waveLength / 2, halfHeight - dy, xLoc + waveLength, halfHeight + dy);
                tempPath.addArc(oval, 0, 180);


            } else {
                tempPath.moveTo(xLoc, halfHeight);
                tempPath.lineTo(xLoc + waveLength, halfHeight);
            }
            return tempPath;
        }

        /**
         * 시간 표시
         */
        private void drawTimer(HashMap<Integer, Long> timeMap, Path tempPath, Path markerPath, Path needlePath) {
            if (holder.getSurface().isValid()) {
                Canvas canvas = null;
                try {
                    // lockCanvas may return null, so the canvas is drawn and posted only when it
                    // is non-null, and the finally block posts it exactly once.
                    canvas = holder.lockCanvas();
                    synchronized (holder) {
                        if (canvas != null) {
                            canvas.drawColor(canvasColor);

                            Iterator<Integer> iteKey = timeMap.keySet().iterator();
                            int count, right, left;// index
                            long timer;
                            while(iteKey.hasNext()) {
                                int xLoc = iteKey.next();
                                if (timeMap.get(xLoc) == null) {
                                    timer = 0;
                                } else {
                                    timer = timeMap.get(xLoc);
                                }
                                // Counts the labels that fit across the width, plus two: with
                                // width 1080 and gSampleCountPerSecond * waveLength = 60, count =
                                // 18 + 2 = 20.
                                count = (int)(width / (Common.gSampleCountPerSecond * waveLength)) + 2;
                                // An anchor at time 0 gets labels only to its right, 0..19 for
                                // count 20. Any other anchor gets labels from -count/2 to count/2
                                // - 1 around it, that is -10..9.
                                left = timer == 0 ? 0 : -count/2;
                                right = timer == 0 ? count : count / 2;
                                // The full graph extends the range to the right, to -10..19,
                                // because its anchor is found from the left edge onwards.
                                if (drawFullGraph) {
                                    left = -count/2;
                                    right = count;
                                }

                                for (int i=left; i<right; i++) {
                                    float step = i;
                                    // Each step moves gSampleCountPerSecond * waveLength pixels
                                    // away from the anchor, which is one second of samples.
                                    int tempXloc = (int) (xLoc + Common.gSampleCountPerSecond * step * waveLength);
                                    if ( (timer + i * (Common.gSampleCountPerSecond)) >= 0) {
                                        canvas.drawText(formatTime(timer + i * (Common.gSampleCountPerSecond)), tempXloc, 20, timePaint);
                                    }
                                }
                            }
                            canvas.drawPath(tempPath, paint);
                        }
                    }
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
            // Paces both the live loop and full-graph requests at one frame per 50 ms plus drawing
            // time.
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // sleep clears the interrupt flag when it throws, so the flag is set again for
                // run() to see.
                Thread.currentThread().interrupt();
            }
        }

        //======================================================================
        // SurfaceHolder override methods
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            Log.d(TAG, "Created");
            FrameLayout.LayoutParams thisParams = new FrameLayout.LayoutParams(GraphView.this.getWidth(), GraphView.this.getHeight());
            this.setLayoutParams(thisParams);
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int newWidth, int newHeight) {
            Log.d(TAG, "Changed");
            // Refreshes the cached size and blanks the surface; in full-graph mode, the graph is
            // then drawn again at the new size.
            reset();
            if (drawFullGraph) {
                drawFullGraph();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            Log.d(TAG, "Destroyed");
            if (_plottingThread != null) {
                _plottingThread.interrupt();
                _plottingThread = null;
            }
        }

        /**
         * Caches the size that every drawing method uses, then blanks the surface with
         * canvasColor.
         */
        public void reset() {
            height = this.getHeight();
            halfHeight = height/2;
            width = this.getWidth();
            if (holder.getSurface().isValid()) {
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas();
                    synchronized (holder) {
                        if (canvas != null) {
                            canvas.drawColor(canvasColor);
                        }
                    }
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }


        public void setMasterList(List<WaveSample> masterWaveformList) {
            pointList = masterWaveformList;
        }

        /**
         * A null or empty list leaves the view unchanged; otherwise the live thread is stopped
         * before the first full-graph frame is requested.
         */
        public void showFullGraph() {
            if (pointList == null) return;
            if (pointList.size() == 0) return;
            drawFullGraph = true;
            reset();
            if (_plottingThread != null) {
                _plottingThread.interrupt();
                _plottingThread = null;
            }
            // For example, 300 samples at 6 px give 1800 + 50 = 1850 px.
            widthForFullGraph = pointList.size()*waveLength + 50;
            drawFullGraph();
        }

        /**
         * Draws one live-layout frame on the calling thread, which waits through drawTimer's 50 ms
         * sleep; no thread is started.
         */
        public void showInitGraph() {
            if (pointList == null) return;
            if (pointList.size() == 0) return;
            reset();
            processAmplitude();
        }

        private final Object fullGraphLock = new Object();
        private volatile int fullGraphFrame = 0;

        /**
         * Every call starts a new thread that draws a single frame, unless a newer call replaces it
         * first.
         */
        private void drawFullGraph() {
            final int frame = ++fullGraphFrame;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // One frame at a time, and a request that a newer one replaced draws nothing,
                    // so the last frame drawn shows the newest offset.
                    synchronized (fullGraphLock) {
                        // The lock is held through drawTimer's 50 ms sleep, so requests that
                        // arrive meanwhile queue up, and all but the newest return here.
                        if (frame != fullGraphFrame) {
                            return;
                        }
                        // Clamps move into [deltaWidth, 0]. With width 1080 and widthForFullGraph
                        // 1850, deltaWidth is -770, so -1000 becomes -770 and 20 becomes 0; a
                        // graph narrower than the view always gets 0.
                        deltaWidth = width - widthForFullGraph;
                        if (move > 0) {
                            move = 0;
                        }
                        if (deltaWidth < 0 ) {
                            if (move < deltaWidth) {
                                move = deltaWidth;
                            }
                        } else {
                            move = 0;
                        }
                        int i, amplitude, dy;
                        int tempX = 0;
                        int loop;
                        // This is the index just past the right edge: (1080 + 6 + 770) / 6 = 309,
                        // which is capped to the list size of 300 below.
                        if (widthForFullGraph < width) {
                            loop = pointList.size();
                        } else {
                            loop = (int)((width + waveLength + Math.abs(move)) / waveLength);
                        }
                        if (loop > pointList.size()) {
                            loop = pointList.size();
                        }
                        HashMap<Integer, Long> timeMap = new HashMap<>();
                        // 좌우 전환
                        Path tempPath = new Path();
                        // Starts at the first sample scrolled into view, 770 / 6 = 128 in the
                        // example, and draws it at x 0.
                        for (i = (int)(Math.abs(move) / waveLength); i <= (loop - 1); i++) {
                            if (i == 0) {
                                // No decrement below 0
                                if (timeMap.size() == 0 && !pointList.get(i).isFakeData()) { // draw first time
                                    timeMap.put(tempX, 0L);
                                }
                            } else {
                                long time = pointList.get(i).getTime();
                                long beforeTime = pointList.get(i - 1).getTime();
                                if ((int)(beforeTime/Common.gSampleCountPerSecond) != (int)(time/Common.gSampleCountPerSecond)) {
                                    if (timeMap.size() == 0 && !pointList.get(i).isFakeData()) { // draw first time
                                        timeMap.put(tempX, time);
                                    }
                                }
                            }
                            if (!pointList.get(i).isFakeData()) {
                                amplitude  = (int) pointList.get(i).getAmplitude();
                                dy = halfHeight * amplitude / maxAmplitude;
                                if (dy > 0) {
                                    RectF oval = new RectF();
                                    oval.set(tempX, halfHeight - dy, tempX + waveLength / 2, halfHeight + dy);
                                    tempPath.addArc(oval, 180, 180);
                                    oval.set(tempX + waveLength / 2, halfHeight - dy, tempX + waveLength, halfHeight + dy);
                                    tempPath.addArc(oval, 0, 180);

                                } else {
                                    tempPath.moveTo(tempX, halfHeight);
                                    tempPath.lineTo(tempX + waveLength, halfHeight);
                                }
                            }
                            tempX += waveLength;
                        }

                        drawTimer(timeMap, tempPath, null, null);
                    }
                }
            }).start();
        }

        //======================================================================
        // Plotting methods
        public void startPlotting() {
            // Stops a thread left from an earlier start, then switches the label range back to the
            // live layout before the new thread starts.
            stopPlotting();
            drawFullGraph = false;
            this.reset();
            this.isRunning = true;
            _plottingThread = new Thread(this);
            _plottingThread.start();
        }

        public void stopPlotting() {
            this.isRunning = false;
            if (_plottingThread != null) {
                _plottingThread.interrupt();
                _plottingThread = null;
            }
        }

        @Override
        public void run() {
            // Each pass ends in drawTimer's 50 ms sleep, which paces the loop, and stopPlotting's
            // interrupt ends the loop through the flag that run() checks.
            while (!Thread.currentThread().isInterrupted()) {
                if (isRunning) {
                    processAmplitude();
                }
            }

        }

        public void resetDimensions() {
            FrameLayout.LayoutParams thisParams = new FrameLayout.LayoutParams(GraphView.this.getWidth(), GraphView.this.getHeight());
            this.setLayoutParams(thisParams);
        }
    }

    public void setCanvasColor(int color) {
        canvasColor = color;
        this.setBackgroundColor(canvasColor);
        frame.setBackgroundColor(canvasColor);
    }

    public void setGraphColor(int color) {
        graphColor = color;
        paint.setColor(graphColor);

    }

    public void setTimeColor(int color) {
        timeColor = color;
        timePaint.setColor(timeColor);
    }

    public void showFullGraph(List<WaveSample> masterWaveformList) {
        graphSurfaceView.setMasterList(masterWaveformList);
        graphSurfaceView.showFullGraph();
    }

    public void showInitGraph(List<WaveSample> waveList) {
        graphSurfaceView.setMasterList(waveList);
        graphSurfaceView.showInitGraph();
    }

    public void setMasterList(List<WaveSample> masterWaveformList) {
        graphSurfaceView.setMasterList(masterWaveformList);
    }

    public void startPlotting() {
        graphSurfaceView.startPlotting();
    }

    public void reset() { graphSurfaceView.resetDimensions(); }

    public void stopPlotting() {
        graphSurfaceView.stopPlotting();
    }

    /**
     * Takes effect on the next frame, but widthForFullGraph keeps its old value until
     * showFullGraph runs again.
     */
    public void setWaveLengthPX(int waveLength) {
        graphSurfaceView.setWaveLength(waveLength);
    }

    /**
     * Writes the offset and requests a full-graph frame; an offset outside [deltaWidth, 0] is
     * clamped there, so 20 becomes 0.
     */
    public void setGraphOffsetX(int graphOffsetX) {
        move = graphOffsetX;
        graphSurfaceView.drawFullGraph();
    }

    /**
     * Time is counted in samples: with gSampleCountPerSecond 60, 4500 gives 75 s, shown as 01:15,
     * and minutes above 99 print more than two digits.
     */
    private String formatTime(float timer) {
        int sec = (int)(timer/Common.gSampleCountPerSecond) % 60;
        int min = (int)(timer/Common.gSampleCountPerSecond) / 60;
        String strTimer = "";
        strTimer += (min<10 ? "0" + min : min);
        strTimer += ":";
        strTimer += (sec<10 ? "0" + sec : sec);
        return strTimer;
    }
}
