/*
 * Keeps one reusable dialog builder, toast, bitmap and fill paint for callers to read. The dialog
 * builder and toast are created on first use and reconfigured by each later call, while the bitmap
 * and paint are replaced on every call.
 */
package ir.dorvovel.masjed_al_nabiLWP.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.widget.Toast;

public class Tools{
	public AlertDialog.Builder alert = null;
	public Toast toast = null;
	public Bitmap image = null;
	public Paint paint = null;
	
	public Tools(){
		alert = null;
		toast = null;
		image = null;
		paint = null;
	}

	/**
	 * The builder is created once with the first call's context, and later calls only reset the
	 * title, message and neutral button. When show is false, the dialog stays configured but
	 * hidden.
	 */
	public void alert(Context context, String title,String msg , String buttonText,Boolean show){
		if (alert == null){
			alert = new AlertDialog.Builder(context);
		}
		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setNeutralButton(buttonText, null);
		if (show){
			alert.show();
		}
	}
	/**
	 * Once created, the toast object is reused, so each call resets its text and duration before
	 * showing it.
	 */
	public void toast(Context context,String msg , int time){
		if (toast == null){
			toast = new Toast(context);
			toast = Toast.makeText(context, msg, time);
		}
		toast.setText(msg);
		toast.setDuration(time);
		toast.show();
	}
	/**
	 * Each call replaces the previous bitmap with a fresh decode of the given resource.
	 */
	public void image(Resources res , int id){
		image = BitmapFactory.decodeResource(res, id);
	}
	/**
	 * A new fill-style paint replaces the old one on every call, so earlier settings are never
	 * carried over.
	 */
	public void paint(int color){
		if (paint != null){paint = null;}
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);		
	}
}
