package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's dialog button listener (never called: no dialog is shown).
 */
public interface UmengDialogButtonListener
{
	void onClick(int status);
}
