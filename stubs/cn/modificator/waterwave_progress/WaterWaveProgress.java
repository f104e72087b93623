// Stand-in for the water-wave progress view: fills the bottom part of the view up to the level given.
package cn.modificator.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaterWaveProgress extends View {

	private int progress;
	private boolean showProgress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WaterWaveProgress(Context context) {
		super(context);
	}

	public WaterWaveProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
		invalidate();
	}

	public void animateWave() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		paint.setColor(Color.rgb(79, 195, 247));
		canvas.drawRect(0, h - h * progress / 100f, w, h, paint);
		if (showProgress) {
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(Math.max(12, h / 5f));
			canvas.drawText(progress + "%", w / 2f, h / 2f - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}
}
