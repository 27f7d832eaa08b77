/*
 * Holds the geometry and display data for one pie slice: its start angle and sweep in degrees, its
 * share of the total, its label text, the drawing path and matrix, the rectangle kept for its data
 * label and its fill color. All fields are public and set by one of the constructors.
 * DefaultRenderDataLabel reads angle and sweep to place a label and reads dataLabelRect to draw
 * it.
 */
package com.norronex.xuni.flexpie;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public class AngleIndex {
    public int index;
    public float angle;//坐标系的绝对角度
    public float sweep;//相对angle的扫过角度
    public float valuePercent;//此段角度Angle占总的百分比值，从0到1
    public String label;
    public Path path;
    public Matrix matrix;
    public boolean isSelectedOffsetTransformed=false;
    public PointF centerPoint;
    public Rect dataLabelRect;
    public String valueString;
    public int color;

    /**
     * Sets only angle, sweep and color; label becomes an empty string rather than null, and every
     * other field keeps its Java default (0, false or null).
     */
    public AngleIndex(float _angle,float _sweep,int _color){
        this.label = "";
        this.angle = _angle;
        this.sweep = _sweep;
        this.color = _color;
    }

    /**
     * Leaves color at 0, which as an Android ARGB int is fully transparent, and leaves centerPoint
     * null.
     */
    public AngleIndex(int _index,float _angle,float _sweep,float _valuePercent,String _label,Path _path,Matrix _matrix,Rect _dataLabelRect,String _valueString){
        this.index=_index;
        this.angle=_angle;
        this.sweep=_sweep;
        this.valuePercent=_valuePercent;
        this.label=_label;
        this.path=_path;
        this.matrix=_matrix;
        this.dataLabelRect=_dataLabelRect;
        this.valueString=_valueString;
    }

    /**
     * Same as the nine-argument constructor, but also sets the slice color.
     */
    public AngleIndex(int _index, float _angle, float _sweep, float _valuePercent, String _label, Path _path, Matrix _matrix,Rect _dataLabelRect,String _valueString , int _color) {
        this.index = _index;
        this.angle = _angle;
        this.sweep = _sweep;
        this.valuePercent = _valuePercent;
        this.label = _label;
        this.path = _path;
        this.matrix = _matrix;
        this.dataLabelRect = _dataLabelRect;
        this.valueString = _valueString;
        this.color = _color;
    }
}
