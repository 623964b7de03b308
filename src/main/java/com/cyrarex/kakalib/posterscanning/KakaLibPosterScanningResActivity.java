/*
 * Shows the result of a poster scan from a KakaLibScanningModel read out of the intent in
 * onCreate. The first onResume parses the model's JSON card into action models and builds views
 * from them: full-screen backgrounds go in actionContainer, and buttons, video links and a title
 * text go in hudContainer. Each image view is handed to the ImagePoolBinder, whose onImageBind
 * callback rescales it from design coordinates to the screen and counts down pendingActionCount. A
 * loading dialog stays up until that count drops below one, and onPause and onDestroy pause the
 * downloads.
 */
package com.cyrarex.kakalib.posterscanning;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.imagebinder.ImageBinder;
import android.taobao.imagebinder.ImagePoolBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.BaseFragmentActivity;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;
import com.tmall.wireless.scanner.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtils;
import unnamed.ResourceUtils;
import unnamed.ScreenUtils;

public final class KakaLibPosterScanningResActivity extends BaseFragmentActivity implements View.OnClickListener, ImageBinder.ImageBinderListener{

	/**
	 * Set from the intent extra in onCreate; buildPoster sets it to null when parsing fails and
	 * otherwise fills its card number, image id, title and action list.
	 */
	KakaLibScanningModel scanningModel = null;
	ImagePoolBinder imageBinder;
	Context context;
	ScreenMetrics metrics;
	int screenWidth;
	/**
	 * Screen height minus a 44 dp strip, used as the height that design coordinates are scaled
	 * into.
	 */
	int contentHeight;
	/**
	 * Size of the poster's design canvas: 640 by 960, or 640 by 1136 once a vid action marks a
	 * movie poster; onImageBind divides by these values.
	 */
	int designWidth;
	int designHeight;
	/**
	 * Actions not yet shown: it starts at the action count and drops by one for each title or
	 * unknown action during the build and once per bound image; the loading dialog closes when it
	 * falls below one.
	 */
	int pendingActionCount;
	/**
	 * 1 for a magazine poster, 0 once a vid action is found; onResume resets it to 1 before each
	 * build.
	 */
	int posterType;
	final Handler handler = new Handler();
	FrameLayout actionContainer;
	FrameLayout hudContainer;
    /**
     * May be null when the activity was recreated; dismissLoadingDialog then finds the dialog by
     * its fragment tag.
     */
    private KakaLibLoadingDialogFragment loadingDialog;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Result code 19 is what KakaLibPosterTestActivity waits for to restart its camera
		// preview; it is set here, since finish() takes the result before onDestroy.
		this.setResult(19);
		this.setContentView(ResourceUtils.getLayoutId(this, "kakalib_posterscanning_activity", R.layout.kakalib_posterscanning_activity));
		LogUtils.d("_p","posterScanning.onCreate");
		
		this.context = this.getApplicationContext();
		// This activity is the binder's listener, so each finished image comes back through
		// onImageBind.
		this.imageBinder = new ImagePoolBinder(ResourceUtils.getAnimId(this, "kakalib_image_load", R.anim.kakalib_image_load)
				, null, (Application)this.getApplicationContext(), 1, 3);
		this.imageBinder.setDelayTime(360);
		this.imageBinder.setImageBinderListener(this);
		this.actionContainer = (FrameLayout)this.findViewById(ResourceUtils.getId(this,"layout_posterscanning_actioncontainer", R.id.layout_posterscanning_actioncontainer));
		this.hudContainer = (FrameLayout)this.findViewById(ResourceUtils.getId(this, "layout_posterscanning_hud", R.id.layout_posterscanning_hud));
		// Null when the extra is missing; buildPoster then returns false and onResume finishes the
		// activity.
		this.scanningModel = (KakaLibScanningModel)this.getIntent().getSerializableExtra("kakaPosterScanningModel");
		// ScreenMetrics reads this.context, so it must be built after the context is set above.
		this.metrics = new ScreenMetrics();
		// For example, a 1920 px tall screen at density 3.0 gives 1920 - 132 = 1788.
		this.contentHeight = metrics.heightPixels - metrics.dpToPx(44);
		this.screenWidth = metrics.widthPixels;
		
		ImageButton btnBack = (ImageButton)this.findViewById(ResourceUtils.getId(this, "btn_posterscanning_back", R.id.btn_posterscanning_back));
		// The back button is optional in the layout; finishing returns the result code set above.
		if (null != btnBack){
			btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					KakaLibPosterScanningResActivity.this.finish();
				}
			});
			btnBack.setClickable(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.d("_p","posterScanning.onResume");
		// The poster is built only once, while both containers are empty (a movie poster has no
		// back view). Coming back from a started activity just resumes the image downloads that
		// onPause paused.
		if (this.actionContainer.getChildCount() < 1 && this.hudContainer.getChildCount() < 1){
			// Both values are reset because buildPoster counts pendingActionCount down and only
			// ever switches posterType to 0.
			this.pendingActionCount = 0;
			this.posterType = 1;
	        showLoadingDialog();
			// On failure the dialog shown just above is dismissed before the activity finishes.
			if (!buildPoster()){
		        dismissLoadingDialog();
				KakaLibPosterScanningResActivity.this.finish();
			}
		}
		else{
			this.imageBinder.resumeDownload();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.d("_p","posterScanning.onPause");
        // Dismissed on every pause, so after a return the poster continues loading without the
        // dialog.
        dismissLoadingDialog();
		this.imageBinder.pauseDownload();
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.d("_p","posterScanning.onStop");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d("_p","posterScanning.onDestory");
		// Downloads are paused before the binder is destroyed.
		this.imageBinder.pauseDownload();
		this.imageBinder.destroy();
	}
	
	/**
	 * Returns false when there is no model, no json to parse, no card, or parsing throws;
	 * otherwise adds every view and returns true. onResume calls it only while both containers are
	 * empty.
	 */
	private boolean buildPoster(){
		if (null == this.scanningModel){
			return false;
		}
		// Parsing runs when the model is flagged or has no actionList, and a null json then fails. An
		// unflagged model with an actionList skips parsing and uses it.
		if (this.scanningModel.shouldUnzipFromJson || null == this.scanningModel.actionList){
			if (null == this.scanningModel.json){
				return false;
			}
			try{
				//parse card content
				JSONObject root = new JSONObject(this.scanningModel.json);
				// A missing or JSON-null card discards the model.
				if (root.isNull("card")){
					this.scanningModel = null;
					return false;
				}
				JSONObject cardElement = root.getJSONObject("card");
				this.scanningModel.cardNumber = cardElement.getInt("cardNo");
				//content part
				JSONObject contentElement = new JSONObject(cardElement.getString("content"));
				
				this.scanningModel.imgId = contentElement.getString("imgId");
				this.scanningModel.title = contentElement.getString("title");
				
				// A missing or null actionList leaves the model's existing list in place.
				if (!contentElement.isNull("actionList")){
					this.scanningModel.actionList = new ArrayList<KakaLibScanningActionModel>();
					
					JSONArray actionList = contentElement.getJSONArray("actionList");
					
					// Null entries are skipped; every field read with a get call is required, so a
					// missing one throws and the whole parse is discarded.
					for (short i=0; i < actionList.length(); i++){
						if (!actionList.isNull(i)){
							JSONObject actionElement = actionList.getJSONObject(i);
							KakaLibScanningActionModel action = new KakaLibScanningActionModel();
							
							action.cycle = actionElement.getInt("cycle");
							action.time = actionElement.getLong("time");
							action.delay =actionElement.getLong("delay");
							action.x = actionElement.getInt("x");
							action.y = actionElement.getInt("y");
							
							// The pics array is optional, and its null entries are skipped.
							if (!actionElement.isNull("pics")){
								JSONArray picList = actionElement.getJSONArray("pics");
								action.picUriList = new ArrayList<String>();
								
								for (short j=0; j < picList.length(); j++){
									if (!picList.isNull(j)){
										action.picUriList.add(picList.getString(j));
										LogUtils.d("_p",String.format("action pic uri: %1$s", picList.getString(j)));
									}
								}
							}
							
							action.actionStr = actionElement.getString("action");
							// The string is split at its first colon: "cin:abc" gives type "cin"
							// and content "abc". A null string, or one of length 0 or 1, leaves
							// both fields null.
							if (null != action.actionStr && action.actionStr.length() > 1){
								 final int actionColonIndex = action.actionStr.indexOf(":");
								 action.actionType = action.actionStr.substring(0, actionColonIndex);
								 action.actionContent = action.actionStr.substring(actionColonIndex+1,action.actionStr.length());
								 LogUtils.d("_p",String.format("actiont type: %1$s content: %2$s", action.actionType, action.actionContent));
							}
							else{
								action.actionContent = null;
								action.actionType = null;
							}
							
							// The title colour is optional and keeps its default when absent.
							if (!actionElement.isNull("titColor")){
								action.titleColor = actionElement.getInt("titColor");
							}
							this.scanningModel.actionList.add(action);
						}
					}
				}
			}
			catch(org.json.JSONException jsonException){
				this.scanningModel = null;
			}
			catch(Exception e){
				this.scanningModel = null;
			}
			finally{
				// Both catches leave the model null, so the build reports failure here; on success
				// the parsed json is dropped from the model.
				if (null == this.scanningModel){
					return false;
				}
				this.scanningModel.json = null;
			}
		}
		
		//start fetch data to build up poster view
		this.pendingActionCount = this.scanningModel.actionList.size();
		LogUtils.d("_p", "action control number: " + String.valueOf(this.pendingActionCount));
		this.designWidth = 640;
		this.designHeight = 960;
		//detect poster type
		for (KakaLibScanningActionModel action : this.scanningModel.actionList){
			if ("vid".equals(action.actionType)){
				this.posterType = 0;//a video action marks a movie poster
				this.designHeight = 1136;
				File bgImg = new File(this.getFilesDir().getPath(), "postBg.jpg");
				DisplayMetrics dm = new DisplayMetrics();
				this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				Bitmap bmp = ScreenUtils.decodeBitmap(bgImg.getPath(), Bitmap.CompressFormat.JPEG, dm.widthPixels, dm.heightPixels, true, 90, true);
				this.actionContainer.setBackgroundDrawable(new BitmapDrawable(bmp));
				if (bgImg.exists() && bgImg.isFile()){
					bgImg.delete();
				}
			}
		}
		LogUtils.d("_p", new StringBuilder("poster type: ").append((this.posterType == 0)? "movie":"magzine").toString());
		// Routes each action by type: back fills actionContainer, cin and web become link buttons,
		// vid opens a video stream and tit becomes a text line.
		for (KakaLibScanningActionModel action : this.scanningModel.actionList){
			if ("back".equals(action.actionType)){
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.MATCH_PARENT);
				PosterActionView bg = new PosterActionView(this.context);
				lp.setMargins(0, 0, 0, 0);
				bg.setLayoutParams(lp);
				bg.setScaleType(ImageView.ScaleType.FIT_XY);
				bg.setPadding(0, 0, 0, 0);
				bg.actionType = "back";
				this.actionContainer.addView(bg);
				// Only the first picture of each action is loaded.
				this.imageBinder.setImageDrawable(action.picUriList.get(0), bg);
			}else if("cin".equals(action.actionType) || "web".equals(action.actionType)){
				PosterActionView actionBtn = new PosterActionView(this.context);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT );
				// The margins hold the design-space x and y; onImageBind reads them back and
				// rescales them to the screen.
				lp.setMargins(action.x, action.y, 0, 0);
				actionBtn.setLayoutParams(lp);
				actionBtn.setScaleType(ImageView.ScaleType.FIT_START);
				actionBtn.actionType = action.actionType;
				actionBtn.actionContent = action.actionContent;
				// Image views stay unclickable until onImageBind has sized them and enabled
				// clicks.
				actionBtn.setClickable(false);
				actionBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The action content is opened as a URL.
						String url = ((PosterActionView)v).actionContent;
						ScreenUtils.openUrl(KakaLibPosterScanningResActivity.this, url);
					}
				});
				this.hudContainer.addView(actionBtn);
				this.imageBinder.setImageDrawable(action.picUriList.get(0), actionBtn);
			}else if("vid".equals(action.actionType)){
				PosterActionView actionVid = new PosterActionView(this.context);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.WRAP_CONTENT,  FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT );
				lp.setMargins(action.x, action.y, 0, 0);
				actionVid.setLayoutParams(lp);
				actionVid.setScaleType(ImageView.ScaleType.FIT_START);
				actionVid.actionType = action.actionType;
				actionVid.actionContent = action.actionContent;
				actionVid.setClickable(false);
				
				final String streamUri = action.actionContent;
				actionVid.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						
						// Opens the stream in any app that handles VIEW with a video type; coming
						// back takes the resume path of onResume.
						Intent actionIntent = new Intent("android.intent.action.VIEW");
						actionIntent.setDataAndType(Uri.parse(streamUri), "video/*");
						KakaLibPosterScanningResActivity.this.startActivity(actionIntent);
					}
				});
				this.hudContainer.addView(actionVid);
				this.imageBinder.setImageDrawable(action.picUriList.get(0), actionVid);
			}else if("tit".equals(action.actionType)){
				TextView movieName = new TextView(this.context);
				FrameLayout.LayoutParams txtlp = new FrameLayout.LayoutParams( this.screenWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP );
				// The title's y is scaled from a 1136 design height whatever the poster type: y
				// 100 with contentHeight 1788 gives 100 * 1788 / 1136 = 157 px.
				txtlp.setMargins(0, Float.valueOf(1.0f * action.y * this.contentHeight / 1136.0f).intValue(), 0, 0);
				movieName.setText(action.actionContent.toCharArray(), 0, action.actionContent.length());
				movieName.setTextSize(18);
				movieName.setTextColor(0xFF333333);
				movieName.setGravity(Gravity.CENTER);
				movieName.setLayoutParams(txtlp);
				movieName.setPadding(0, 0, 0, 0);
				movieName.setShadowLayer(3, 0, 0, 0xFFFFFFFF);
				this.hudContainer.addView(movieName);
				// A title has no image to wait for, so it resolves at once.
				this.pendingActionCount = this.pendingActionCount - 1;
			}else{
				// an unknown or missing action type shows nothing and loads nothing
				this.pendingActionCount = this.pendingActionCount - 1;
			}
		}
		// If no action waits for an image, no image callback will close the dialog, so it closes
		// here.
		if (this.pendingActionCount < 1){
			dismissLoadingDialog();
		}
		
		return true;
	}
	
	@Override
	public void onClick(View v) {
		String url = ((PosterActionView)v).actionContent;
		ScreenUtils.openUrl(this, url);
	}
	
	/**
	 * ImageView that carries its action's type and content so click listeners and onImageBind can
	 * tell how to treat it.
	 */
	public final class PosterActionView extends ImageView{

		public String actionType;
		public String actionContent;
		
		public PosterActionView(Context context) {
			super(context);
		}
	}

	@Override
	public boolean onImageBind(String url, boolean bkg, Drawable drawable, View view) {
		// The intrinsic size is multiplied by density, so a 100 by 50 drawable at density 2.0
		// gives 200 by 100.
		int width = Float.valueOf(drawable.getIntrinsicWidth() * metrics.density).intValue();
		int height = Float.valueOf(drawable.getIntrinsicHeight() * metrics.density).intValue();
		final String actionType = ((PosterActionView)view).actionType;
		LogUtils.d("_p",String.format("current fetch img size: %1$d x %2$d", width, height));
		// Background views already fill their container and only take the drawable.
		if (actionType.equals("back")){
			view.setBackgroundDrawable(drawable);
		}
		else{
			final FrameLayout.LayoutParams olp = (FrameLayout.LayoutParams)view.getLayoutParams();
			// Size and margins move from design space to the screen: width 200 on a 640 design and
			// a 1080 px screen gives 200 / 640 * 1080 = 337. The top margin is moved up 25 design
			// units first, so y 125 on a 960 design and contentHeight 1788 gives 100 / 960 * 1788
			// = 186.
			FrameLayout.LayoutParams nlp = new FrameLayout.LayoutParams( 
					Float.valueOf(width * 1.0f / this.designWidth * this.screenWidth).intValue(), 
					Float.valueOf(height * 1.0f / this.designHeight * this.contentHeight).intValue(), 
					Gravity.LEFT );
			nlp.setMargins( 
					Float.valueOf(olp.leftMargin * 1.0f / this.designWidth * this.screenWidth).intValue(), 
					Float.valueOf((olp.topMargin - 25) * 1.0f / this.designHeight * this.contentHeight).intValue(), 
					0, 0);
			view.setLayoutParams(nlp);
			view.setClickable(true);
			view.setBackgroundDrawable(drawable);
		}
		// Each bound image resolves one pending action.
		this.pendingActionCount = this.pendingActionCount - 1;
		if (this.pendingActionCount < 1){
	        dismissLoadingDialog();
		}
		return true;
	}

	@Override
	public boolean onProgressBind(String url, Drawable progress, View view) {
		return true;
	}
	
	/**
	 * Snapshot of display size and density taken from the application context when it is
	 * constructed.
	 */
	public final class ScreenMetrics{
		public int widthPixels;
		public int heightPixels;
		public int densityDpi;
		public float density;
		
		public ScreenMetrics(){
			DisplayMetrics displayMetrics = KakaLibPosterScanningResActivity.this.context.getResources().getDisplayMetrics();
			this.widthPixels = displayMetrics.widthPixels;
			this.heightPixels = displayMetrics.heightPixels;
			this.densityDpi = displayMetrics.densityDpi;
			this.density = displayMetrics.density;
		}
		
		public int dpToPx(int dp){
			// Fractions are truncated: 44 dp at density 3.0 gives 132 px, and at density 1.5 gives
			// 66 px.
			return Float.valueOf(1.0f * dp * this.density).intValue();
		}
	}
	
    private void showLoadingDialog() {
    	loadingDialog = KakaLibLoadingDialogFragment.newInstance();
    	// The tag must match the one dismissLoadingDialog uses to look the dialog up.
    	loadingDialog.show(getSupportFragmentManager(), "loadding");
    	LogUtils.i("scan", "showLoadingDialog");
	}
    
	private void dismissLoadingDialog() {
    	LogUtils.i("scan", "dismissLoadingDialog");
    	if (loadingDialog == null){
    		loadingDialog = (KakaLibLoadingDialogFragment) getSupportFragmentManager().findFragmentByTag("loadding");
    	}
        if (loadingDialog != null) {
        	// Dismissing while allowing state loss lets this run from onPause and from image
        	// callbacks after the state has been saved.
        	loadingDialog.dismissAllowingStateLoss();
        	LogUtils.i("scan", "dismissLoadingDialog dismissAllowingStateLoss");
        }
	}
}
