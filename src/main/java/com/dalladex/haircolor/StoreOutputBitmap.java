package com.dalladex.haircolor;

/* State carried from one PaintView to the next (ApplyColorActivity makes a new one at every tool change). */
public class StoreOutputBitmap {
    // the last touch point, starting at PaintView's own defaults
    public static int touchx = 100, x_axis = 100, y_axis = 200;
    // the size of the last drawn canvas
    public static int canvasWidht, canvasHeight;
}
