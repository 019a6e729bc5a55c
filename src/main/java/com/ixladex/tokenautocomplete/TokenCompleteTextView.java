package com.ixladex.tokenautocomplete;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Text field holding a row of objects as chips. Each object is one "," in the text, covered by
 * a span that draws the view getViewForObject gives, and followed by a space. Deleting the ","
 * (e.g. backspace after the chip) removes the object. Typed text never becomes an object; the
 * objects come from addObjectAsync.
 */
public abstract class TokenCompleteTextView<T> extends MultiAutoCompleteTextView {

    public enum TokenClickStyle {
        /** A first tap selects the chip, a tap on the selected chip removes it. */
        Select
    }

    public interface TokenListener<T> {
        void onTokenAdded(T token);

        void onTokenRemoved(T token);

        /** The object was already shown (equals an existing one) and was not added again. */
        void onDuplicateRemoved(T token);
    }

    private TokenListener<T> listener;
    private TokenClickStyle tokenClickStyle;

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTokenizer(new CommaTokenizer());
        addTextChangedListener(new TokenTextWatcher());
    }

    /**
     * The chip drawn for the object.
     */
    protected abstract View getViewForObject(T object);

    /**
     * The object a subclass would build from typed text. This field never calls it: typed text
     * stays text, so no empty object reaches getObjects().
     */
    protected abstract T defaultObject(String completionText);

    public void setTokenListener(TokenListener<T> listener) {
        this.listener = listener;
    }

    public void setTokenClickStyle(TokenClickStyle tokenClickStyle) {
        this.tokenClickStyle = tokenClickStyle;
    }

    /**
     * The objects shown, in their order in the field.
     */
    @SuppressWarnings("unchecked")
    public List<T> getObjects() {
        List<T> objects = new ArrayList<>();
        for (TokenSpan span : getTokenSpans()) {
            objects.add((T) span.token);
        }
        return objects;
    }

    /**
     * Adds the object after the last chip once the view's queue reaches it, so it is not in
     * getObjects() straight away.
     */
    public void addObjectAsync(final T object) {
        post(new Runnable() {
            @Override
            public void run() {
                addObject(object);
            }
        });
    }

    /**
     * Removes every chip and any typed text, after the tasks already queued.
     */
    public void clearAsync() {
        post(new Runnable() {
            @Override
            public void run() {
                getText().clear();
            }
        });
    }

    /**
     * Removes the typed text that follows the chips.
     */
    public void clearCompletionText() {
        Editable text = getText();
        int start = getChipsEnd(text);
        text.delete(start, text.length());
    }

    private void addObject(T object) {
        if (getObjects().contains(object)) {
            if (listener != null) {
                listener.onDuplicateRemoved(object);
            }
            return;
        }
        Editable text = getText();
        int position = getChipsEnd(text);
        text.insert(position, ", ");
        text.setSpan(new TokenSpan(getViewForObject(object), object), position, position + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(text.length());
        if (listener != null) {
            listener.onTokenAdded(object);
        }
    }

    /**
     * Offset just after the last chip and its space; 0 without chips.
     */
    private int getChipsEnd(Editable text) {
        int end = 0;
        for (TokenSpan span : getTokenSpans()) {
            end = Math.max(end, text.getSpanEnd(span));
        }
        if (end > 0 && end < text.length() && text.charAt(end) == ' ') {
            end++;
        }
        return end;
    }

    private TokenSpan[] getTokenSpans() {
        final Editable text = getText();
        TokenSpan[] spans = text.getSpans(0, text.length(), TokenSpan.class);
        Arrays.sort(spans, new Comparator<TokenSpan>() {
            @Override
            public int compare(TokenSpan first, TokenSpan second) {
                return text.getSpanStart(first) - text.getSpanStart(second);
            }
        });
        return spans;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (tokenClickStyle == TokenClickStyle.Select && event.getActionMasked() == MotionEvent.ACTION_UP) {
            TokenSpan span = getTokenSpanAt(event.getX(), event.getY());
            if (span != null) {
                onTokenClicked(span);
                handled = true;
            }
        }
        return handled;
    }

    private TokenSpan getTokenSpanAt(float x, float y) {
        Layout layout = getLayout();
        if (layout == null) {
            return null;
        }
        float layoutX = x - getTotalPaddingLeft() + getScrollX();
        int line = layout.getLineForVertical((int) y - getTotalPaddingTop() + getScrollY());
        Editable text = getText();
        for (TokenSpan span : getTokenSpans()) {
            int start = text.getSpanStart(span);
            float left = layout.getPrimaryHorizontal(start);
            if (layout.getLineForOffset(start) == line && layoutX >= left
                    && layoutX <= left + span.view.getWidth()) {
                return span;
            }
        }
        return null;
    }

    private void onTokenClicked(TokenSpan span) {
        Editable text = getText();
        if (span.view.isSelected()) {
            // The text watcher reports the removal.
            text.delete(text.getSpanStart(span), text.getSpanEnd(span));
            return;
        }
        for (TokenSpan other : getTokenSpans()) {
            if (other.view.isSelected()) {
                other.view.setSelected(false);
                redraw(other);
            }
        }
        span.view.setSelected(true);
        redraw(span);
    }

    /**
     * Setting the span again makes the field measure and draw the chip anew.
     */
    private void redraw(TokenSpan span) {
        Editable text = getText();
        text.setSpan(span, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * A chip whose "," is deleted loses its span; this reports those objects as removed.
     */
    private class TokenTextWatcher implements TextWatcher {

        private final List<TokenSpan> removing = new ArrayList<>();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (count > 0 && s instanceof Spanned) {
                Spanned spanned = (Spanned) s;
                for (TokenSpan span : spanned.getSpans(start, start + count, TokenSpan.class)) {
                    if (spanned.getSpanStart(span) >= start && spanned.getSpanEnd(span) <= start + count) {
                        removing.add(span);
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        @SuppressWarnings("unchecked")
        public void afterTextChanged(Editable s) {
            List<TokenSpan> spans = new ArrayList<>(removing);
            removing.clear();
            for (TokenSpan span : spans) {
                if (s.getSpanStart(span) < 0 && listener != null) {
                    listener.onTokenRemoved((T) span.token);
                }
            }
        }
    }

    private static class TokenSpan extends ViewSpan {

        private final Object token;

        TokenSpan(View view, Object token) {
            super(view, 0);
            this.token = token;
        }
    }
}
