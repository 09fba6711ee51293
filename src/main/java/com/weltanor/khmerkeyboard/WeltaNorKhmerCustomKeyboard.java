/*
 * Builds an on-screen Khmer keyboard inside a host Activity and types into whichever EditText
 * currently has window focus. The constructor inflates the keyboard into a given container, loads
 * three string arrays as key labels, binds 39 character keys plus space, delete, shift, symbol and
 * enter, and leaves the keyboard hidden. registerEditText hooks touch, focus and back-key events
 * on one field. Once setEnable(true) has been called, those events show this keyboard instead of
 * the system soft input. onClick either switches the label set or edits text, with isHided and the
 * two switch flags as shared state.
 */
package com.weltanor.khmerkeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;

public class WeltaNorKhmerCustomKeyboard implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Index i of each array labels mButton[i], so no array may hold more than 39 entries. Buttons
	 * past a shorter array's end keep whatever label they last had.
	 */
	private String[] firstLayout = null; 
	private String[] secondLayout = null;
	private String[] thirdLayout = null;

	/**
	 * Filled in row order: 0-9 row 1, 10-19 row 2, 20-29 row 3, 30-36 row 4, 37-38 row 5. Every id
	 * must exist in the inflated layout, because setKeys dereferences every slot.
	 */
	private Button[] mButton = new Button[39];
	private Button mBtnSpace;
	/**
	 * Delete and shift are ImageViews, so onClick matches them by reference before its fallback
	 * cast to Button.
	 */
	private ImageView mBtnDel = null;
	private ImageView mBtnShift = null;
	private Button mBtnSym;
	private Button mBtnEnter;


	private Typeface typeface = null;
	private Activity mActivityHost = null;
	private RelativeLayout mTableLayout = null;
	private TableRow tr_1 = null;
	private TableRow tr_2 = null;
	private TableRow tr_3 = null;
	private TableRow tr_4 = null;
	private TableRow tr_5 = null;


	private EditText mEditText = null;
	private Editable mEditable = null;
	private View currentFocusedView = null;

	/**
	 * The symbol layout sets both flags to true, so pressing shift while symbols show goes back to
	 * the first layout, not to the second.
	 */
	private boolean isSwitchedToSecond = false;
	private boolean isSwitchedToThird = false;


	/**
	 * When false, touching the registered field opens the system soft input, and gaining focus
	 * hides this keyboard instead of showing it.
	 */
	private boolean isEnable = false;
	/**
	 * True while the keyboard container is GONE. show and hide check it, so repeated calls to
	 * either do nothing.
	 */
	public boolean isHided = false;

	/**
	 * mainLayoutId must name a ViewGroup in the host's content view. The keyboard is inflated into
	 * it, and its own ids are then looked up through the Activity.
	 */
	public WeltaNorKhmerCustomKeyboard(Activity host, int mainLayoutId) {
		mActivityHost = host;
		ViewGroup mainLayout = (ViewGroup) mActivityHost.findViewById(mainLayoutId);
		mActivityHost.getLayoutInflater().inflate(R.layout.kh_keyboard, mainLayout);

		// Fill layouts
		firstLayout = mActivityHost.getResources().getStringArray(R.array.firstlayout);
		secondLayout = mActivityHost.getResources().getStringArray(R.array.secondlayout);
		thirdLayout = mActivityHost.getResources().getStringArray(R.array.thirdlayout);

		// Binding Resources
		mTableLayout = (RelativeLayout) mActivityHost.findViewById(R.id.tbl_keyboard);
		String text = mActivityHost.getResources().getString(R.string.hide);
		Log.d("khkeyboard" ,"[text]:" + text);
		float font = mActivityHost.getResources().getDimension(R.dimen.font_size);
		Log.d("khkeyboard" ,"[dimen]:" + font);
		
		

		tr_1 = (TableRow) mActivityHost.findViewById(R.id.tbr_1);
		tr_2 = (TableRow) mActivityHost.findViewById(R.id.tbr_2);
		tr_3 = (TableRow) mActivityHost.findViewById(R.id.tbr_3);
		tr_4 = (TableRow) mActivityHost.findViewById(R.id.tbr_4);
		tr_5 = (TableRow) mActivityHost.findViewById(R.id.tbr_5);

		// Setting Stuff
		typeface = FileStreamTypeface.create(mActivityHost, R.raw.nokora);
		setColor("#2980b9", "#3498db");
		// setKeys must fill mButton before setFirstLayout writes labels into it.
		setKeys();
		setFirstLayout();
		// isHided starts false, so this call really hides the keyboard and sets isHided, leaving
		// it hidden until shown.
		hideCustomKeyboard();
	}

	/**
	 * Attaches the keyboard to one field by id. Touch, focus and back-key listeners then decide
	 * whether this keyboard or the system one appears.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void registerEditText(int resid) {
		mEditText = (EditText) mActivityHost.findViewById(resid);
		mEditText.setTypeface(this.typeface);

		mEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The view still handles the event itself, so cursor placement and focus work.
				// Returning true then stops any further handling of the touch.
				v.onTouchEvent(event);
				
				InputMethodManager imm=(InputMethodManager)v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
				// When enabled, the system soft input is hidden and this keyboard is shown;
				// otherwise the system keyboard is requested.
				if( isEnable){
					 imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					showCustomKeyboard();
				}else{
					imm.showSoftInput(v, 0);
				}
				return true; // Consume touch event
			}
		});
		
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus, or gaining it while disabled, hides the keyboard.
				if(hasFocus && isEnable ){
					showCustomKeyboard();
				}else{
					hideCustomKeyboard();
				}
			}
		});
		
		mEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Back is consumed only while the keyboard is visible. Once hidden, Back passes on
				// to the Activity.
				if((keyCode==KeyEvent.KEYCODE_BACK) && !isHided){
					hideCustomKeyboard();
					handled = true;
				}
				return handled;
			}
		});

	}

	/**
	 * Any view that is not delete, shift, symbol or enter is cast to Button and typed. This covers
	 * the 39 keys and the space key.
	 */
	@Override
	public void onClick(View v) {
		if (v == mBtnDel) {
			removeText();
		} else if (v == mBtnShift) {
			// Shift toggles between the first and second label sets and clears the symbol flag on
			// the way back.
			if (isSwitchedToSecond) {
				setFirstLayout();
				isSwitchedToSecond = false;
				isSwitchedToThird = false;
			} else {
				setSecondLayout();
				isSwitchedToSecond = true;
			}
		} else if (v == mBtnSym) {
			// The symbol key toggles between the third and first label sets.
			if (isSwitchedToThird) {
				setFirstLayout();
				isSwitchedToThird = false;
				isSwitchedToSecond = false;

			} else {
				setThirdLayout();
				isSwitchedToThird = true;
				isSwitchedToSecond = true;
			}
		}else if(v==mBtnEnter){
			// Enter never reaches addText from here; a tap on it only hides the keyboard.
			hideCustomKeyboard();
		}
		else {
			addText((Button) v);
		}
	}

	/**
	 * A long press on delete empties the whole focused field, and on space or enter it hides the
	 * keyboard. Returning true for every view means a long press never also fires a click.
	 */
	@Override
	public boolean onLongClick(View v) {
		if (v == mBtnDel) {
			// Uses the Activity's focused view, not necessarily the registered field. Focus must
			// be on an EditText or the cast fails.
			currentFocusedView = mActivityHost.getWindow().getCurrentFocus();
			mEditText = (EditText) currentFocusedView;
			mEditText.setText("");
		} else if ( v == mBtnSpace || v == mBtnEnter) {
			hideCustomKeyboard();
		}
		return true;
	}

	/**
	 * Ids follow btn_kh_row_column, where column 0 is the tenth key of the row.
	 */
	private void setKeys() {
		mButton[0] = (Button) mActivityHost.findViewById(R.id.btn_kh_1_1);
		mButton[1] = (Button) mActivityHost.findViewById(R.id.btn_kh_1_2);
		mButton[2] = (Button) mActivityHost.findViewById(R.id.btn_kh_1_3);
		mButton[3] = (Button) mActivityHost.findViewById(R.id.btn_kh_1_4);
		mButton[4] = (Button) mActivityHost.findViewById(R.id.btn_kh_1_5);
		mButton[5] = (Button) mActivityHost.findViewById(R.id.btn_kh_1_6);
		mButton[6] = (Button) mActivityHost.findViewById(R.id.btn_kh_1_7);
		mButton[7] = (Button) mActivityHost.findViewById(R.id.btn_kh_1_8);
		mButton[8] = (Button) mActivityHost.findViewById(R.id.btn_kh_1_9);
		mButton[9] = (Button) mActivityHost.findViewById(R.id.btn_kh_1_0);

		mButton[10] = (Button) mActivityHost.findViewById(R.id.btn_kh_2_1);
		mButton[11] = (Button) mActivityHost.findViewById(R.id.btn_kh_2_2);
		mButton[12] = (Button) mActivityHost.findViewById(R.id.btn_kh_2_3);
		mButton[13] = (Button) mActivityHost.findViewById(R.id.btn_kh_2_4);
		mButton[14] = (Button) mActivityHost.findViewById(R.id.btn_kh_2_5);
		mButton[15] = (Button) mActivityHost.findViewById(R.id.btn_kh_2_6);
		mButton[16] = (Button) mActivityHost.findViewById(R.id.btn_kh_2_7);
		mButton[17] = (Button) mActivityHost.findViewById(R.id.btn_kh_2_8);
		mButton[18] = (Button) mActivityHost.findViewById(R.id.btn_kh_2_9);
		mButton[19] = (Button) mActivityHost.findViewById(R.id.btn_kh_2_0);

		mButton[20] = (Button) mActivityHost.findViewById(R.id.btn_kh_3_1);
		mButton[21] = (Button) mActivityHost.findViewById(R.id.btn_kh_3_2);
		mButton[22] = (Button) mActivityHost.findViewById(R.id.btn_kh_3_3);
		mButton[23] = (Button) mActivityHost.findViewById(R.id.btn_kh_3_4);
		mButton[24] = (Button) mActivityHost.findViewById(R.id.btn_kh_3_5);
		mButton[25] = (Button) mActivityHost.findViewById(R.id.btn_kh_3_6);
		mButton[26] = (Button) mActivityHost.findViewById(R.id.btn_kh_3_7);
		mButton[27] = (Button) mActivityHost.findViewById(R.id.btn_kh_3_8);
		mButton[28] = (Button) mActivityHost.findViewById(R.id.btn_kh_3_9);
		mButton[29] = (Button) mActivityHost.findViewById(R.id.btn_kh_3_0);

		mButton[30] = (Button) mActivityHost.findViewById(R.id.btn_kh_4_1);
		mButton[31] = (Button) mActivityHost.findViewById(R.id.btn_kh_4_2);
		mButton[32] = (Button) mActivityHost.findViewById(R.id.btn_kh_4_3);
		mButton[33] = (Button) mActivityHost.findViewById(R.id.btn_kh_4_4);
		mButton[34] = (Button) mActivityHost.findViewById(R.id.btn_kh_4_5);
		mButton[35] = (Button) mActivityHost.findViewById(R.id.btn_kh_4_6);
		mButton[36] = (Button) mActivityHost.findViewById(R.id.btn_kh_4_7);

		mButton[37] = (Button) mActivityHost.findViewById(R.id.btn_kh_5_1);
		mButton[38] = (Button) mActivityHost.findViewById(R.id.btn_kh_5_2);

		mBtnSpace = (Button) mActivityHost.findViewById(R.id.btn_space);
		mBtnDel = (ImageView) mActivityHost.findViewById(R.id.btn_del);
		mBtnShift = (ImageView) mActivityHost.findViewById(R.id.btn_shift);
		mBtnSym = (Button) mActivityHost.findViewById(R.id.btn_sym);
		mBtnEnter =  (Button) mActivityHost.findViewById(R.id.btn_enter);

		// Each key gets this object as its click listener, plus the shared typeface, background
		// selector and white text.
		for (int i = 0; i <mButton.length; i++) {
			mButton[i].setOnClickListener(this);
			mButton[i].setTypeface(this.typeface);
			mButton[i].setBackgroundResource(R.drawable.btn_selector);
			mButton[i].setTextColor(Color.WHITE);
		}

		mBtnSpace.setTypeface(this.typeface);
		mBtnSpace.setTextColor(Color.WHITE);

		mBtnSpace.setOnClickListener(this);
		mBtnDel.setOnClickListener(this);
		mBtnDel.setOnLongClickListener(this);

		mBtnShift.setOnClickListener(this);
		mBtnEnter.setOnClickListener(this);
		mBtnEnter.setOnLongClickListener(this);
		mBtnSym.setOnClickListener(this);
		mBtnSpace.setOnLongClickListener(this);
		// The symbol key's label is set in code rather than taken from a layout array.
		mBtnSym.setText("?#...");
		mBtnSym.setTextColor(Color.WHITE);
		mBtnSym.setBackgroundResource(R.drawable.btn_selector);

		mBtnDel.setImageDrawable(mActivityHost.getResources().getDrawable(R.drawable.btn_del_selector));
		mBtnSpace.setBackgroundResource(R.drawable.btn_selector);
		mBtnEnter.setTypeface(this.typeface);
		mBtnEnter.setTextColor(Color.RED);
		mBtnEnter.setBackgroundResource(R.drawable.btn_selector);
	}

	/**
	 * Keys are re-enabled here because the third layout may have disabled some of them. Space's
	 * tag holds the character it types, which addText reads instead of the button label.
	 */
	private void setFirstLayout() {
		for (int i = 0; i < firstLayout.length; i++) {
			mButton[i].setText(firstLayout[i]);
			mButton[i].setEnabled(true);
		}
		mBtnSpace.setText(R.string.normal_space);
		mBtnShift.setImageDrawable(mActivityHost.getResources().getDrawable(R.drawable.ic_action_collapse));
		mBtnSpace.setTag(" ");
	}

	private void setSecondLayout() {

		for (int i = 0; i < secondLayout.length; i++) {
			mButton[i].setText(secondLayout[i]);
			mButton[i].setEnabled(true);
		}
		mBtnSpace.setText(R.string.normal_space);
		mBtnShift.setImageDrawable(mActivityHost.getResources().getDrawable(R.drawable.ic_action_collapse_ck));
		mBtnSpace.setTag(" ");
	}
	
	/**
	 * Leaves the shift icon and space tag as the previous layout set them.
	 */
	private void setThirdLayout() {
		for (int i = 0; i < thirdLayout.length; i++) {
			// An empty label disables its key, so it cannot insert an empty string.
			if(thirdLayout[i].equals("")){
				mButton[i].setEnabled(false);
				
			}else{
				mButton[i].setEnabled(true);
			}
			mButton[i].setText(thirdLayout[i]);
		}
		
		
	}

	

	/**
	 * Inserts at the selection start, then resets to the first layout, so shift and symbols last
	 * one keystroke. Example: "ab" with the cursor at 1 and key "x" gives "axb".
	 */
	private void addText(Button button) {
		String s = "";
		if(button == mBtnEnter){
			s="\n";
		}else if (button == mBtnSpace) {
			s = button.getTag().toString();
		} else {
			s = button.getText().toString();
		}
		// Types into whichever view has focus, and also replaces mEditText with it.
		currentFocusedView = mActivityHost.getWindow().getCurrentFocus();
		mEditText = (EditText) currentFocusedView;
		int index = mEditText.getSelectionStart();
		mEditable = mEditText.getText();
		mEditable.insert(index, s);
		setFirstLayout();

		isSwitchedToSecond = false;
		isSwitchedToThird = false;
	}

	/**
	 * Deletes the single char before the cursor. Example: "abcd" with the cursor at 3 deletes
	 * range 2 to 3, giving "abd".
	 */
	private void removeText() {
		currentFocusedView = mActivityHost.getWindow().getCurrentFocus();
		mEditText = (EditText) currentFocusedView;
		int index = mEditText.getSelectionStart();
		mEditable = mEditText.getText();
		int len = mEditable.length();
		// An empty field skips the delete entirely.
		if (len > 0) {
			try{
				// At cursor 0 the range starts at -1, and Editable.delete throws, which leaves the
				// text unchanged.
				mEditable.delete(index-1, index);
			} catch(IndexOutOfBoundsException e){
				// Cursor at the start: nothing to delete
			}
			
		}
	}

	/**
	 * Acts only while hidden: makes the container visible, clears isHided, then attaches the
	 * slide-in animation.
	 */
	public void showCustomKeyboard() {
		if(isHided){
			mTableLayout.setVisibility(View.VISIBLE);
			isHided = false;
			animateIn();
			mBtnSym.setWidth(0);
		}
		
	}

	/**
	 * Acts only while visible, mirroring showCustomKeyboard with GONE and the slide-out animation.
	 */
	public void hideCustomKeyboard() {
		if (!isHided) {
			mTableLayout.setVisibility(View.GONE);
			isHided = true;
			animateOut();
			mBtnSym.setWidth(0);
		}
	}

	/**
	 * Only stores the flag and attaches the slide-in animation. Visibility changes on the next
	 * touch or focus event.
	 */
	public void setEnable(boolean enable){
		isEnable = enable;
		animateIn();
	}

	
	/**
	 * Loads the animation anew from resources on each call and attaches it to the keyboard
	 * container.
	 */
	private void animateIn(){
		Animation slideIn = AnimationUtils.loadAnimation(mActivityHost,R.anim.slide_in);
		mTableLayout.setAnimation(slideIn);
		
	}
	
	private void animateOut(){
		Animation slideOut = AnimationUtils.loadAnimation(mActivityHost,R.anim.slide_out);
		mTableLayout.setAnimation(slideOut);
		
	}
	
	/**
	 * Rows 1, 3 and 5 get color1 and rows 2 and 4 get color2, giving alternating bands.
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as one
	 * missing its "#".
	 */
	public void setColor(String color1, String color2){
		tr_1.setBackgroundColor(Color.parseColor(color1));
		tr_3.setBackgroundColor(Color.parseColor(color1));
		tr_5.setBackgroundColor(Color.parseColor(color1));
		tr_2.setBackgroundColor(Color.parseColor(color2));
		tr_4.setBackgroundColor(Color.parseColor(color2));
	}
	
	/**
	 * Takes color resource ids rather than ARGB values and resolves them through the host's
	 * resources.
	 */
	public void setColor(int color1, int color2){
		tr_1.setBackgroundColor(mActivityHost.getResources().getColor(color1));
		tr_3.setBackgroundColor(mActivityHost.getResources().getColor(color1));
		tr_5.setBackgroundColor(mActivityHost.getResources().getColor(color1));
		tr_2.setBackgroundColor(mActivityHost.getResources().getColor(color2));
		tr_4.setBackgroundColor(mActivityHost.getResources().getColor(color2));
	}

	
}
