package com.ixladex.tokenautocomplete;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.view.View;

/**
 * Span that draws a view in place of the text it covers. The view is measured at its natural
 * size; the line grows to fit it plus verticalPadding above and below.
 */
class ViewSpan extends ReplacementSpan {

    protected View view;
    private int verticalPadding;

    ViewSpan(View view, int verticalPadding) {
        this.view = view;
        this.verticalPadding = verticalPadding;
    }

    private void prepView() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        prepView();
        if (fm != null) {
            // Grows the line evenly above and below the text when the view is taller.
            Paint.FontMetricsInt textMetrics = paint.getFontMetricsInt();
            int extra = view.getMeasuredHeight() + 2 * verticalPadding - (textMetrics.descent - textMetrics.ascent);
            fm.ascent = textMetrics.ascent - Math.max(extra, 0) / 2;
            fm.descent = textMetrics.descent + Math.max(extra, 0) - Math.max(extra, 0) / 2;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return view.getMeasuredWidth();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        canvas.save();
        // Centred vertically in the line.
        canvas.translate(x, top + (bottom - top - view.getMeasuredHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }
}
