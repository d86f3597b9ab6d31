// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, JitPack only): only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** A line at the bottom, centred under the selected title. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode;
    private float mLineWidth;
    private float mLineHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPosition;
    private int mCount;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setColors(Integer... colors) {
        mPaint.setColor(colors[0]);
    }

    @Override
    public void onPageSelected(int position, int totalCount) {
        mPosition = position;
        mCount = totalCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount == 0) {
            return;
        }
        float cell = getWidth() / (float) mCount;
        // MODE_WRAP_CONTENT is handled like MODE_EXACTLY here, using mLineWidth, or the whole cell
        // when it is zero; the library fits that mode to the title's text.
        float width = mMode == MODE_MATCH_EDGE || mLineWidth == 0 ? cell : mLineWidth;
        float left = cell * mPosition + (cell - width) / 2;
        canvas.drawRect(left, getHeight() - mLineHeight, left + width, getHeight(), mPaint);
    }
}
