// Stand-in for the CrystalPreloaders library's loading view (not served by Maven Central):
// a plain indeterminate ProgressBar spinner.
package com.crystal.crystalpreloaders.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CrystalPreloader extends ProgressBar {

    public CrystalPreloader(Context context) {
        this(context, null);
    }

    public CrystalPreloader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
