/*
 * Checks a stepper click listener that moves a shared counter within bounds and shows the result
 * in a TextView, and dispatch targets whose equality and hash come from their contents.
 */
package app.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatchAndStepperTest {
    @Test
    public void stepperStaysWithinItsBoundsAndShowsTheCount() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        int[] counter = {3};
        // From 3, a step of 2 gives 5, held at the upper bound 4; the next listener steps -5 from
        // 4 to -1, held at 1.
        StepperClickListener up = new StepperClickListener(counter, 2, 1, 4, view);
        up.onClick(view);
        assertEquals(4, counter[0]);
        assertEquals("4", view.getText().toString());
        new StepperClickListener(counter, -5, 1, 4, view).onClick(view);
        assertEquals("1", view.getText().toString());
    }

    @Test
    public void dispatchTargetsCompareByContent() {
        assertEquals(new DispatchExplicit(new LookupHandler("a.pkg", "A")), new DispatchExplicit(new LookupHandler("a.pkg", "A")));
        assertEquals(new DispatchExplicit(new LookupHandler("a.pkg", "A")).hashCode(), new DispatchExplicit(new LookupHandler("a.pkg", "A")).hashCode());
        assertNotEquals(new DispatchExplicit(new LookupHandler("a.pkg", "A")), new DispatchExplicit(new LookupHandler("a.pkg", "B")));
        ArrayList<String> excluded = new ArrayList<>(List.of("x"));
        // Different list instances with equal contents compare equal, and an empty list does not.
        assertEquals(new DispatchChooser(excluded), new DispatchChooser(new ArrayList<>(List.of("x"))));
        assertNotEquals(new DispatchChooser(excluded), new DispatchChooser(new ArrayList<>()));
        // The two singletons must not compare equal to each other.
        assertNotEquals(DispatchDefault.INSTANCE, NativePaperDefaults.INSTANCE);
    }
}
