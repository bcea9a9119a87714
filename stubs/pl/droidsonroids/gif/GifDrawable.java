/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable; the real one decodes in
 * native code built for Android, which cannot run under Robolectric). Written from the project's
 * callers: new GifDrawable(resources, id), setLoopCount, start, stop. The GIF is decoded with
 * Android's own android.graphics.Movie and animated while started, forever (the callers' loop count
 * is 0); data Movie cannot animate is shown as its first frame, decoded with BitmapFactory.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the whole raw resource into bytes and plays it with Movie when it reports a duration and
 * width, else draws one still bitmap; draw scales the intrinsic size to the bounds and picks the
 * frame from elapsed time modulo the duration.
 */
public class GifDrawable extends Drawable implements Animatable {

    /**
     * A fixed 40 ms redraw tick, unlike the library, which schedules each frame by the GIF's own
     * frame delays; Movie still chooses the frame by time.
     */
    private static final long FRAME_DELAY_MS = 40;

    private final Movie mMovie;
    private final Bitmap mFirstFrame;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean mRunning;
    private long mStartTime;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
            if (mRunning) {
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY_MS);
            }
        }
    };

    public GifDrawable(Resources res, int id) throws IOException {
        byte[] data;
        InputStream in = res.openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } finally {
            in.close();
        }
        Movie movie = Movie.decodeByteArray(data, 0, data.length);
        if (movie != null && movie.duration() > 0 && movie.width() > 0) {
            mMovie = movie;
            mFirstFrame = null;
        } else {
            mMovie = null;
            mFirstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (mFirstFrame == null) {
                throw new IOException("not an image: " + res.getResourceName(id));
            }
        }
    }

    /** Callers pass 0 (forever), which is how this stand-in always plays. */
    public void setLoopCount(int loopCount) {
    }

    @Override
    public void start() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mStartTime = SystemClock.uptimeMillis();
        if (mMovie != null) {
            unscheduleSelf(mNextFrame);
            mNextFrame.run();
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(mNextFrame);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getIntrinsicWidth();
        int height = getIntrinsicHeight();
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(getBounds().width() / (float) width, getBounds().height() / (float) height);
        if (mMovie != null) {
            long elapsed = mRunning ? SystemClock.uptimeMillis() - mStartTime : 0;
            mMovie.setTime((int) (elapsed % mMovie.duration()));
            mMovie.draw(canvas, 0, 0, mPaint);
        } else {
            canvas.drawBitmap(mFirstFrame, 0, 0, mPaint);
        }
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mMovie != null ? mMovie.width() : mFirstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mMovie != null ? mMovie.height() : mFirstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
