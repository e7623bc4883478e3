/*
 * Builds one SpannableStringBuilder and remembers where the latest piece starts. Setters only
 * record a pending style. The next append or create applies that style from start to the current
 * end, then clears it. So call append first, then its setters. For example,
 * createBuilder("同意").append("《协议》").setForegroundColor(c).create() colours characters 2 to 6,
 * which is only 《协议》.
 */
package com.zensara.newguide.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Builds styled text piece by piece: each setter styles the piece appended last.
 */
public class SpanStrUtils {

    public static Builder createBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        /**
         * Offset of the latest piece. It is 0 for the constructor text, so setters called before
         * the first append style that text.
         */
        private int start;
        /**
         * Null means no colour is pending. An Integer is used so that 0, which is transparent,
         * still counts as a colour.
         */
        private Integer foregroundColor;
        /**
         * -1 means no size change is pending.
         */
        private float proportion = -1;
        private ClickableSpan clickSpan;

        private Builder(CharSequence text) {
            builder.append(text);
        }

        public Builder append(CharSequence text) {
            // Pending styles belong to the previous piece, so they are applied before start moves
            // past it.
            applyStyles();
            start = builder.length();
            builder.append(text);
            return this;
        }

        public Builder setForegroundColor(int color) {
            foregroundColor = color;
            return this;
        }

        public Builder setProportion(float proportion) {
            this.proportion = proportion;
            return this;
        }

        public Builder setClickSpan(ClickableSpan clickSpan) {
            this.clickSpan = clickSpan;
            return this;
        }

        public SpannableStringBuilder create() {
            applyStyles();
            return builder;
        }

        /**
         * The click span goes first, so a colour set on the same piece draws over its link colour.
         */
        private void applyStyles() {
            // Ending at the current length makes the range cover exactly the latest piece.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends from growing these spans.
            int end = builder.length();
            if (clickSpan != null) {
                builder.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (foregroundColor != null) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (proportion != -1) {
                builder.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Clearing here stops a style from carrying over to the next piece.
            clickSpan = null;
            foregroundColor = null;
            proportion = -1;
        }
    }
}
