/*
 * Reacts to a switch flipped for one of three numbered slots on a Clock. It swaps which of two
 * labels is visible and writes 1 (on) or 0 (off) into the slot field chosen by the index given at
 * construction.
 */
package com.fw.gps.tracker.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

class ClockToggleListener implements OnCheckedChangeListener
{
    private final TextView onView;
    private final TextView offView;
    /**
     * Which Clock slot this listener writes, 1, 2 or 3; any other value still swaps the labels but
     * changes no slot.
     */
    private final int index;
    
    final Clock clock;
    
    ClockToggleListener(Clock clock, TextView onView, TextView offView, int index)
    {
        this.clock = clock;
        this.onView = onView;
        this.offView = offView;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (isChecked)
        {
            // INVISIBLE rather than GONE keeps the hidden label's space, so the layout does not
            // shift on each toggle.
            onView.setVisibility(View.VISIBLE);
            offView.setVisibility(View.INVISIBLE);
            switch (index)
            {
            case 1:
                clock.slot1 = 1;
                break;
            case 2:
                clock.slot2 = 1;
                break;
            case 3:
                clock.slot3 = 1;
                break;
            }
        }
        else
        {
            onView.setVisibility(View.INVISIBLE);
            offView.setVisibility(View.VISIBLE);
            switch (index)
            {
            case 1:
                clock.slot1 = 0;
                break;
            case 2:
                clock.slot2 = 0;
                break;
            case 3:
                clock.slot3 = 0;
                break;
            }
        }
    }
}
