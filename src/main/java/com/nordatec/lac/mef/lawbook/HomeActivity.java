/*
 * Runs the home screen. A tap on the main layout opens MainActivity when content is already on the
 * device; otherwise it starts a download chain, and a right-hand drawer opens the info pages,
 * publications, the tutorial, the update check and feedback. The chain is a series of nested
 * AsyncTasks. firstTask fetches highlight text and a first file, then decrypts it. finalDownload
 * runs DownloadTask, which streams a second file with a progress bar, then decrypts and unzips it,
 * submits the serial and device details and records the version. The shared isOperating flag keeps
 * taps from starting a second chain, and serialId, set by validate, is carried to the final
 * submit.
 */
package com.nordatec.lac.mef.lawbook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.lannedex.df.MainDF;
import com.lannedex.ds.MainDS;
import com.nordatec.lac.mef.lawbook.adapter.MenuRightAdapter;
import com.nordatec.lac.mef.lawbook.api.ClientAPI;
import com.nordatec.lac.mef.lawbook.util.CachManager;
import com.nordatec.lac.mef.lawbook.util.CustomProgressDialog;
import com.nordatec.lac.mef.lawbook.util.Decompress;
import com.nordatec.lac.mef.lawbook.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HomeActivity extends SherlockActivity implements OnClickListener{    
   
    private LinearLayout mLayout = null;    
    private TextView txt1 = null;
    private TextView txt3 = null;
    private TextView txt2 = null;
    private TextView txtDataInfo = null;
    /**
     * Holds the most recent update or PIN dialog, so listeners created before the dialog exists
     * can dismiss it later through this field.
     */
    private AlertDialog alert      = null;
    private Apps mApps 		  = null;
    private Handler mHandler  = null;
    /**
     * Stays -1 unless validate stores an id returned by the server. It is sent as text as the
     * first submitMac argument, so a chain that never passed through validate submits "-1".
     */
    private int serialId = -1;	
    private CustomProgressDialog mProgressDialog;
    private Animation mSlideDown = null;
    /**
     * Acquired in onResume and released in onPause, so the screen stays on, dimmed, only while
     * this activity is in the foreground.
     */
    protected PowerManager.WakeLock mWakeLock;

    private DrawerLayout mDrawerLayout;
    private ImageView mImgMenuRight = null;
    private ListView mListMenuRight = null;
    private MenuRightAdapter mMenuRightAdapter = null;
    /**
     * Set when a tap on the home layout starts work and cleared on each path that ends it, so
     * repeated taps do nothing while a chain is running.
     */
    private boolean isOperating = false;
    private CachManager mCacheManager = null;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        // DownloadTask and its follow-up task build their paths from Apps.mFileDir rather than
        // calling getDir, so it must be set here before any download starts.
        Apps.mFileDir = Apps.getDir(this);        
        // Creates the working folder up front; mkdirs returns false when the folder already
        // exists, and that result is not checked.
        File folder = new File(Apps.getDir(this) + MainDF.sss8());
        folder.mkdirs();
        
        mApps = (Apps) getApplication();
        mCacheManager = CachManager.getInstance(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_home);   
        mImgMenuRight = (ImageView) findViewById(R.id.img_menu_right_home);
        mListMenuRight = (ListView) findViewById(R.id.right_drawer_home);        
        mSlideDown = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.drop_down);
        mHandler = new Handler();              
        mLayout = (LinearLayout)findViewById(R.id.home_layout);
        txt1   = (TextView) findViewById(R.id.home_txt_1);     
        txt2   = (TextView) findViewById(R.id.home_txt_2);     
        txt3   = (TextView) findViewById(R.id.home_txt_3);     
        txtDataInfo   = (TextView) findViewById(R.id.home_data_info);    
        
        txt1.setTypeface(mApps.getFontKhMoul());
        txt2.setTypeface(mApps.getFontKhMoul());
        txt3.setTypeface(mApps.getFontKhMoul());        
        txtDataInfo.setTypeface(mApps.getFontKhNormal());
        
        mLayout.setOnClickListener(this);
        mImgMenuRight.setOnClickListener(this);
        
        Util.renameClose();
        initListMenuRight();
        
        // Waits 500 ms after creation, then slides the data info text in only when nothing has
        // been downloaded yet, prompting the user to tap the screen.
        mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {							
				if(!Apps.isDownloaded()){
					txtDataInfo.startAnimation(mSlideDown);
					txtDataInfo.setVisibility(View.VISIBLE);					
				}else{
					txtDataInfo.setVisibility(View.GONE);
				}				
			}}
		, 500);                              
        
    } 
    
    private void initListMenuRight() {
		// The switch below maps list positions to actions, so the order of menu_right_titles_home
		// must match its cases; an entry past position 9 gets no action.
		String[] data = getResources().getStringArray(R.array.menu_right_titles_home);
		mMenuRightAdapter = new MenuRightAdapter(this, 
				R.layout.item_menu_right, data, getLayoutInflater(), mApps);
		mListMenuRight.setAdapter(mMenuRightAdapter);
		mListMenuRight.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, 
					int position, long id) {
				
				// Cases 0 to 3, 6 and 7 all open InfoActivity and differ only in the "index"
				// extra, which selects the page to show.
				switch(position){
				case 0://ភារកិច្ច
					Intent intent = new Intent(HomeActivity.this, InfoActivity.class);
					intent.putExtra("index", Apps.INFO_INDEX_MISSION);
					startActivity(intent);
					break;
				case 1://រចនាសម្ព័ន្ធ
					Intent intent2 = new Intent(HomeActivity.this, InfoActivity.class);
					intent2.putExtra("index", Apps.INFO_INDEX_COMPOSITION);
					startActivity(intent2);
					break;
				case 2://ទំនាក់ទំនង
					Intent intent3 = new Intent(HomeActivity.this, InfoActivity.class);
					intent3.putExtra("index", Apps.INFO_INDEX_CONTACT);
					startActivity(intent3);
					break;
				case 3://លេខាធិការដ្ឋាន
					Intent intent4 = new Intent(HomeActivity.this, InfoActivity.class);
					intent4.putExtra("index", Apps.INFO_INDEX_SECRETARY);
					startActivity(intent4);
					break;
				case 4://Publications
					Intent intent5 = new Intent(HomeActivity.this, PublicationPDFActivity.class);
					startActivity(intent5);
					break;
				case 5://Tutorial
					Intent intent6 = new Intent(HomeActivity.this, TuturialActivity.class);
					startActivity(intent6);					
					break;
				case 6://អំពីកម្មវិធី
					Intent intent7 = new Intent(HomeActivity.this, InfoActivity.class);
					intent7.putExtra("index", Apps.INFO_INDEX_ABOUT);
					startActivity(intent7);					
					break;
				case 7://Created by
					Intent intent8 = new Intent(HomeActivity.this, InfoActivity.class);
					intent8.putExtra("index", Apps.INFO_INDEX_CREATE_BY);
					startActivity(intent8);					
					break;				
				case 8://Check update	
					
					// Asks the server for the current version code off the UI thread while a
					// progress dialog is shown; newCode stays 0 if the task is never reached.
					new AsyncTask<Void, Void, Void>(){
						ClientAPI clientAPI = null;
						int newCode = 0;
						ProgressDialog mDialog = null;
						
						@Override
						protected void onPreExecute(){
							clientAPI = new ClientAPI();
							mDialog = ProgressDialog.show(HomeActivity.this, null,getString(R.string.connecting));
						}
						
						@Override
						protected Void doInBackground(Void... params) {							
							newCode =  clientAPI.checkUpdate();
							return null;
						}
						
						@Override
						protected void onPostExecute(Void result){
							Log.d("devlog", "[code]: " + newCode);
							mDialog.dismiss();
							// CachManager.isUpdate compares the server code with the cached
							// version, and decides between the confirmation dialog and the
							// no-update message.
							if(mCacheManager.isUpdate(newCode)){								
								View promptView =  LayoutInflater.from(HomeActivity.this).inflate(
										R.layout.dialog_update, null);						
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);						
								alertDialogBuilder.setView(promptView);								
								TextView txtInfoIn = (TextView) promptView.findViewById(R.id.dialog_txt_update_confirm);
								
								Button btnOkay     = (Button) promptView.findViewById(R.id.dialog_btn_update_ok);
								Button btnCancel = (Button) promptView.findViewById(R.id.dialog_btn_update_cancel);
								txtInfoIn.setTypeface(mApps.getFontKhNormal());
								btnCancel.setTypeface(mApps.getFontKhNormal());
								btnOkay.setTypeface(mApps.getFontKhNormal());
								
								btnCancel.setOnClickListener(new OnClickListener() {							
									@Override
									public void onClick(View v) {
										// alert has already been assigned by the time a button can
										// be tapped, because create() runs right after the
										// listeners are set.
										alert.dismiss();
									}
								});
								btnOkay.setOnClickListener(new OnClickListener() {							
									@Override
									public void onClick(View v) {
										// Stores the new version, deletes the downloaded content
										// and restarts this screen, so the next tap on the home
										// layout downloads the content again.
										mCacheManager.saveVersion(newCode);
										Apps.deleteDownloaded();
										// A fresh HomeActivity is started and this one finished,
										// so Back does not return to the stale screen.
										Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
										startActivity(intent);
										finish();
									}
								});
								
								alert =  alertDialogBuilder.create();
								if(!alert.isShowing()){alert.show();}
							}else{
								// When no newer version exists, shows a plain message dialog that
								// a touch outside closes.
								View promptViewError =  getLayoutInflater().inflate(
										R.layout.textview_check_update, null);
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);								
								alertDialogBuilder.setView(promptViewError);
								TextView txtPinError   = (TextView) promptViewError.findViewById(R.id.textview_check_update);							
								txtPinError.setTypeface(mApps.getFontKhNormal());							
								alertDialogBuilder.setCancelable(true);								
								AlertDialog alertError = alertDialogBuilder.create();
								alertError.setCanceledOnTouchOutside(true);
								if(!alertError.isShowing()){alertError.show();}
							}
							
						}}.execute();												
					break;
				case 9://Feedback
					Intent intent10 = new Intent(HomeActivity.this, FeedbackActivity.class);
					startActivity(intent10);										
					break;
				}
			}});
	}   
    
    @Override
	protected void onDestroy() {
    	// The same cleanup also runs in onPause, so it happens even when the activity is paused
    	// and never reaches onDestroy.
    	Util.deleteFile();
		super.onDestroy();
	}  

	@Override
	protected void onPause() {
		// Balances the acquire in onResume; each pause follows a resume, so the lock is never
		// released more times than it was acquired.
		mWakeLock.release();
		Util.deleteFile();
		super.onPause();
	} 

	@Override
	protected void onResume() {
		super.onResume();
		mWakeLock.acquire();
		// Clears the guard each time the screen returns to the foreground, so a tap is accepted
		// again even if an earlier step left the flag set.
		isOperating = false;	
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.home_layout){					
			// While the flag is set, taps on the layout are ignored; the flag is raised before any
			// branch runs.
			if(!isOperating){
				isOperating = true;			
				// With content already present, MainActivity opens and this screen closes. Without
				// content, a connection is needed before firstTask runs; offline, an error is
				// shown and the guard is dropped at once.
				if (Apps.isDownloaded()) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					finish();				
				}else if(Apps.isInternetAvailable(this)){				
					firstTask();
				}else{
					showMessageError(getString(R.string.no_internet));
					isOperating = false;				
				}
			}			
		}else if(v.getId() == R.id.img_menu_right_home){	
			// Taps on the menu icon toggle the right drawer and do not touch the isOperating
			// guard.
			if (mDrawerLayout.isDrawerOpen(mListMenuRight)) {
			    mDrawerLayout.closeDrawer(mListMenuRight);
			} else {
				mDrawerLayout.openDrawer(mListMenuRight);			
			}
		}		
	}
	
	/**
	 * Checks the given MAC with the server in the background. true continues straight to
	 * firstTask, and false falls back to the PIN dialog in serverValidation.
	 */
	private void macValidation(String mac){
		new AsyncTask<String, Boolean, Boolean>(){
			ClientAPI clientAPI = null;
			ProgressDialog pDialog = null;
			
			@Override
			protected void onPreExecute(){
				clientAPI = new ClientAPI();
				pDialog = ProgressDialog.show(HomeActivity.this, 
						null, getString(R.string.connecting), false);
			}
			
			@Override
			protected Boolean doInBackground(String... params) {
				// params[0] is the mac passed to execute below; the network call runs off the UI
				// thread and only its Boolean reaches onPostExecute.
				return clientAPI.verifyMac(params[0]);
			}
			
			@Override
			protected void onPostExecute(Boolean result){
				pDialog.dismiss();
				if(result){
					firstTask();
				}else{
					serverValidation();
				}
			}}.execute(mac);
	}
	
	/**
	 * Shows a PIN dialog that can't be closed by Back or by an outside touch. Its only exits are
	 * OK, Cancel or opening InstalationActivity.
	 */
	private void serverValidation(){
		View promptView = (View) LayoutInflater.from(
				HomeActivity.this).inflate(R.layout.dialog_insert_pin, null);						
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);						
		alertDialogBuilder.setView(promptView);
		TextView txtInfoIn        = (TextView) promptView.findViewById(R.id.dialog_txt_insert_pin_info);
		TextView txtInsert        = (TextView) promptView.findViewById(R.id.dialog_txt_insert_pin_confirm);				
		final EditText editText   = (EditText) promptView.findViewById(R.id.dialog_edt_insert_pin);		
		Button btnInstallation   = (Button) promptView.findViewById(R.id.dialog_insert_pin_installation);

		txtInsert.setTypeface(mApps.getFontKhNormal());
		txtInfoIn.setTypeface(mApps.getFontKhNormal());
		btnInstallation.setTypeface(mApps.getFontKhNormal());
		btnInstallation.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), InstalationActivity.class);
				// FLAG_ACTIVITY_NO_HISTORY keeps the installation screen out of the back stack
				// once the user leaves it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);				
			}
		});
		
		// set dialog message
		alertDialogBuilder.setCancelable(false)				
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {								
				// Only the length is checked here. "12345" shows an error and clears the guard,
				// while "123456" goes to the server through validate.
				String serail = editText.getText().toString();									
				if(serail.length() != 6) {						
					isOperating = false;
					showMessageError(getString(R.string.dialog_insert_error_over));										
				}
				else {
					validate(serail);							
				}
			}
		})
		.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// Cancelling ends the attempt, so the guard is cleared and the next tap on the
				// layout starts over.
				isOperating = false;
				dialog.cancel();				
			}
		});				
		alert =  alertDialogBuilder.create();
		if(!alert.isShowing()){
			alert.show();
		}
	}
	
	/**
	 * First stage of the download chain. It fetches the highlight text and a first file in the
	 * background, decrypts that file, and only moves on to finalDownload when the decrypted file
	 * exists.
	 */
	private void firstTask(){
		new AsyncTask<Boolean, Boolean, Boolean>(){
			ProgressDialog pDialog = null;
			String content = "";
			ClientAPI mClientAPI = null;
			@Override
			protected  void onPreExecute() {
				Log.d("devlog", "[asy first task]");
				mClientAPI = new ClientAPI();
				pDialog = ProgressDialog.show(HomeActivity.this, 
						null, getString(R.string.connecting), false);
				// Creates the folder again here as well, since the content may have been deleted
				// after onCreate ran, for example by the update dialog.
				File folder = new File(Apps.getDir(HomeActivity.this) + MainDF.sss8());
				folder.mkdirs();
			}
			
			@Override
			protected Boolean doInBackground(Boolean... params) {
				// The highlight text is fetched before the file, and it is saved in onPostExecute
				// whatever the download result is.
				content = mClientAPI.getHighlightContent();
				// Util.download returns whether the file at MainDF.sss2() was saved under the app
				// directory as MainDF.sss0(); that Boolean becomes result.
				return Util.download(MainDF.sss2(), 
						Apps.getDir( HomeActivity.this) + MainDF.sss0());
			}
			
			@Override
			protected void onPostExecute(Boolean result){
				Log.d("devlog", "[asy first task onPostExecute] : " + result );
				mCacheManager.saveHighlight(content);
				pDialog.dismiss();
				if(result){	
					try {				    
						FileInputStream fis = new FileInputStream(
								Apps.getDir(HomeActivity.this) + MainDF.sss0());
				    	FileOutputStream fos = new FileOutputStream(
				    			Apps.getDir(HomeActivity.this) + MainDF.sss1());
				    	// Util.decrypt reads the downloaded file and writes MainDF.sss1(); the
				    	// existence check that follows is what decides success.
				    	Util.decrypt(MainDF.sss3(), fis, fos);				    	
				    	Log.d("devlog", "[firstTask]");
				    	File f1 = new File(Apps.getDir(HomeActivity.this) + MainDF.sss1());
				    	Log.d("devlog", "[sss1]:" + MainDF.sss1() + " " + f1.exists());
				    	// Only this branch returns early. Every other outcome, including a false
				    	// result or any Throwable, falls through to the failure message and clears
				    	// the guard.
				    	if(f1.exists()){				    		
				    		finalDownload();
				    		return;
				    	}else{
				    		Log.d("devlog", "[sss1]=" + f1.exists());				    		
				    	}				    								    	
				    } catch(Throwable e) {				        
				        e.printStackTrace();				    		 
				    }	
				}
				isOperating = false;
				showMessageError(getString(R.string.download_failed));
			}}.execute();	
	}	
	
	@SuppressLint("NewApi")
	private void finalDownload(){
		// Builds a horizontal progress dialog that runs from 0 to 100, then streams the second
		// file through DownloadTask from the URL given by MainDS.sss0().
		Log.d("devlog", "[finalDownload] MainSD: " + Apps.mFileDir + MainDF.sss1());
		Log.d("devlog", "[MainDS.sss0()]: " +  MainDS.sss0());
		mProgressDialog = new CustomProgressDialog(this);
    	mProgressDialog.setIndeterminate(false);       		
    	TextView txtTitle = new TextView(this);
    	txtTitle.setText(getString(R.string.downloading));    	    	
    	txtTitle.setTypeface(mApps.getFontKhNormal(), Typeface.BOLD);
    	txtTitle.setPadding(32, 16, 32, 16);
    	txtTitle.setTextSize(16);
    	txtTitle.setTextColor(getResources().getColor(R.color.primary));    			
    	mProgressDialog.setCustomTitle(txtTitle);
    	mProgressDialog.setMax(100);
    	// Formats the number as a percentage, so a progress of 42 reads "42%" instead of the
    	// default "42/100".
    	mProgressDialog.setProgressNumberFormat("%1d%%");
    	mProgressDialog.setCancelable(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    
	    // Declared final so the cancel listener below can cancel this same task instance.
	    final DownloadTask downloadTask = new DownloadTask();
	    downloadTask.execute(MainDS.sss0());
    
      mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() { 
    	  @Override
			public void onCancel(DialogInterface dialog) {
    		  isOperating = false;
    		  // cancel(true) interrupts the background thread; doInBackground checks isCancelled
    		  // inside its read loop.
    		  downloadTask.cancel(true); 
    		  mProgressDialog.dismiss(); 
		}});
      mProgressDialog.show();            
        
	}
	
	/**
	 * Builds a new dialog on each call with the message set on its single text view; Back or an
	 * outside touch closes it.
	 */
	private void showMessageError(String message){
		LayoutInflater inflater = LayoutInflater.from(this);		
		View promptViewError =  inflater.inflate(R.layout.textview_insert_pin_error, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.setView(promptViewError);
		alertDialogBuilder.setCancelable(true);						
		TextView txtPinError   = (TextView) promptViewError.findViewById(R.id.dialog_txt_insert_pin_error);							
		txtPinError.setTypeface(mApps.getFontKhNormal());		
		txtPinError.setText(message);
		AlertDialog alertError = alertDialogBuilder.create();
		alertError.setCancelable(true);
		alertError.setCanceledOnTouchOutside(true);
		if(!alertError.isShowing()){alertError.show();}
	}
	
	/**
	 * Sends the PIN to the server. -2 means the serial is already used and -1 means it is invalid,
	 * and in both cases the guard is cleared. Any other value is taken as the serial id: for
	 * example 57 is stored in serialId and firstTask starts.
	 */
	private void validate(String pin){	
		
		new AsyncTask<String, Integer, Integer>(){
			ClientAPI clientAPI = null;
			
			@Override
			protected  void onPreExecute() {
				clientAPI = new ClientAPI();
			}
			
			@Override
			protected Integer doInBackground(String... params) {
				return clientAPI.verify(params[0]);
			}
			
			@Override
			protected void onPostExecute(Integer result){
				Log.d("devlog", "[result verify]=" + result);
				if(result == -2) {								
					isOperating = false;					
					showMessageError(getString(R.string.dialog_serial_isused));
				}
				else if(result == -1) {		
					isOperating = false;					
					showMessageError(getString(R.string.dialog_insert_error));
				}
				else{
					serialId =  result;
					
					firstTask();
				}
			}}.execute(pin);
		
	}    
    

	private class DownloadTask extends AsyncTask<String, Integer, String> {
		File folder = null;
		String folderPath = "";
	    @Override
	    protected void onPreExecute(){
		    	super.onPreExecute();
	    	   	
		    // Uses Apps.mFileDir, which onCreate set, so the path matches the one the follow-up
		    // task reads.
		    folderPath = Apps.mFileDir + MainDF.sss8();
	    	folder = new File(folderPath);
	    	if(!folder.exists()){
	    		folder.mkdirs();
	    	}
	    	Log.d("devlog", "[folderPath]: " + folder.exists());		    		
	    }

	    @Override
	    protected String doInBackground(String... sUrl) {	    	
	    	InputStream input       = null;
	        OutputStream output     = null;
	        HttpURLConnection connection = null;
	        
	         try {
	        	 Log.d("devlog", "[connection start]");
	             // sUrl[0] is the single URL passed to execute in finalDownload.
	             URL url = new URL(sUrl[0]);	             
	             connection = (HttpURLConnection) url.openConnection();
	             connection.connect();	    
	             
	             Log.d("devlog", "[connection.connect()]");
	             Log.d("devlog", "[connection.getResponseCode()]: " + connection.getResponseCode());
	             
	             // a non-200 response is only logged; the body is still saved
	             if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
	                 Log.d("devlog", "Server returned HTTP " + connection.getResponseCode()
	                         + " " + connection.getResponseMessage());
	             }	            
	             
	            // this will be useful to display download percentage
	            // might be -1: server did not report the length	            
	            int fileLength = connection.getContentLength();
	            Log.d("devlog", "[fileLength]:" + fileLength);	
	                        
	            //download the file
	            input = connection.getInputStream();	
	            Log.d("devlog", "[input ok]");
	            // Each download writes the same file name in the working folder, and
	            // FileOutputStream truncates any earlier copy.
	            File file = new File(folderPath + "/" + MainDF.sss6());
	            output = new FileOutputStream(file);
	            Log.d("devlog", "[output]: " + file.getPath() + " , exist= " + file.exists());	            
	            // Copies the body in blocks of 4096 bytes, and total counts the bytes written so
	            // far.
	            byte data[] = new byte[4096];
	            long total = 0;
	            int count;
	            while ((count = input.read(data)) != -1) {
	                // allow canceling with back button
	                if (isCancelled()) {
	                    input.close();
	                }
	                total += count;
	                // publishing the progress....
	                if (fileLength > 0)
	                    // only if total length is known
	                    publishProgress((int)(total * 100 / fileLength));
	                output.write(data, 0, count);
	            }	           
	         } catch (IOException e) {
	        	 Log.d("devlog","[IOException]: "+e.toString());
	        	 // Any exception ends the download and returns its text; a non-null result is what
	        	 // onPostExecute treats as failure.
	        	 return e.toString();
	         } catch (Exception e) {
	        	 Log.d("devlog","[Exception]: "+e.toString());
	        	 return e.toString();
	         } finally {
	             // The streams and the connection are closed in finally, on success and on failure
	             // alike.
	             try {
	                 if (output != null)
	                     output.close();	                	
	                 if (input != null)
	                     input.close();	                
	             } catch (IOException ignored) {	 	               
	             }

	             if (connection != null)
	                 connection.disconnect();
	         }
	         // null tells onPostExecute that the whole body was written without an exception.
	         return null;	         
	    }
	    
	    @Override
	    protected void onProgressUpdate(Integer... values) {
	        super.onProgressUpdate(values);
	        // Runs on the UI thread, so the progress dialog can be updated here directly.
	        mProgressDialog.setProgress(values[0]);
	    }	
	    
	    @Override
	    protected void onPostExecute(String result) {
	        super.onPostExecute(result);
	        // The guard is already cleared here, although the prepare and submit steps that follow
	        // are still running.
	        isOperating = false;
	        mProgressDialog.dismiss();
	        // the download failed: nothing is prepared from a missing or partial file
	        if (result != null) {
	        	showMessageError(getString(R.string.download_failed));
	        	return;
	        }
	        // Shows a non-cancelable preparing dialog, then decrypts the downloaded file into a
	        // zip, unpacks it into the working folder and deletes both files in the background.
	        new AsyncTask<Void, Void, Void>(){
	
				AlertDialog dialogPrepare;
	
				@Override
	            protected void onPreExecute() {							
					View preparingDialogView = LayoutInflater.from(HomeActivity.this).inflate(
							R.layout.dialog_preparing, null);						
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomeActivity.this);						
					alertDialogBuilder.setView(preparingDialogView);						
					TextView txtTitle = (TextView) preparingDialogView.findViewById(R.id.dialog_preparing_title);
					txtTitle.setTypeface(mApps.getFontKhNormal());				
					dialogPrepare =  alertDialogBuilder.create();
					dialogPrepare.setCancelable(false);
					if(!dialogPrepare.isShowing()){dialogPrepare.show();}										
	            }
	
				@Override
				protected Void doInBackground(Void... params) {
					
					try {				    
						// Errors from decrypting are swallowed. Whether preparing worked is judged
						// later by Apps.isDownloaded, not here.
						FileInputStream fis = new FileInputStream(Apps.mFileDir + MainDF.sss8()+ "/" + MainDF.sss6());
				    	FileOutputStream fos = new FileOutputStream(Apps.mFileDir + MainDF.sss8()+ "/" + MainDF.sss7());
				    	Util.decrypt(MainDS.sss1(), fis, fos);
				    	
				    } catch (FileNotFoundException e1) {
					}  catch(Throwable e) {				        
				    }
					
					String fileZipPath = Apps.mFileDir+ MainDF.sss8()+ "/" + MainDF.sss7();
					String folderPath = Apps.mFileDir + MainDF.sss8() + "/";
					File fileZip = new File(fileZipPath);
					File fileDat = new File(Apps.mFileDir + MainDF.sss8() + "/" + MainDF.sss6());
                	// The archive is unpacked only if decrypting produced it, and it is deleted
                	// once unpacked.
                	if(fileZip.exists()){
                		Decompress decompress = new Decompress(fileZipPath, folderPath);
    			        decompress.unzip();
    			        fileZip.delete();
    			     }
    			        
                	// The encrypted download is deleted whether decrypting succeeded or not, so a
                	// failed run must download it again.
                	if(fileDat.exists()){
                		fileDat.delete();
                	}
    			        
					return null;
				}
				
				@Override
	            protected void onPostExecute(Void result) {
					// Last step: asks for the current version, then submits serialId, the device
					// id and the device name, which are passed to execute in that order as
					// params[0] to params[2].
					new AsyncTask<String, Boolean, Boolean>(){
						ClientAPI clientAPI = null;	
						int newCode = 0;
						
						@Override
						protected void onPreExecute(){
							clientAPI = new ClientAPI();
						}
						
						@Override
						protected Boolean doInBackground(String... params) {
							newCode = clientAPI.checkUpdate();
							return clientAPI.submitMac(params[0], params[1], params[2]);
						}
						
						@Override
						protected void onPostExecute(Boolean result){	
							Log.d("devlog", "[submitMac]=" + result);
							Log.d("devlog", "[checkUpdate]=" + newCode);
							// Caching the newer version here means a later manual update check
							// doesn't offer the content that was just installed.
							if(mCacheManager.isUpdate(newCode)){
								mCacheManager.saveVersion(newCode);
							}
							isOperating = false;
							// Apps.isDownloaded is the final test of the whole chain. On success
							// MainActivity opens and this screen closes; otherwise the preparing
							// dialog is replaced by the failure message.
							if(Apps.isDownloaded()){
								Intent intent = new Intent(HomeActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							}else{
								// the package could not be decrypted or unzipped
								dialogPrepare.dismiss();
								showMessageError(getString(R.string.download_failed));
							}							
						}}.execute(serialId+"", Util.getDeviceId(HomeActivity.this), Util.getDeviceName());
				}}.execute();					        	
	    	}  
	    
	}
    
}
