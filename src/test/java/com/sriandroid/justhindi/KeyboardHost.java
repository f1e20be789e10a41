/*
 * Test base that places the keyboard's input view under an EditText in a Robolectric activity and
 * wires that field as the service's input connection, so committed text lands in the field.
 * Subclasses set service before calling showInputView. The helpers then find views inside the
 * input view, click them, run pending main-looper tasks, and poll until a gallery holds enough
 * items.
 */
package com.sriandroid.justhindi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The host's part: the input view in a Robolectric window, under a text field. */
abstract class KeyboardHost {

    KeyboardService service;
    EditText field;
    View inputView;

    /** Shows a new input view, binds a new text field and starts input. */
    View showInputView() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        field = new EditText(activity);
        inputView = service.onCreateInputView();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(field);
        root.addView(inputView);
        activity.setContentView(root);
        EditorInfo info = new EditorInfo();
        // Points the service's started input connection at the field, so commit and delete calls
        // edit its text.
        ReflectionHelpers.setField(service, "mStartedInputConnection", field.onCreateInputConnection(info));
        service.onStartInputView(info, false);
        idle();
        return inputView;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with 10 ms pauses, roughly five seconds, running queued
        // main-thread work between checks; the assertion after the loop fails if the condition
        // never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    RecyclerView gallery(int screen, int items) throws InterruptedException {
        RecyclerView gallery = find(screen).findViewById(R.id.sticker_space);
        waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getItemCount() >= items);
        return gallery;
    }

    <T extends View> T find(int id) {
        return inputView.findViewById(id);
    }

    void tap(int id) {
        find(id).performClick();
        idle();
    }
}
