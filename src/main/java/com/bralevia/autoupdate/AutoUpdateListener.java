package com.bralevia.autoupdate;

public interface AutoUpdateListener {
	public enum DialogButton { YES, NO, SKIP, NEVER }; 
	void OnAttributeSet(String key, String value);
	void OnDialogClick(DialogButton button);
}
