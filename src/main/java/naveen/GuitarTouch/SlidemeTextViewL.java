/*
 * Same shining, centred text view as the other slide-to-unlock view, but it centres the line from
 * font metrics instead of the glyph bounds. init sets up the gradient paint. onDraw advances and,
 * while started, re-invalidates the shader offset. setStart toggles the animation. Text that
 * cannot be centred at a positive position is drawn at (40, 40).
 */
package naveen.GuitarTouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SlidemeTextViewL extends View	{
	public String ttf = "txt15.ttf";
	public Typeface typeface;
	public String title = "Slide to unlock";
	public static int FontColor = Color.argb(255, 120, 120, 120);
	public int textcolor;
	public int textsize = 35;
	private Paint txtPaint;
	private Rect r = new Rect();
	private ShutterActivity obj;
	private static final int MOVE_SPEED = 5;
	private float moveX = 0;
	private boolean start = false;
	Matrix matrix = new Matrix();
	
	public SlidemeTextViewL(Context context, AttributeSet attrs)	{
		super(context, attrs);
		init();
	}
	
	public void init()	{
		typeface = Typeface.createFromAsset(getContext().getAssets(),ttf);
		txtPaint = new Paint();
		txtPaint.setColor(Color.GRAY);
		txtPaint.setFakeBoldText(false);
		txtPaint.setAntiAlias(true); 
		int[] colors = new int [] {
				FontColor,
				FontColor,
				FontColor,
				Color.argb(255, 255, 255,255)
		};
		// Gray holds to 60% of 200 px and then blends to white; MIRROR tiling repeats this every
		// 400 px.
		LinearGradient val = new LinearGradient(0,0,200,0,colors, new float[] {
				0.0f,0.3f,0.6f,1.0f
		}, Shader.TileMode.MIRROR);
		txtPaint.setShader(val);
		try	{
			// The 35 sp size becomes density-scaled pixels; if the resources lookup throws, 25 px
			// is used.
			float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textsize, getResources().getDisplayMetrics());
			txtPaint.setTextSize(pixels);			
		}
		catch(Exception ex)	{
			txtPaint.setTextSize(25);
		}		
	}
	
	protected void onDraw(Canvas canvas)
	{		
		// The offset keeps growing while stopped, so restarting continues from the position it had
		// reached.
		moveX+=MOVE_SPEED;
		matrix=new Matrix();
		if(start)	{
			// shifting the gradient each frame makes the shine sweep across the text
			matrix.setTranslate(moveX, 0);		
			invalidate();		
		}
		txtPaint.getShader().setLocalMatrix(matrix);	
		txtPaint.setTypeface(typeface);		
		String text = title;
		try	{
			Rect bounds = new Rect(0,0,getWidth(),getHeight());
			RectF bounds_new = new RectF(bounds);
			// right and bottom are reused to hold the text width and the line height (descent
			// minus the negative ascent), not edge coordinates.
			bounds_new.right = txtPaint.measureText(text, 0, text.length());
			bounds_new.bottom = txtPaint.descent() - txtPaint.ascent();
			// Example: a 400x100 view, text width 250, ascent -40, descent 10 give left = 75 and
			// top = (100-50)/2 = 25, so the baseline is 25+40 = 65.
			bounds_new.left += (bounds.width() - bounds_new.right) / 2.0f;
			bounds_new.top += (bounds.height() - bounds_new.bottom) / 2.0f;
			// A left of zero or less means the text is at least as wide as the view, so the fixed
			// fallback position is used.
			if(bounds_new.left>0&&(bounds_new.top-txtPaint.ascent())>0)	{
				canvas.drawText(text, bounds_new.left, bounds_new.top - txtPaint.ascent(), txtPaint);
			}
			else	{
				canvas.drawText(text, 40, 40, txtPaint);
			}				
		}
		catch(Exception ex)	{
			canvas.drawText(text, 40, 40, txtPaint);
		}	
	}
	
	public void setStart(boolean start)	{
		this.start = start;
		invalidate();
	}

}
