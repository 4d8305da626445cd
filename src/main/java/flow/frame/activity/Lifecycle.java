/*
 * Contract for a node in a lifecycle tree: parent and child links, plus activity lifecycle
 * callbacks passed down the tree.
 */
package flow.frame.activity;

import android.os.Bundle;

public interface Lifecycle {
    void setParent(Lifecycle parent);

    void addChild(Lifecycle child);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(Bundle outState);
}
