// Stand-in for PieChart of MPAndroidChart 3.0 (not served by any registry): a renderer stand-in
// that keeps its data and selection listener, tells the listener when an entry is selected, and
// draws each entry as a plain slice of a circle.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Keeps its data and selection listener, reports selections from highlightValue and draws each
 * entry as a flat slice; unlike MPAndroidChart it draws no labels, values, legend, description or
 * highlight, and most styling setters ignore their argument.
 */
public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private OnChartValueSelectedListener listener;
    private int holeColor;
    private float holeRadius;
    /**
     * With these defaults no hole is drawn until enabled, while MPAndroidChart draws a hole by
     * default.
     */
    private boolean drawHole;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selects entry x (its index) of data set dataSetIndex, as a tap on that slice does, and tells
     * the listener; an x with no entry clears the selection (onNothingSelected).
     */
    public void highlightValue(float x, int dataSetIndex) {
        List<PieEntry> entries = data == null || dataSetIndex != 0 ? null : data.getDataSet().getEntries();
        int index = (int) x;
        if (entries == null || x < 0 || index >= entries.size()) {
            invalidate();
            if (listener != null) {
                listener.onNothingSelected();
            }
            return;
        }
        Highlight highlight = new Highlight(x, dataSetIndex);
        invalidate();
        if (listener != null) {
            listener.onValueSelected(entries.get(index), highlight);
        }
    }

    /** A selection set in code: the listener is not told. */
    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (data == null || size <= 0) {
            return;
        }
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        List<PieEntry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getY();
        }
        // Slices start at 0 degrees, the right-hand side, and setRotationAngle is ignored;
        // MPAndroidChart starts at its rotation angle, by default the top.
        float start = 0;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = 360f * entries.get(i).getY() / total;
            paint.setColor(colors.isEmpty() ? 0xFF888888 : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(oval.centerX(), oval.centerY(), size / 2 * holeRadius / 100f, paint);
        }
    }
}
