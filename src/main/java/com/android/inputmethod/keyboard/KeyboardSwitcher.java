package com.android.inputmethod.keyboard;

import android.view.View;

public class KeyboardSwitcher {

    private final View mKeyboardView;

    public KeyboardSwitcher(View keyboardView) {
        mKeyboardView = keyboardView;
    }

    /** The input view (keyboard frame and panel) while it is shown; null otherwise. */
    public View getVisibleKeyboardView() {
        return mKeyboardView.isShown() ? mKeyboardView : null;
    }
}
