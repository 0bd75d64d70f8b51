/*
 * Small UI helpers: modal one-button alert dialogs, showing and hiding the soft keyboard, moving
 * an EditText cursor to the end, and launching the dialer or an email chooser. The three dialog
 * methods share one build path and differ only in title and button label. Each needs a context
 * that can show a window.
 */
package com.gardetix.yilijia.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.Selection;
import android.text.Spannable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gardetix.yilijia.R;

/**
 * ui辅助工具类
 */
public class UIHelper {
	
	/**
	 * 展示toast
	 */
	@SuppressLint("NewApi") 
	public static void showToast(Context context,String content, OnClickListener l){
		AlertDialog.Builder builder;
		// The themed Builder constructor exists only from HONEYCOMB on, which is why the lint
		// check is suppressed; older devices get the default theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(context, R.style.AppTheme_Dialog);
		}else{
			builder = new AlertDialog.Builder(context);
		}
		// setCancelable(false) means back presses and outside taps don't close it, so only the
		// button dismisses it, whether or not l is null.
		Dialog dialog = builder.setTitle("提示")
				.setMessage(content)
				.setPositiveButton("确定", l)
				.setCancelable(false).create();
		dialog.show();
	}
	

	/**
	 * 展示toast
	 */
	@SuppressLint("NewApi") 
	public static void showToast2(Context context,String title,String content, OnClickListener l){
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(context, R.style.AppTheme_Dialog);
		}else{
			builder = new AlertDialog.Builder(context);
		}
		Dialog dialog = builder.setTitle(title)
				.setMessage(content)
				.setPositiveButton("确定", l)
				.setCancelable(false).create();
		dialog.show();
	}
	
	/**
	 * 展示toast
	 */
	@SuppressLint("NewApi") 
	public static void showToast3(Context context,String title,String content, OnClickListener l){
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(context, R.style.AppTheme_Dialog);
		}else{
			builder = new AlertDialog.Builder(context);
		}
		// Same as showToast2 except for the button label.
		Dialog dialog = builder.setTitle(title)
				.setMessage(content)
				.setPositiveButton("知道了", l)
				.setCancelable(false).create();
		dialog.show();
	}
	
	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInputMethod(Context context,IBinder windowToken) {  
	  InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
	  // Flag 0 hides the keyboard however it was opened. windowToken must belong to an attached
	  // window, such as a view's getWindowToken().
	  imm.hideSoftInputFromWindow(windowToken,0);
	}
	
	/**
	 * SHOW_FORCED keeps the keyboard up until it is hidden explicitly; edit should already have
	 * focus for the request to take effect.
	 */
	public static void showSoftInputMethod(Context context,EditText edit){
		((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, InputMethodManager.SHOW_FORCED);
	}
	
	
	/**
	 * 将光标移动到键盘敲击的位置
	 * @param edittext
	 */
	public static void setGuangBiaoPositionEnd(EditText edittext){
		CharSequence text = edittext.getText();
		// Only Spannable text supports a selection. An EditText normally holds Editable text, so
		// the cursor lands after the last character.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable)text;
			Selection.setSelection(spanText, text.length());
		}
	}
	
    /**
     * 拨打电话
     * @param context
     * @param tel
     */
	public static void gotoBohao(Context context,String tel){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		// ACTION_DIAL only fills the number into the dialer without placing the call, so it needs
		// no call permission.
		intent.setData(Uri.parse("tel:" + tel));
		context.startActivity(intent);
	}
	
	/**
	 * 发送邮件
	 */
	public static void gotoEmail(Context context,String email) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// EXTRA_EMAIL takes an array of recipients; the body is left empty, and the chooser lets
		// the user pick the mail app.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
		intent.putExtra(Intent.EXTRA_TEXT, "");
		intent.setType("text/plain");
		context.startActivity(Intent.createChooser(intent, "请选择邮箱客户端"));
	}
	
    public static boolean isTest() {
		// The result depends only on the two fixed strings compared here, so it is the same on
		// every call.
		if("http://203.0.113.10:8080/app-web/app/index.html"
				.equals("http://www.app.example/"))
			return false;
		return true;
	}
    
    
}
