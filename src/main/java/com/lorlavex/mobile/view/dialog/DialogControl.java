/*
 * Contract for hosts that show and hide a wait dialog, with text or string-resource overloads,
 * plus two text dialogs.
 */
package com.lorlavex.mobile.view.dialog;

/**
 * <p>
 * 消息提示框控制协议.
 * </p>
 * 
 */
public interface DialogControl {
	public WaitDialog showWaitDialog();
	public WaitDialog showWaitDialog(String text);
	public WaitDialog showWaitDialog(int resid);
	
	public CenterHintDialog showSingleDialog(String text);
	public CenterDialog showDialog(String text);

	public void hideWaitDialog();

}
