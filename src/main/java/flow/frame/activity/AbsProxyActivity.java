/*
 * Activity base that hands its lifecycle to the presenter returned by getPresenter(). Creation,
 * start, resume, pause, stop, destroy, activity results and state saving are passed on after the
 * matching super call. For restart, finish, restore, new intents, touch, key-up, window changes,
 * focus and menus, the presenter is only fetched and nothing is passed to it. Back presses go
 * first to the presenter's registered callbacks, and the default handling runs only if none of
 * them consumes the press.
 */
package flow.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import flow.frame.util.CollectionUtils;
import flow.frame.util.func.Callback;

import java.util.List;

public abstract class AbsProxyActivity extends Activity {

    public static final String TAG = AbsProxyActivity.class.getSimpleName();

    /**
     * True when the activity was recreated from a saved bundle; it is set in onCreate and read by
     * subclasses.
     */
    protected boolean hasSavedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the presenter's onCreate runs, so subclass code reached from there already
        // sees the right value.
        hasSavedState = savedInstanceState != null;

        // Every callback calls getPresenter() again, so it must return the same non-null instance
        // each time, because state such as back callbacks and the resumed flag lives on that
        // instance.
        getPresenter().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getPresenter().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        getPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getPresenter().onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getPresenter();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getPresenter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result is always super's result; the presenter is fetched only when super did not
        // handle the event.
        if (!super.onTouchEvent(event)) {
            getPresenter();
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The presenter is fetched before super runs; the returned value is exactly what super
        // returned.
        getPresenter();
        if (super.onKeyUp(keyCode, event)) {
            return true;
        }
        return false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        Intent intent = getIntent();
        // With no intent, the method returns before touching the presenter.
        if (intent == null) {
            return;
        }
        getPresenter();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getPresenter();
    }

    @Override
    public void onBackPressed() {

        ActivityPresenter presenter = getPresenter();
        // addCallback keeps this list sorted by the weight each callback got when it was
        // registered.
        List<Callback<Void, Boolean>> callbacks = presenter.callbacks;
        boolean callResult = false;
        { //callback
            // a callback returning true consumes the back press
            int size = CollectionUtils.size(callbacks);
            for (int i = 0; i < size; i++) {
                Callback<Void, Boolean> callback = callbacks.get(i);
                // Boolean.TRUE.equals treats a null or false reply as not consumed, so the next
                // callback is asked.
                if (Boolean.TRUE.equals(callback.call(null))) {
                    callResult = true;
                    break;
                }
            }
        }

        // Only when no callback consumed the press does the default behaviour, normally finishing
        // the activity, take place.
        if (!callResult) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!super.onCreateOptionsMenu(menu)) {
            getPresenter();
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!super.onOptionsItemSelected(item)) {
            getPresenter();
            return false;
        }
        return true;
    }

    /**
     * Called from almost every callback, so it must be usable from the first onCreate onward.
     */
    public abstract ActivityPresenter getPresenter();
}
