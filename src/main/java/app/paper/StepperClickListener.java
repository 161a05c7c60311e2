/*
 * Click handler that adds step to the shared counter, bounds the sum by min and max, and shows the
 * result in the text view.
 */
package app.paper;

import android.view.View;
import android.widget.TextView;

import kotlin.ranges.RangesKt;

/**
 * Steps the counter by a fixed amount, keeps it within [min, max] and shows the new value.
 * The counter is a single-element array so the value is shared with its creator.
 */
public final class StepperClickListener implements View.OnClickListener {
    public final int[] counter;
    public final int step;
    public final int min;
    public final int max;
    public final TextView view;

    public StepperClickListener(int[] counter, int step, int min, int max, TextView view) {
        this.counter = counter;
        this.step = step;
        this.min = min;
        this.max = max;
        this.view = view;
    }

    @Override
    public final void onClick(View it) {
        int[] counter = this.counter;
        int next = counter[0] + step;
        // The bounded value is written back into the array before display, so the creator reads
        // the same number the view shows.
        counter[0] = RangesKt.coerceIn(next, min, max);
        String text = String.valueOf(counter[0]);
        view.setText(text);
    }
}
