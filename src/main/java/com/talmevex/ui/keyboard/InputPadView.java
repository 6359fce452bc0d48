/*
 * A twelve-key dial pad: it inflates its key layout into itself, wires every key and the pad
 * itself to the same click and long-click handlers, and keeps a callback set through
 * setDialPadViewCallback. Touch handlers branch on the view id, hardware key handlers on the key
 * code, and each branch checks the callback for null, so the pad runs with no callback set. A key
 * held past the long-press timeout sets a flag in onKeyDown that onKeyUp reads for the same key.
 */
package com.talmevex.ui.keyboard;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.o;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talmevex.R;

public class InputPadView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Digit keys are LinearLayouts, while star and pound are ImageButtons so setMode can change
     * their images.
     */
    private LinearLayout keyOne, keyTwo, keyThree, keyFour, keyFive, keySix, keySeven,
            keyEight, keyNine, keyZero;
    private ImageButton keyStar, keyPound;
    /**
     * Set by onKeyDown when a key has been held at least the long-press timeout; reset at the
     * start of each onKeyDown for a listed key code.
     */
    private boolean longPressed;
    /**
     * May stay null; every handler checks it before use.
     */
    private o callback;

    public InputPadView(Context context) {
        super(context);
        initViews();
    }

    public InputPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Attaches the inflated keys to this view, so the findViewById calls below must follow it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_inputpad, this, true);
        keyOne = (LinearLayout)findViewById(R.id.one);
        keyTwo = (LinearLayout)findViewById(R.id.two);
        keyThree = (LinearLayout)findViewById(R.id.three);
        keyFour = (LinearLayout)findViewById(R.id.four);
        keyFive = (LinearLayout)findViewById(R.id.five);
        keySix = (LinearLayout)findViewById(R.id.six);
        keySeven = (LinearLayout)findViewById(R.id.seven);
        keyEight = (LinearLayout)findViewById(R.id.eight);
        keyNine = (LinearLayout)findViewById(R.id.nine);
        keyStar = (ImageButton)findViewById(R.id.star);
        keyZero = (LinearLayout)findViewById(R.id.zero);
        keyPound = (ImageButton)findViewById(R.id.pound);
        keyOne.setOnClickListener(this);
        keyOne.setOnLongClickListener(this);
        keyTwo.setOnClickListener(this);
        keyTwo.setOnLongClickListener(this);
        keyThree.setOnClickListener(this);
        keyThree.setOnLongClickListener(this);
        keyFour.setOnClickListener(this);
        keyFour.setOnLongClickListener(this);
        keyFive.setOnClickListener(this);
        keyFive.setOnLongClickListener(this);
        keySix.setOnClickListener(this);
        keySix.setOnLongClickListener(this);
        keySeven.setOnClickListener(this);
        keySeven.setOnLongClickListener(this);
        keyEight.setOnClickListener(this);
        keyEight.setOnLongClickListener(this);
        keyNine.setOnClickListener(this);
        keyNine.setOnLongClickListener(this);
        keyStar.setOnClickListener(this);
        keyStar.setOnLongClickListener(this);
        keyZero.setOnClickListener(this);
        keyZero.setOnLongClickListener(this);
        keyPound.setOnClickListener(this);
        keyPound.setOnLongClickListener(this);
        // The pad itself also takes clicks and long clicks, which reach the same handlers as the
        // keys.
        setOnClickListener(this);
        setOnLongClickListener(this);
        // Focus in touch mode lets the pad receive the hardware key events handled in onKeyDown
        // and onKeyUp.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Passes touches on unchanged to the default dispatch.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only mode 1 changes anything, swapping the star and pound images; any other value leaves
     * them as they are.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 1:
                keyStar.setImageResource(R.drawable.key_all);
                keyPound.setImageResource(R.drawable.delete);
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true for the twelve key ids consumes the long press, so the framework sends no
        // click for that touch; any other view returns false.
        switch (view.getId()) {
            case R.id.one:
                if (callback != null) { o listener = callback; }
                return true;
            case R.id.two:
                if (callback != null) { o listener = callback; }
                return true;
            case R.id.three:
                if (callback != null) { o listener = callback; }
                return true;
            case R.id.four:
                if (callback != null) { o listener = callback; }
                return true;
            case R.id.five:
                if (callback != null) { o listener = callback; }
                return true;
            case R.id.six:
                if (callback != null) { o listener = callback; }
                return true;
            case R.id.seven:
                if (callback != null) { o listener = callback; }
                return true;
            case R.id.eight:
                if (callback != null) { o listener = callback; }
                return true;
            case R.id.nine:
                if (callback != null) { o listener = callback; }
                return true;
            case R.id.star:
                if (callback != null) { o listener = callback; }
                return true;
            case R.id.zero:
                if (callback != null) { o listener = callback; }
                return true;
            case R.id.pound:
                if (callback != null) { o listener = callback; }
                return true;
            default:
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each key id has its own branch; views with other ids are ignored.
        switch (view.getId()) {
            case R.id.one:
                if (callback != null) { o listener = callback; }
                break;
            case R.id.two:
                if (callback != null) { o listener = callback; }
                break;
            case R.id.three:
                if (callback != null) { o listener = callback; }
                break;
            case R.id.four:
                if (callback != null) { o listener = callback; }
                break;
            case R.id.five:
                if (callback != null) { o listener = callback; }
                break;
            case R.id.six:
                if (callback != null) { o listener = callback; }
                break;
            case R.id.seven:
                if (callback != null) { o listener = callback; }
                break;
            case R.id.eight:
                if (callback != null) { o listener = callback; }
                break;
            case R.id.nine:
                if (callback != null) { o listener = callback; }
                break;
            case R.id.star:
                if (callback != null) { o listener = callback; }
                break;
            case R.id.zero:
                if (callback != null) { o listener = callback; }
                break;
            case R.id.pound:
                if (callback != null) { o listener = callback; }
                break;
            default:
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Listed key codes, the digits, star, pound, call and delete, are consumed here and never
        // reach the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_POUND:
                // The flag keeps a release after a long press apart from a short press.
                if (!longPressed && callback != null) { o listener = callback; }
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the same key codes, down events are consumed and checked for a long press.
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_DEL:
            case KeyEvent.KEYCODE_0:
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_5:
            case KeyEvent.KEYCODE_6:
            case KeyEvent.KEYCODE_7:
            case KeyEvent.KEYCODE_8:
            case KeyEvent.KEYCODE_9:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_POUND:
                // Reset first so a short press after a long one is not taken as long.
                longPressed = false;
                // Down time stays at the first press while repeat events arrive, so with a 500 ms
                // timeout a repeat 600 ms after the press sets the flag.
                if (SystemClock.uptimeMillis() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                    longPressed = true;
                    if (callback != null) { o listener = callback; }
                }
                return true;
            default:
                // Other key codes go to LinearLayout's own handling and return its result.
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Replaces any earlier callback; passing null turns off every callback branch.
     */
    public void setDialPadViewCallback(o callback) {
        this.callback = callback;
    }
}
