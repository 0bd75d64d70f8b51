/*
 * Shows and dismisses one modal progress dialog bound to the context given at construction;
 * showing a new one cancels the last first, so at most one stays open.
 */
package com.gardetix.yilijia.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 滚动条工具类
 */
public class ProgressUtil {
	private Context context;
	/**
	 * hideProgress keeps this reference, so a later hide cancels the same dialog again.
	 */
	private ProgressDialog progress = null;
	
	public ProgressUtil(Context context) {
		this.context=context;
	}
	
	/**
	 * 显示progress
	 * @param title
	 * @param text
	 */
	public void showProgress(String title,String text) {
		try {
			if(progress!=null){progress.cancel();}
			progress = ProgressDialog.show(context, title, text);
		} catch (Exception e) {
			LogUtil.i("UIHelper showProgress()", e.getMessage());
		}
	}
	
	/**
	 * 关闭progressdialog
	 */
	public void hideProgress() {
		try {
			if(progress!=null){progress.cancel();}
		} catch (Exception e) {
			LogUtil.i("UIHelper hideProgress()", e.getMessage());
		}
	}
}
