/*
 * Builds a full keypad by inflating the qwerty layout into this LinearLayout, looking up ten digit
 * keys, twenty-six letter keys, a delete key and a t9 key, and registering this view as their
 * listener. Clicks are routed through a switch on the pressed view's id, and hardware key events
 * for call, star, pound, the digits and delete are consumed in onKeyDown and onKeyUp. Those two
 * handlers share the longPressFired flag: onKeyDown sets it once a key has been held past the
 * system long-press timeout, and onKeyUp reads it. A callback of type o is held through
 * setDialPadViewCallback, and every handler checks it for null before reading it.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmevex.R;
import com.talmevex.ui.common.IconSizes;

/**
 * Implements all three listener interfaces itself, so one instance serves as the click, long-click
 * and touch listener for every key that bindViews wires up.
 */
public class InputPadViewFull extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    /**
     * Digit keys, filled by bindViews from ids k1 to k0; each lookup is cast to ViewGroup, so the
     * layout must declare these ids on ViewGroup subclasses or construction throws
     * ClassCastException.
     */
    private ViewGroup key1;
    private ViewGroup key2;
    private ViewGroup key3;
    private ViewGroup key4;
    private ViewGroup key5;
    private ViewGroup key6;
    private ViewGroup key7;
    private ViewGroup key8;
    private ViewGroup key9;
    private ViewGroup key0;

    /**
     * Letter keys, filled by bindViews from ids a to z with the same ViewGroup cast as the digit
     * keys.
     */
    private ViewGroup keyA;
    private ViewGroup keyB;
    private ViewGroup keyC;
    private ViewGroup keyD;
    private ViewGroup keyE;
    private ViewGroup keyF;
    private ViewGroup keyG;
    private ViewGroup keyH;
    private ViewGroup keyI;
    private ViewGroup keyJ;
    private ViewGroup keyK;
    private ViewGroup keyL;
    private ViewGroup keyM;
    private ViewGroup keyN;
    private ViewGroup keyO;
    private ViewGroup keyP;
    private ViewGroup keyQ;
    private ViewGroup keyR;
    private ViewGroup keyS;
    private ViewGroup keyT;
    private ViewGroup keyU;
    private ViewGroup keyV;
    private ViewGroup keyW;
    private ViewGroup keyX;
    private ViewGroup keyY;
    private ViewGroup keyZ;


    /**
     * The t9 key gets click and long-click listeners but no touch listener, and it is kept out of
     * the shared key array.
     */
    private ViewGroup t9Key;

    /**
     * The delete key gets all three listeners: click, touch and long click.
     */
    private ViewGroup deleteKey;


    /**
     * Cleared at the start of every handled onKeyDown, set there once a key has been held at least
     * the long-press timeout, and read by onKeyUp so a release after a long press takes a
     * different path from a short tap.
     */
    private boolean longPressFired;

    /**
     * Kept from the constructor because initDimensions resolves dp and dimen values through it
     * before bindViews runs.
     */
    private final Context context;
    /**
     * Starts null and changes only through setDialPadViewCallback, which is why every handler
     * tests it for null; key events that arrive before it is set are still consumed.
     */
    private o dialPadViewCallback;

    /**
     * Both constructors assign the final context field before calling initDimensions, which reads
     * that field, and then bindViews.
     */
    public InputPadViewFull(Context context) {
        super(context);
        this.context = context;
        initDimensions();
        bindViews();

    }

    public InputPadViewFull(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDimensions();
        bindViews();

    }

    /**
     * Converts fixed dp sizes (126.7 high, 66 wide, 1.5 padding) to pixels through
     * IconSizes.dpToPx and reads the left, right and bottom pad spacing from dimen resources.
     */
    private void initDimensions() {
        final float phoneIconHeightDp = 126.7f;
        final float phoneIconWidthDp = 66;
        final float iconPad = 1.5f;


        IconSizes.dpToPx(context, phoneIconHeightDp);
        IconSizes.dpToPx(context, phoneIconWidthDp);
        context.getResources().getDimensionPixelSize(R.dimen.dial_full_pad_left_space);
        context.getResources().getDimensionPixelSize(R.dimen.dial_full_pad_right_space);
        context.getResources().getDimensionPixelSize(R.dimen.dial_full_pad_bottom_space);

        IconSizes.dpToPx(context, iconPad);


    }

    /**
     * Inflates R.layout.qwerty with attachToRoot set to true, so the keys become children of this
     * view; every findViewById call below depends on running after this inflate.
     */
    private void bindViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.qwerty, this, true);

        key1 = (ViewGroup) findViewById(R.id.k1);
        key2 = (ViewGroup) findViewById(R.id.k2);
        key3 = (ViewGroup) findViewById(R.id.k3);
        key4 = (ViewGroup) findViewById(R.id.k4);
        key5 = (ViewGroup) findViewById(R.id.k5);
        key6 = (ViewGroup) findViewById(R.id.k6);
        key7 = (ViewGroup) findViewById(R.id.k7);
        key8 = (ViewGroup) findViewById(R.id.k8);
        key9 = (ViewGroup) findViewById(R.id.k9);
        key0 = (ViewGroup) findViewById(R.id.k0);

        keyA = (ViewGroup) findViewById(R.id.a);
        keyB = (ViewGroup) findViewById(R.id.b);
        keyC = (ViewGroup) findViewById(R.id.c);
        keyD = (ViewGroup) findViewById(R.id.d);
        keyE = (ViewGroup) findViewById(R.id.e);
        keyF = (ViewGroup) findViewById(R.id.f);
        keyG = (ViewGroup) findViewById(R.id.g);
        keyH = (ViewGroup) findViewById(R.id.h);
        keyI = (ViewGroup) findViewById(R.id.i);
        keyJ = (ViewGroup) findViewById(R.id.j);
        keyK = (ViewGroup) findViewById(R.id.k);
        keyL = (ViewGroup) findViewById(R.id.l);
        keyM = (ViewGroup) findViewById(R.id.m);
        keyN = (ViewGroup) findViewById(R.id.n);
        keyO = (ViewGroup) findViewById(R.id.o);
        keyP = (ViewGroup) findViewById(R.id.p);
        keyQ = (ViewGroup) findViewById(R.id.q);
        keyR = (ViewGroup) findViewById(R.id.r);
        keyS = (ViewGroup) findViewById(R.id.s);
        keyT = (ViewGroup) findViewById(R.id.t);
        keyU = (ViewGroup) findViewById(R.id.u);
        keyV = (ViewGroup) findViewById(R.id.v);
        keyW = (ViewGroup) findViewById(R.id.w);
        keyX = (ViewGroup) findViewById(R.id.x);
        keyY = (ViewGroup) findViewById(R.id.y);
        keyZ = (ViewGroup) findViewById(R.id.z);


        deleteKey = (ViewGroup) findViewById(R.id.del);
        t9Key = (ViewGroup) findViewById(R.id.t9);

        // Collects the 36 digit and letter keys so one loop can attach the same listeners; delete
        // and t9 are wired separately because they also need long-click handling.
        final ViewGroup[] views = new ViewGroup[]{
                key1, key2, key3,
                key4, key5, key6,
                key7, key8,
                key9, key0,
                keyA, keyB, keyC, keyD, keyE, keyF, keyG, keyH, keyI,
                keyJ, keyK, keyL, keyM, keyN, keyO,
                keyP, keyQ, keyR,
                keyS, keyT, keyU,
                keyV, keyW, keyX,
                keyY, keyZ};

        // Any key id missing from the inflated layout leaves its field null, and this loop then
        // throws NullPointerException during construction.
        for (final ViewGroup key : views) {
            key.setOnClickListener(this);
            key.setOnTouchListener(this);
        }
        // Delete is outside the shared array, so its click and touch listeners are attached here
        // by hand.
        deleteKey.setOnClickListener(this);

        deleteKey.setOnTouchListener(this);
        //backspace long press

        deleteKey.setOnLongClickListener(this);
        // The t9 key takes clicks and long clicks; onLongClick matches only del, so a t9 long
        // click returns false and its normal click still follows.
        t9Key.setOnClickListener(this);
        t9Key.setOnLongClickListener(this);

        // Focusable also in touch mode, so the pad can hold focus and receive hardware key events
        // in onKeyDown and onKeyUp.
        setFocusable(true);
        setFocusableInTouchMode(true);

    }

    /**
     * Passes every touch event straight to LinearLayout, so the children and their onTouch
     * listener see the events unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {

        return super.dispatchTouchEvent(event);
    }

    /**
     * Chooses a case by the clicked view's id; each case goes further only when
     * dialPadViewCallback has been set, and an id with no case leaves the switch with no effect.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // The digit cases come first; every case here has the same shape of a null check on
            // the callback followed by copying it into a local.
            case R.id.k0: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.k1: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.k2: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.k3: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.k4: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.k5: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.k6: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.k7: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.k8: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.k9: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            // Letter cases follow keyboard row order: q to p, then a to l, then z to m, with the
            // t9 case placed between l and z.
            case R.id.q: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.w: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.e: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.r: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.t: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.y: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.u: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.i: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.o: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.p: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }


            case R.id.a: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.s: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.d: {
                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.f: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.g: {
                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.h: {
                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.j: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.k: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.l: {
                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.t9: {
                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.z: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.x: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.c: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.v: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.b: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }

            case R.id.n: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            case R.id.m: {

                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }
            // A plain click on delete lands here; a long press on delete is handled in onLongClick
            // instead.
            case R.id.del: {
                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;

                }
                break;
            }




        }
    }

    /**
     * Consumes the release of call, star, pound, 0 to 9, A and delete by returning true, so the
     * superclass never sees these; the callback branch runs only when the matching down did not
     * mark a long press.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL: // fall through
            case KeyEvent.KEYCODE_STAR: // fall through
            case KeyEvent.KEYCODE_POUND: // fall through
            case KeyEvent.KEYCODE_0: // fall through
            case KeyEvent.KEYCODE_1: // fall through
            case KeyEvent.KEYCODE_2: // fall through
            case KeyEvent.KEYCODE_3: // fall through
            case KeyEvent.KEYCODE_4: // fall through
            case KeyEvent.KEYCODE_5: // fall through
            case KeyEvent.KEYCODE_6: // fall through
            case KeyEvent.KEYCODE_7: // fall through
            case KeyEvent.KEYCODE_8: // fall through
            case KeyEvent.KEYCODE_9: // fall through
            // KEYCODE_A is listed here but not in onKeyDown, so its down event goes to the
            // superclass while its up event is consumed and judged by whatever longPressFired the
            // last handled key left.
            case KeyEvent.KEYCODE_A:
            case KeyEvent.KEYCODE_DEL: {
                // Example with a 500 ms timeout: a key released after 200 ms leaves the flag false
                // and this branch runs; a key held 650 ms had the flag set by a repeat down event,
                // so this branch is skipped.
                if (!longPressFired) {
                    if (dialPadViewCallback != null) {
                        o callback = dialPadViewCallback;

                    }
                }
                return true;
            }

            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Handles the same keys as onKeyUp except KEYCODE_A, measuring how long the key has been held
     * from event.getDownTime(); repeat events for a held key keep the original down time, so the
     * gap grows until it reaches the timeout.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL: // fall through
            case KeyEvent.KEYCODE_STAR: // fall through
            case KeyEvent.KEYCODE_POUND: // fall through
            case KeyEvent.KEYCODE_0: // fall through
            case KeyEvent.KEYCODE_1: // fall through
            case KeyEvent.KEYCODE_2: // fall through
            case KeyEvent.KEYCODE_3: // fall through
            case KeyEvent.KEYCODE_4: // fall through
            case KeyEvent.KEYCODE_5: // fall through
            case KeyEvent.KEYCODE_6: // fall through
            case KeyEvent.KEYCODE_7: // fall through
            case KeyEvent.KEYCODE_8: // fall through
            case KeyEvent.KEYCODE_9: // fall through
            case KeyEvent.KEYCODE_DEL: {
                // Cleared first, so a long press from an earlier key never carries over into a new
                // short press.
                longPressFired = false;
                // Both values use the uptimeMillis clock that KeyEvent down times are measured in;
                // for example, down at 10,000 and now at 10,650 gives 650, which meets a 500 ms
                // timeout.
                final long tmDiff = SystemClock.uptimeMillis() - event.getDownTime();
                if (tmDiff >= ViewConfiguration.getLongPressTimeout()) {
                    longPressFired = true;
                    if (dialPadViewCallback != null) {
                        o callback = dialPadViewCallback;
                    }
                }
                // Returns true whether or not the threshold was reached, so no listed key's down
                // event reaches the superclass.
                return true;
            }

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces any earlier callback; passing null makes every handler skip its callback branch.
     */
    public void setDialPadViewCallback(o dialPadViewCallback) {
        this.dialPadViewCallback = dialPadViewCallback;
    }

    public void setRootView(final View rootView) {
    }

    /**
     * Reads the touched key's screen position into a two-element array (x, then y) and returns
     * false, so the touch is not consumed and the key's own click and long-click detection still
     * runs.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {

        if (v instanceof ViewGroup) {
            final int[] listViewOffsets = new int[2];
            final ViewGroup vg = (ViewGroup) v;
            vg.getLocationOnScreen(listViewOffsets);

        }

        return false;
    }

    /**
     * Only the delete key's long click is consumed; returning true there stops the framework from
     * also firing a click on release, while any other id returns false and its click still
     * follows.
     */
    @Override
    public boolean onLongClick(final View v) {
        switch (v.getId()) {
            case R.id.del: {
                if (dialPadViewCallback != null) {
                    o callback = dialPadViewCallback;
                }

                return true;
            }
        }
        return false;
    }

}
