package com.veltemex.foodbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The note field: an EditText ruled like a notebook, with a line under each line of text.
 */
public class DividerEditText extends EditText {

	private final Paint mPaint = new Paint();

	public DividerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.LTGRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		// Only lines that hold text get a rule; the space below the last line stays blank.
		for (int i = 0; i < getLineCount(); i++) {
			// getLineBounds returns the baseline; the rule sits just below the descenders.
			int y = getLineBounds(i, null) + (int) getPaint().descent();
			canvas.drawLine(left, y, right, y, mPaint);
		}
		// The rules are drawn first so the text is painted over them.
		super.onDraw(canvas);
	}
}
