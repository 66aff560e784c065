/*
 * A custom Android View that lets the user pan and zoom an image, or paint strokes on it,
 * depending on the static flags in ApplyColorActivity. A touch is mapped through the current scale
 * and the canvas clip bounds into image coordinates. A red contact dot is drawn at that point and
 * a blue ring is drawn scaledOffset above it, and strokes follow the ring, not the finger. On
 * finger up, the path is committed to strokeBitmap through drawCanvas with strokePaint; after
 * erasebitmap this uses CLEAR mode and removes overlay pixels, which reveals baseBitmap
 * underneath. EraseImage renders the view into outputBitmap, writes it as a PNG and returns it.
 * Touch points and canvas size are also written to StoreOutputBitmap statics, which the main
 * constructor reads back.
 */
package com.dalladex.haircolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PaintView extends View implements View.OnTouchListener {

    /** The m scale factor. */
    private  float mScaleFactor = 1.f;

    /** Stores touch X position between onTouch events **/
    private float mLastTouchX;

    /** Stores touch Y position between onTouch events **/
    private float mLastTouchY;

    /** Stores the scale gesture focus X between onTouch events **/
    private float mLastGestureX;

    /** Stores the scale gesture focus Y between onTouch events **/
    private float mLastGestureY;

    /** Id of the pointer that drives dragging **/
    private int mActivePointerId = INVALID_POINTER_ID;
    /**
     * Minimum movement in pixels on either axis before touch_move extends the path; smaller moves
     * only trigger a redraw.
     */
    private static final float TOUCH_TOLERANCE = 4;
    private static final String TAG = "PaintView";
    /**
     * Marks that no pointer drives the pan; set on ACTION_UP and ACTION_CANCEL.
     */
    private static final  int INVALID_POINTER_ID=-1;


    /** The gesture detector. */
    private ScaleGestureDetector mScaleDetector;

    Paint clearPaint = new Paint();
    Paint brushPaint = new Paint();

    private ArrayList<Path> mPaths = new ArrayList<Path>();

    private ArrayList<Path> mUndonePaths = new ArrayList<Path>();

    /** The previous path point x. */
    private int mX;

    /** The previous path point y. */
    private int mY;

    /**
     * Defines the style of the paint
     **/
    Paint strokePaint = new Paint();
    /**
     * The current path being drawn on
     **/
    Path mPath = new Path();
    /**
     * X Offset for canvas
     **/
    int offsetX = 0;
    /**
     * Y Offset for canvas
     **/
    int offsetY = 0;
    Matrix matrix = new Matrix();
    Matrix startMatrix = new Matrix();
    PointF dragStart = new PointF();
    /**
     * 0 means idle, 1 means a one-finger drag, 2 means a two-finger pinch; set only in the
     * pan/zoom branch of onTouch.
     */
    int touchMode = 0;
    float oldSpacing = 1.0f;
    PointF zoomMidPoint = new PointF();
    /**
     * Recomputed as 10 / mScaleFactor so the red dot stays about 10 screen pixels wide at any
     * zoom.
     */
    float circleRadius = 5;
    /**
     * Point where strokes are actually drawn: same x as the contact point, scaledOffset image
     * pixels above it.
     */
    int offsetCircleX = 100;
    int offsetCircleY = 100;
    /**
     * Last touch in image coordinates; the red dot is drawn here.
     */
    int circleX = 100;
    int circleY = 200;
    /** offset for accuracy*/
    int baseOffset=100;

    /**
     * Width actually used by the paints, already divided by the scale; resizeBeush holds the
     * unscaled width the user chose.
     */
    private int mStrokeWidth = 40;
    private int resizeBeush = 40;
    private Paint cirle;
    private Paint cirle_offset;
    int imageWidth;
    int imageHeight;
    /**
     * Set to 1 only while EraseImage renders the export; onDraw then anchors the bitmaps at the
     * clip-bounds origin.
     */
    int eraseMode = 0;

    /**
     * strokeBitmap is the editable overlay, the same size as baseBitmap so both are drawn 1:1 at
     * the same origin.
     */
    Bitmap strokeBitmap, coloredBitmap, outputBitmap;
    Bitmap backgroundBitmap;
    Bitmap baseBitmap;
    Canvas drawCanvas;

    /**
     * Stored without '#'; the constructor adds it before parsing, while setPaintColor passes its
     * argument to parseColor unchanged.
     */
    String paintColorHex = "B55239";

    /**
     * When true, touch_move paints the growing path onto strokeBitmap on every step instead of
     * only on finger up.
     */
    boolean drawToCanvas = false;

    private float scalePointX, scalePointY;
    /**
     * Pan translation, applied after the scale in onDraw, so it is in image units: a pan of 10 at
     * scale 2 moves 20 screen pixels.
     */
    private float mPosX, mPosY;
    int screenWidth;
    int screenHeight;
    /**
     * Radius 25 NORMAL blur gives all three paints soft, feathered edges.
     */
    BlurMaskFilter blurFilter = new BlurMaskFilter(25,
            BlurMaskFilter.Blur.NORMAL);
    /**
     * Clip bounds after scale and translate, so it is the visible region in image coordinates;
     * onTouch ignores events until the first onDraw sets it.
     */
    Rect clipBounds;
    public PaintView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new paint view.
     *
     * @param context the context
     * @param baseBitmap the base bitmap
     * @param backgroundBitmap the background bitmap
     * @param mScaleFactor
     * @param scalePointY
     * @param scalePointX
     * @param mPosY
     * @param mPosX
     * @param i
     * @param strokeWidth
     * @param offset
     */
    public PaintView(Context context, Bitmap baseBitmap, Bitmap backgroundBitmap, float mScaleFactor, float scalePointX, float scalePointY,
                     float mPosX, float mPosY, int i,int strokeWidth,int offset) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.setOnTouchListener(this);
        // Software layer so the blur mask filter and Porter-Duff modes used by the paints are
        // rendered on the view canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.backgroundBitmap = backgroundBitmap;
        this.baseBitmap = baseBitmap;
        // Restores brush width, offset and marker positions saved by an earlier instance. The
        // resize calls here run before the scale argument is stored below, so they divide by the
        // field's initial 1.0.
        if (ApplyColorActivity.touchEnabled && ApplyColorActivity.scaleEnabled) {
            mStrokeWidth = strokeWidth;
            baseOffset=offset;
            scaledOffset=offset;
            resizeBeush = strokeWidth;
            offsetCircleX = StoreOutputBitmap.touchx;
            circleX = StoreOutputBitmap.x_axis;
            circleY = StoreOutputBitmap.y_axis;
            resizePontCircle_OffsetCircle();
            ResizeDustanceOffset();
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = this.getResources().getDisplayMetrics().density;

        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Centers the bitmap horizontally; for example, a 1080-pixel-wide screen and a 720-pixel
        // bitmap give offsetX = 180. The vertical value also subtracts 130 density-independent
        // pixels.
        offsetX = (screenWidth - baseBitmap.getWidth()) / 2;
        offsetY = (int) ((screenHeight - 130 * density - baseBitmap.getHeight()) / 2);
        System.out.println("&&&&&&&& x "+offsetX+"&&&&&&&& y "+offsetY);

        this.mScaleFactor = mScaleFactor;
        this.scalePointX = scalePointX;
        this.scalePointY = scalePointY;
        this.mPosX =  mPosX;
        this.mPosY =  mPosY;


        imageWidth = baseBitmap.getWidth();
        imageHeight = baseBitmap.getHeight();
        System.out.println("imagewidth" + imageWidth + "imageheight" + imageHeight);

        // Overlay matches the base image size, so image coordinates from onTouch index both
        // bitmaps alike.
        strokeBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas();
        drawCanvas.drawColor(Color.TRANSPARENT);
        drawCanvas.setBitmap(strokeBitmap);

        // Copies the background into the overlay while strokePaint still has its default settings,
        // so the copy is drawn plain.
        drawCanvas.drawBitmap(this.backgroundBitmap, 0f, 0f, strokePaint);
        // With a transparent color in the default SRC_OVER mode, committed strokes leave no mark;
        // erasing only starts once erasebitmap sets CLEAR.
        strokePaint.setColor(Color.TRANSPARENT);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(mStrokeWidth);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
        strokePaint.setMaskFilter(blurFilter);

        mPath = new Path();

        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setXfermode(null);
        clearPaint.setAntiAlias(true);
        clearPaint.setMaskFilter(blurFilter);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        cirle = new Paint();
        cirle.setAntiAlias(true);
        cirle.setColor(Color.RED);
        cirle.setStrokeWidth(5);
        cirle.setStyle(Paint.Style.FILL);
        cirle.setStrokeJoin(Paint.Join.ROUND);
        cirle.setStrokeCap(Paint.Cap.ROUND);

        cirle_offset = new Paint();
        cirle_offset.setColor(Color.BLUE);
        cirle_offset.setAntiAlias(true);
        cirle_offset.setStrokeWidth(5);
        cirle_offset.setStyle(Paint.Style.STROKE);
        cirle_offset.setStrokeJoin(Paint.Join.ROUND);
        cirle_offset.setStrokeCap(Paint.Cap.ROUND);

        // Replaces the Paint created at field initialization, so settings made on the old one
        // earlier in the constructor are dropped and reset here.
        brushPaint = new Paint();
        brushPaint.setAntiAlias(true);
        brushPaint.setColor(Color.parseColor("#" + paintColorHex));
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(mStrokeWidth);
        brushPaint.setMaskFilter(blurFilter);
        // SRC_IN makes the live path show only where the view canvas already has pixels, taking
        // the brush color with the destination's alpha.
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * mid point
     * @param mid_PointF_zoomMidPoint
     * @param event
     */
    private void midPoint(PointF mid_PointF_zoomMidPoint, MotionEvent event) {
        // Averages the first two pointers, so the event must carry at least two; for (100,200) and
        // (300,400) the midpoint is (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        mid_PointF_zoomMidPoint.set(x / 2, y / 2);
    }

    /**
     * spacing
     * @param event
     * @return
     */
    private float spacing(MotionEvent event) {
        // Euclidean distance between the first two pointers; (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        System.out.println("spacing x :---- "+x+"  spacing y :---- "+y);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Erase image.
     *
     * @return the bitmap
     */
    public Bitmap EraseImage() {
        // Erase mode makes onDraw place the bitmaps at the clip-bounds origin during the export
        // draw.
        eraseMode = 1;

        // rescalecanvas undoes the zoom for the export; the user's zoom comes back after it
        float userScaleFactor = mScaleFactor;
        rescalecanvas();

        // The canvas size is zero before the first onDraw, so the size stored in StoreOutputBitmap
        // by an earlier draw is used instead.
        if (canvasHeight == 0 || canvasWidth == 0) {
            outputBitmap = Bitmap.createBitmap(StoreOutputBitmap.canvasWidht, StoreOutputBitmap.canvasHeight, Bitmap.Config.ARGB_8888);
        } else {
            outputBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        }
        System.out.println("canvasWidth"+canvasWidth+"canvasHeight"+canvasHeight);
        Bitmap erased = changeScalefactorTranslate();
        mScaleFactor = userScaleFactor;
        return erased;
    }

    /** offset for accuracy*/
    int scaledOffset;
    /**
     * @param offset
     */
    public void OffsetDistance(int offset) {
        // Sets the unscaled offset and moves the ring above the contact point;
        // ResizeDustanceOffset then applies the current scale.
        scaledOffset = offset;
        baseOffset=offset;
        offsetCircleX = circleX;
        offsetCircleY = circleY - offset;
        ResizeDustanceOffset();
        invalidate();
    }

    /**
     * offset for accuracy when screen scales
     */
    public void ResizeDustanceOffset() {
        // Divides the base offset by the zoom so the screen gap stays constant: an offset of 100
        // at scale 2 becomes 50 image pixels, which shows as 100 screen pixels.
        scaledOffset = baseOffset;
        scaledOffset=(int) (scaledOffset / mScaleFactor);
        offsetCircleY = circleY - scaledOffset;
        invalidate();
    }


    /**
     * @param newColor the new color
     * @param old      the old
     */
    public Bitmap applyColor(String newColor, Bitmap old) {
        // change colour
        System.out.println("@@@@@@@@@@@@@@@@"+newColor);

        // Draws the old bitmap into a fresh one through an OVERLAY color filter and returns the
        // copy. newColor needs a leading '#' for parseColor. The returned bitmap is not stored in
        // the view.
        coloredBitmap =old;
        Bitmap changeBitmap = Bitmap.createBitmap(old.getWidth(), coloredBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cc = new Canvas(changeBitmap);
        Paint paint = new Paint();
        ColorFilter filter = new PorterDuffColorFilter(Color.parseColor(newColor),
                PorterDuff.Mode.OVERLAY);
        paint.setColorFilter(filter);
        cc.drawBitmap(coloredBitmap, 0, 0, paint);
        invalidate();
        return changeBitmap;
    }


    /**
     * change sclaing factor translate
     *
     * @return the bitmap
     */
    public Bitmap changeScalefactorTranslate() {

        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache();
        this.setDrawingCacheEnabled(false);

        // draw() runs onDraw into outputBitmap, with eraseMode still 1, so the export holds base,
        // overlay, live path and any markers.
        Canvas cc = new Canvas(outputBitmap);
        draw(cc);
        // Writes sign.png to the external storage root, replacing any earlier file. Exceptions are
        // only printed, and the bitmap is returned either way.
        File path = new File(Environment.getExternalStorageDirectory() + "/sign.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        eraseMode = 0;
        return outputBitmap;
    }

    /**
     * Erase
     */
    public void erasebitmap() {
        // Switches strokePaint to CLEAR so committed paths wipe overlay pixels. When touchEnabled,
        // onTouch calls this on every event, so the width set just before in onTouch is replaced
        // by mStrokeWidth.
        strokePaint.setAlpha(0);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        strokePaint.setColorFilter(null);
        strokePaint.setStrokeWidth(mStrokeWidth);


        clearPaint.setAlpha(0);
        clearPaint.setColor(Color.TRANSPARENT);
        invalidate();
    }


    /**
     * These accessors return the pivot, pan and scale values in the same form the main constructor
     * accepts them.
     */
    public float getScalePointX() {
        return scalePointX;
    }

    public float getScalePointY() {
        return scalePointY;
    }

    public float getmPosX() {
        return mPosX;
    }

    public float getmPosY() {
        return mPosY;
    }

    public float getmScaleFactor() {
        return mScaleFactor;
    }

    /**
     * Scaled size of strokeBitmap recorded by onDraw; zero until the first draw.
     */
    int canvasWidth;
    int canvasHeight;
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvasWidth = strokeBitmap.getScaledWidth(canvas);
        canvasHeight = strokeBitmap.getScaledHeight(canvas);
        // Scales about the center of the scaled bitmap size and then translates by the pan, so the
        // pan is applied in zoomed space.
        canvas.scale(mScaleFactor, mScaleFactor, canvasWidth / 2, canvasHeight / 2);
        canvas.translate(mPosX, mPosY);

        clipBounds = canvas.getClipBounds();
        // In erase mode, the bitmaps are drawn at the top-left of the visible region instead of
        // the image origin.
        if (eraseMode == 1) {
            if (clipBounds == null) return;

            canvas.drawBitmap(baseBitmap, clipBounds.left, clipBounds.top,
                    null);
            canvas.drawBitmap(strokeBitmap, clipBounds.left, clipBounds.top,
                    null);
        } else {
            canvas.drawBitmap(baseBitmap, 0f,0f, null);
            canvas.drawBitmap(strokeBitmap, 0f, 0f, null);
        }


        // The in-progress path is drawn live each frame with brushPaint; it reaches strokeBitmap
        // only through touch_up or drawToCanvas.
        canvas.drawPath(mPath, brushPaint);

        if (ApplyColorActivity.scaleEnabled&&ApplyColorActivity.touchEnabled) {
            canvas.drawCircle(circleX, circleY, circleRadius, cirle);
            // The ring radius is half the stroke plus 2, so it outlines the brush footprint;
            // stroke 40 gives a radius of 22.
            canvas.drawCircle(offsetCircleX, offsetCircleY, mStrokeWidth / 2 + 2, cirle_offset);

        }
        // Published for EraseImage's fallback and for the next instance.
        StoreOutputBitmap.canvasWidht = canvasWidth;
        StoreOutputBitmap.canvasHeight = canvasHeight;


        canvas.restore();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {

        Log.i("TouchTest", "rrrrr calltouched event:" + (event.getAction() & event.getActionMasked()));

        // Without clip bounds from a first draw, screen points cannot be mapped into image
        // coordinates, so the event is refused.
        if(clipBounds==null) {
            return false;
        }
        // Screen to image mapping: at scale 2 with clip left 90, a touch at x 200 maps to 200/2 +
        // 90 = 190, truncated to int.
        int circleX_init = (int) ((event.getX()) / mScaleFactor + clipBounds.left);
        int circleY_init = (int) ((event.getY()) / mScaleFactor + clipBounds.top);

        circleX=circleX_init;
        circleY=circleY_init;
        offsetCircleX=circleX;
        offsetCircleY=circleY-scaledOffset;


        StoreOutputBitmap.x_axis=circleX_init;
        StoreOutputBitmap.y_axis=circleY_init;
        StoreOutputBitmap.touchx=circleX_init;

        // Rescales the dot, stroke width and offset on every event, because the zoom may have
        // changed since the last one.
        resizePontCircle_OffsetCircle();
        ResizeDustanceOffset();

        strokePaint.setStrokeWidth((float) mStrokeWidth / mScaleFactor);
        if(ApplyColorActivity.touchEnabled) {
            erasebitmap();
        }
        // Paint mode: strokes follow the offset ring, not the finger. Actions other than down, up
        // and move are not consumed.
        if (ApplyColorActivity.scaleEnabled) {
            switch (event.getAction() & event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (!mScaleDetector.isInProgress()) {
                        touch_start(offsetCircleX, offsetCircleY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!mScaleDetector.isInProgress()) {
                        touch_up(offsetCircleX, offsetCircleY);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mScaleDetector.isInProgress()) {
                        touch_move(offsetCircleX, offsetCircleY);
                    }
                    break;
                default:
                    return false;
            }
        } else {
            // Pan/zoom mode: the detector is fed first so ScaleListener can update mScaleFactor
            // before the pan logic checks isInProgress.
            mScaleDetector.onTouchEvent(event);

            final int action = event.getAction() & event.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_DOWN: {

                    if (!mScaleDetector.isInProgress()) {
                        final float x = event.getX();
                        final float y = event.getY();
                        mLastTouchX = x;
                        mLastTouchY = y;
                        // The first pointer becomes the one whose movement drives the pan.
                        mActivePointerId = event.getPointerId(0);

                    }

                    startMatrix.set(matrix);
                    dragStart.set(event.getX(), event.getY());
                    Log.d(TAG, "mode=DRAG");
                    touchMode = 1;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {

                    if (!mScaleDetector.isInProgress()) {
                        // Finds the active pointer's index in this event, because indices can
                        // shift as other fingers go down or up.
                        final int pointerIndex = event.findPointerIndex(mActivePointerId);
                        final float x = event.getX(pointerIndex);
                        final float y = event.getY(pointerIndex);

                        System.out.println("############# x "+x+"############## y "+y);
                        // Calculate the distance moved
                        final float dx = x - mLastTouchX;
                        final float dy = y - mLastTouchY;
                        System.out.println("############# dx "+dx+"############## dy "+dy);
                        mPosX += dx;
                        mPosY += dy;
                        System.out.println("############# mposx "+mPosX+"############## mposy "+mPosY);
                        System.out.println("############# canvas width "+canvasWidth+"############## canvas height "+canvasHeight);
                        System.out.println("############# mscalefactor "+mScaleFactor);

                        // Clamps the pan to plus or minus half the canvas size; with width 1000,
                        // an mPosX of -600 becomes -500.
                        if (mPosX <= -canvasWidth * 0.5) {

                            mPosX = (float) -(canvasWidth * 0.5);

                        }
                        if(mPosY <= -canvasHeight * 0.5 ) {

                            mPosY = (float) -(canvasHeight * 0.5);

                        }
                        if (mPosX >= canvasWidth * 0.5) {
                            mPosX = (float)(canvasWidth * 0.5);
                        }
                        // Above 0.9 zoom, the downward pan stops at 0.7 of the canvas height;
                        // otherwise it stays at least 100 pixels above the current finger y.
                        if (mScaleFactor > 0.9f) {
                            if (mPosY >= canvasHeight * 0.7) {
                                mPosY = (float)(canvasHeight * 0.7);
                            }
                        } else if (mPosY >= y - 100) {
                            mPosY = y - 100;
                        }
                        System.out.println("@@@@@@@@@@@ mposx "+mPosX);
                        System.out.println("@@@@@@@@@@@ mposy "+mPosY);


                        invalidate();

                        // Updating the last position makes the next move compute only the new
                        // delta.
                        mLastTouchX = x;
                        mLastTouchY = y;
                    }
                    else if(mScaleDetector.isInProgress()) {
                        final float gx = mScaleDetector.getFocusX();
                        final float gy = mScaleDetector.getFocusY();

                        invalidate();
                        mLastGestureX = gx;
                        mLastGestureY = gy;
                        System.out.println("move1:"+gx+"move2:"+gy);
                    }

                    // Keeps matrix in step with the drag, measured from where the drag started,
                    // instead of accumulating per-event deltas.
                    if (touchMode == 1) {
                        matrix.set(startMatrix);

                        matrix.postTranslate(event.getX() - dragStart.x, event.getY() - dragStart.y);
                    } else if (touchMode == 2) {
                        float newDist = spacing(event);
                        Log.d(TAG, "newDist=" + newDist);
                        if (newDist > 3f) {
                            matrix.set(startMatrix);
                            System.out.println("@@@@@@@@@"+ " mid x "+zoomMidPoint.x+"@@@@@@@@@"+ " mid y "+zoomMidPoint.y);
                        }
                    }

                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // Extract the index of the pointer that left the touch sensor
                    final int pointerIndex = (event.getAction() &
                            MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                            MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mLastTouchX = event.getX(newPointerIndex);
                        mLastTouchY = event.getY(newPointerIndex);
                        mActivePointerId = event.getPointerId(newPointerIndex);
                    } else {
                        final int tempPointerIndex = event.findPointerIndex(mActivePointerId);
                        mLastTouchX = event.getX(tempPointerIndex);
                        mLastTouchY = event.getY(tempPointerIndex);
                    }

                    touchMode = 0;
                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {
                    if (mScaleDetector.isInProgress()) {
                        final float gx = mScaleDetector.getFocusX();
                        final float gy = mScaleDetector.getFocusY();

                        mLastGestureX = gx;
                        mLastGestureY = gy;
                    }
                    oldSpacing = spacing(event);
                    Log.d(TAG, "oldDist=" + oldSpacing);
                    // A two-finger spacing over 3 pixels enters zoom mode; a smaller spacing is
                    // treated as too close to measure.
                    if (oldSpacing > 3f) {
                        startMatrix.set(matrix);
                        midPoint(zoomMidPoint, event);
                        touchMode = 2;
                        Log.d(TAG, "mode=ZOOM");
                    }

                    break;
                }

                case MotionEvent.ACTION_UP:
                    mActivePointerId = INVALID_POINTER_ID;
                    touchMode = 0;
                    break;

                case MotionEvent.ACTION_CANCEL:
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
            }
        }
        System.out.println("");
        // Every event redraws and is consumed in both modes, unless it returned early above.
        invalidate();
        return true;
    }

    /**
     * Simple onScaleGestureListener.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies in this step's ratio and clamps the result; 2.8 × 1.2 = 3.36 is clamped
            // to 3.0, and the range is 0.5 to 3.
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
           mScaleFactor = Math.max(0.5f, Math.min(mScaleFactor, 3.0f));

            matrix.setScale(mScaleFactor,mScaleFactor);
            invalidate();

            return true;
        }


    }

    /**
     * resize
     */
    public void rescalecanvas() {
        // Uses the reciprocal of the detector's latest per-step scale factor, not the accumulated
        // zoom; a factor of 1.25 gives 0.8.
        mScaleFactor = mScaleDetector.getScaleFactor();
        mScaleFactor =  1/mScaleFactor;
        invalidate();
    }

    /**
     * Rescales the contact point radius and the stroke width to the current scale.
     */
    public void resizePontCircle_OffsetCircle() {
        // Converts the unscaled width to image units: resizeBeush 40 at scale 2 gives width 20 and
        // radius 5, which show as 40 and 10 on screen.
        circleRadius = 10 / mScaleFactor;
        mStrokeWidth = resizeBeush;
        mStrokeWidth = (int) (mStrokeWidth / mScaleFactor);
        strokePaint.setStrokeWidth(mStrokeWidth);
        brushPaint.setStrokeWidth(mStrokeWidth);
        invalidate();
    }


    /**
     * Passing true makes both markers transparent; passing false restores the red dot and the blue
     * ring.
     */
    public void setBrushVisibility(boolean visible) {
        if(visible){
            cirle.setColor(Color.TRANSPARENT);
            cirle_offset.setColor(Color.TRANSPARENT);
        }else{
            cirle.setColor(Color.RED);
            cirle_offset.setColor(Color.BLUE);
        }

    }

    /**
     * Set the color of paint brush.
     */
    public void setPaintColor(String colorHex1) {
        System.out.println("@@@@@@@@@@@@@ color updated");
        paintColorHex = colorHex1;
        brushPaint.setColor(Color.parseColor(colorHex1));
        invalidate();

    }

    /**
     * Set the size of paint brush.
     */
    public void setPaintStrokeWidth(int width) {
        // Stores the unscaled width so that later rescales start from the user's value, not from
        // an already scaled one.
        mStrokeWidth = width;
        resizeBeush = width;
        resizePontCircle_OffsetCircle();
        strokePaint.setStrokeWidth(mStrokeWidth);
        brushPaint.setStrokeWidth(mStrokeWidth);
        invalidate();
    }

    /**
     * The smoothness is not applied; this only redraws.
     */
    public void setSmoothness(int smoothness) {
        invalidate();
    }

    /**
     * A transparent color makes the live path invisible on screen; committed strokes are
     * unaffected because they use strokePaint.
     */
    public void setTransparentColor () {
        System.out.println("################# set transparent");
        brushPaint.setColor(Color.TRANSPARENT);
        invalidate();
    }

    /** Start touch points
     * @param touch_start_x
     * @param touch_start_y
     */
    public void touch_start(int touch_start_x, int touch_start_y) {

        // Each new stroke starts a fresh path at the offset point and records it as the previous
        // point.
        mPath.reset();
        mPath.moveTo(touch_start_x, touch_start_y);
        mX = touch_start_x;
        mY = touch_start_y;
        invalidate();
    }

    public void touch_move(int cur_x, int cur_y) {
        float dx = Math.abs(cur_x - mX);
        float dy = Math.abs(cur_y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Quadratic smoothing: the previous point is the control point and the integer
            // midpoint is the end; from 10 to 20 the curve ends at 15.
            mPath.quadTo(mX, mY, (mX + cur_x) / 2, (mY + cur_y) / 2);
            mX = cur_x;
            mY = cur_y;
            if (drawToCanvas) {
                // The blur is removed from strokePaint and stays off for later commits, because it
                // is not restored here.
                strokePaint.setMaskFilter(null);
                drawCanvas.drawPath(mPath, strokePaint);
            }
        }
        invalidate();
    }
    public void touch_up(int touch_up_x,int touch_up_y) {
        // Closes the path at the last recorded point; the arguments are not used.
        mPath.lineTo(mX, mY);
        // commit the path to our offscreen
        drawCanvas.drawPath(mPath, strokePaint);
        // A fresh path keeps onDraw from drawing the committed stroke again as a live one.
        mPath = new Path();
        mPath.reset();
        invalidate();
    }


    /**
     * Sets whether moves are drawn straight onto the stroke bitmap.
     */
    public void updatebol(boolean drawToCanvas1) {
        // Only stores the flag; touch_move reads it on its next accepted move.
        drawToCanvas = drawToCanvas1;
        invalidate();

    }
}
