/*
 * Loads images into views with Glide, either plain with placeholder drawables or blurred. It
 * toggles an optional progress bar and, on failure, draws a default image chosen by the current
 * image type. It also downloads raw bitmaps on a background task and posts them to a Handler.
 * getInstance creates one shared instance lazily; release clears Glide's memory cache and drops
 * that instance.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.dev.baseClass.RichsmileyApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps one shared loader. The target view and progress bar are fields, so each display call
 * replaces them; each request's listener keeps its own view and progress bar.
 */
public class ImageLoader2 {
	
	private static ImageLoader2 instance = null;
	private RichsmileyApp app; 
	private String imageType = "";

	/**
	 * This listener reads progressBar and imageType when the callback runs, not when the
	 * request was made. The display methods use listenerFor instead.
	 */
	private RequestListener<Bitmap> listener = new RequestListener<Bitmap>() {

		@Override
		public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
			if(progressBar != null){
				progressBar.setVisibility(View.GONE);
			}
			return false;
		}

		@Override
		public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
			if(progressBar != null){
				progressBar.setVisibility(View.GONE);
				showPlaceholder(imageType);
			}
			return true;
		}
	};

 
	/**
	 * Captures view, bar and type at request time, so a later display call cannot redirect this
	 * request's callbacks. Returning false on success lets Glide set the bitmap. Returning true on
	 * failure tells Glide the failure is handled, so Glide does not apply the error drawable.
	 */
	private RequestListener<Bitmap> listenerFor(final ImageView view, final ProgressBar bar, final String type){
		return new RequestListener<Bitmap>() {
			@Override
			public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
				if(bar != null){
					bar.setVisibility(View.GONE);
				}
				return false;
			}

			@Override
			public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {
				if(bar != null){
					bar.setVisibility(View.GONE);
					// showPlaceholder draws into the shared field, so the field is pointed at this
					// request's view first; the placeholder is drawn only when a progress bar was
					// given.
					ImageLoader2.this.imageView = view;
					showPlaceholder(type);
				}
				return true;
			}
		};
	}

	private RequestOptions options = new RequestOptions()
			.placeholder(R.drawable.image_placeholder)
			.fallback(R.drawable.image_placeholder)
			.error(R.drawable.image_placeholder);
	
	/**
	 * Created on the first call; after release, the next call builds a new instance.
	 */
	public static ImageLoader2 getInstance(){
		if(instance == null){
			instance = new ImageLoader2();
		}
		
		return instance;
	}
	
	public ImageLoader2(){
		app = RichsmileyApp.getInstance();
	}
	
	public void release(){
		Glide.get(app.getApplicationContext()).clearMemory();
		
		if(instance != null){
			instance = null;
		}
	}
	
	public void displayImage(Context context, String url, ImageView imageView, ProgressBar progressBar){
		this.imageView = imageView;
		this.progressBar = progressBar;
		// progressBar is used here without a null check, so it must not be null, unlike in
		// displayBlurred.
		progressBar.setVisibility(View.VISIBLE);
		Glide.with(app.getApplicationContext())
		.asBitmap()	
			.load(url)
			.apply(options)
			.listener(listenerFor(imageView, progressBar, imageType))
			.into(imageView);	
	}
	
	public void downloadBitmap(Handler handler, String url, int index){
		new BitmapDownloadTask(handler, index).execute(url);
	}
	
	private ProgressBar progressBar;
	private ImageView imageView;
	public void displayBlurred(Context context, String url, ImageView imageView, ProgressBar progressBar){		
		this.imageView = imageView;
		this.progressBar = progressBar;
		if(progressBar != null){
			progressBar.setVisibility(View.VISIBLE);
		}	
		// This local options shadows the field, so blurred loads get the blur alone, with radius
		// 20 on an image downsampled by 3, and no placeholder drawables.
		RequestOptions options = RequestOptions.bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(20, 3));
		Glide.with(app.getApplicationContext())
		.asBitmap()	
			.load(url)
			.listener(listenerFor(imageView, progressBar, imageType))
			.apply(options)
			.into(imageView);	
	}
	
	/**
	 * imageType "1" gives the male default head and "2" the female one; any other value, including
	 * the default empty string, gives the generic image.
	 */
	public void showPlaceholder(String imageType){
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if(imageType.equals("1")){
			imageView.setImageResource(R.drawable.head_head_default_male);
		}else if(imageType.equals("2")){
			imageView.setImageResource(R.drawable.head_head_default_female);
		}else{
			imageView.setImageResource(R.drawable.img_default);
		}		
	}
	
	public void setImageType(String imageType){
		this.imageType = imageType;
	}
	
	/**
	 * Fetches the URL on a worker thread and reports to the handler: what 120 with the bitmap in
	 * obj on HTTP 200, and what 404 for any other code or an IOException. arg1 always carries
	 * index, so the receiver can tell which request answered.
	 */
	class BitmapDownloadTask extends AsyncTask<String, Integer, String> {
		private String url = "";
		private Handler handler;
		private int index;
		public BitmapDownloadTask(Handler handler, int index) {
			this.handler = handler;
			this.index = index;
		}

		@Override
		protected String doInBackground(String... params) {
			url = params[0];
				try{
					URL pictureUrl = new URL(url);
				    HttpURLConnection conn = (HttpURLConnection) pictureUrl.openConnection();
				    conn.setRequestMethod("GET");
				    conn.setConnectTimeout(10000);
				    int code = conn.getResponseCode();
				    if(code == 200){
				        InputStream is = conn.getInputStream();
				        // decodeStream returns null when the bytes are not an image, so a 120
				        // message can carry a null bitmap.
				        Bitmap bitmap = BitmapFactory.decodeStream(is);
				        
				        Message msg = Message.obtain();
				        msg.arg1 = index;
				        msg.obj = bitmap;
				        msg.what = 120;
				        handler.sendMessage(msg);
				        is.close();
				    }else{
				        Message msg = Message.obtain();
				        msg.arg1 = index;
				        msg.what = 404;
				        handler.sendMessage(msg);
				    }
				} catch(IOException e){
				    e.printStackTrace();
				    Message msg = Message.obtain();
			        msg.arg1 = index;
			        msg.what = 404;
			        handler.sendMessage(msg);
				}
			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			this.cancel(true);
		}
	}
}
