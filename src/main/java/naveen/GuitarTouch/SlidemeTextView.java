/*
 * Draws one line of text centred in the view and, once started, animates a white shine that slides
 * across it. init builds a Paint whose horizontal gradient shader does the colouring. Each onDraw
 * shifts that shader's local matrix and, while start is true, calls invalidate again, so every
 * frame asks for the next one. setStart turns this loop on or off and forces a redraw.
 */
package naveen.GuitarTouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SlidemeTextView extends View	{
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
	
	public SlidemeTextView(Context context, AttributeSet attrs)	{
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
		// The gradient runs over 200 px: gray up to 60%, blending to white at 200 px. MIRROR
		// tiling reflects it, so the pattern repeats every 400 px along the line.
		LinearGradient val = new LinearGradient(0,0,200,0,colors, new float[] {
				0.0f,0.3f,0.6f,1.0f
		}, Shader.TileMode.MIRROR);
		txtPaint.setShader(val);
		try	{
			// 35 sp is converted to pixels for the screen's density; if that lookup throws, a
			// fixed 25 px size is used instead.
			float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textsize, getResources().getDisplayMetrics());
			txtPaint.setTextSize(pixels);			
		}
		catch(Exception ex)	{
			txtPaint.setTextSize(25);
		}		
	}
	
	protected void onDraw(Canvas canvas)
	{		
		// moveX grows on every draw, even while stopped, so a restarted shine continues from the
		// offset it had reached.
		moveX+=MOVE_SPEED;
		// A fresh identity matrix means that with start false the gradient sits at its origin and
		// stays still.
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
			// The view's width and height are read first because getTextBounds below overwrites
			// bounds with the text's own box.
			Rect bounds = new Rect(0,0,getWidth(),getHeight());
			int boundsHeight = bounds.height(); 
			int boundsWidth = bounds.width();
		    txtPaint.setTextAlign(Paint.Align.LEFT);
		    txtPaint.getTextBounds(text, 0, text.length(), bounds);
		    // Example: a 400x100 view and a text box with left 2, width 200, top -30, bottom 8
		    // give x = 200-100-2 = 98 and baseline y = 50+19-8 = 61, which centres the glyph box
		    // both ways.
		    float x = boundsWidth/2f - bounds.width()/2f - bounds.left;
		    float y = boundsHeight/2f + bounds.height()/2f - bounds.bottom;
		    canvas.drawText(text, x, y, txtPaint);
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
