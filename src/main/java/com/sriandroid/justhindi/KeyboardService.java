/*
 * Builds the keyboard's input view and gives it, with a KeyboardSwitcher over it, to a
 * ZenrizoController, along with callbacks that edit the current input connection. A selected or
 * layout-selected image commits its URL as text, the text callback commits its string, and the
 * delete callback removes one character before the cursor. The emoji and GIF keys open the
 * controller's panel with the letter 'e' or 'g'.
 */
package com.sriandroid.justhindi;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.zenrizo.ZenrizoController;

import org.ramanugen.gifex.model.ImageObject;

/** The keyboard: a banner, a frame with an emoji key and a GIF key, and the media panel. */
public class KeyboardService extends InputMethodService {

    private ZenrizoController mZenrizoController;

    @Override
    public View onCreateInputView() {
        View inputView = getLayoutInflater().inflate(R.layout.input_view, null);
        mZenrizoController = new ZenrizoController(this);
        mZenrizoController.init(inputView, new KeyboardSwitcher(inputView), new ZenrizoController.ZenrizoItemSelectionListener() {
            @Override
            public void onZenrizoItemSelected(ImageObject img) {
                commit(img.getUrl());
            }

            @Override
            public void onZenrizoItemLayoutSelected(ImageObject img) {
                commit(img.getUrl());
            }
        }, this::commit, () -> getCurrentInputConnection().deleteSurroundingText(1, 0));
        inputView.findViewById(R.id.key_emoji).setOnClickListener(view -> mZenrizoController.launchZenrizoViews('e'));
        inputView.findViewById(R.id.key_gif).setOnClickListener(view -> mZenrizoController.launchZenrizoViews('g'));
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // This uses the controller made in onCreateInputView, so the input view must be created
        // before input starts.
        mZenrizoController.launchInputViews();
    }

    private void commit(String text) {
        getCurrentInputConnection().commitText(text, 1);
    }
}
